/*
 * Shows one section passed in through the intent. updateView fills the title, time, content,
 * contact button, image strip, comment list and ad views from the section bean and its file list.
 * loadCreator then asks the server for the creator, and onResult fills the name, the avatar and a
 * fallback WeChat number from the reply. Clicks go through one onClick, which dispatches by view
 * id to the creator's page, a phone call, the action menu, or the money dialog or record list.
 * Back or home calls finishWithResult, which returns laud, report, isRecord and comment count to
 * the caller.
 */
package com.norronix.section.activity;


import com.bumptech.glide.Glide;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.activity.ImageActivity;
import com.norronix.activity.MoneyPackageInfoActivity;
import com.norronix.addfans.activity.AdvertisementInfoActivity;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.AdBean;
import com.norronix.bean.BaseBean;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.CustomListView;
import com.norronix.customview.HorizontalLayoutManager;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.activity.UserCentreActivity;
import com.norronix.tools.AvatarTransformation;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ActionMenu;
import unnamed.NetworkCallback;
import unnamed.CommentListAdapter;
import unnamed.GetMoneyDialog;
import unnamed.ImageListAdapter;
import unnamed.ImageLoader;
import unnamed.OnImageClickListener;

public class SectionInfoActivity extends BasicActivity implements NetworkCallback.ResultListener<JSONObject> {

	/**头像*/
	@BindView(R.id.section_info_avatar)
	ImageView sectionInfoAvatar;
	
	/**标题*/
	@BindView(R.id.section_info_title)
	TextView sectionInfoTitle;
	
	/**用户名*/
	@BindView(R.id.section_info_username)
	TextView sectionInfoUsername;
	
	/**内容*/
	@BindView(R.id.section_info_content)
	TextView sectionInfoContent;
	
	/**时间*/
	@BindView(R.id.section_info_time)
	TextView sectionInfoTime;
	
	/**评论列表*/
	@BindView(R.id.section_info_comment)
	CustomListView sectionInfoComment;
	
	@BindView(R.id.section_info_getmonery)
	TextView sectionInfoGetmonery;
	
	@BindView(R.id.section_info_weixinNo)
	TextView sectionInfoWeixinNo;
	
	/**含有点赞和举报信息的控件*/
	@BindView(R.id.section_info_action)
	ImageView sectionInfoAction;
	
	/**图片列表*/
	@BindView(R.id.create_info_recycler)
	RecyclerView createInfoRecycler;
	
	@BindView(R.id.section_info_connect)
	TextView sectionInfoConnect;
	
	private ImageListAdapter imageAdapter;
	
	private CommentListAdapter commentAdapter;
	
	/**
	 * Null until onResult parses the first user of the server reply.
	 */
	private User creator;
	
	/**
	 * Taken from the "shop_info_url" extra; null or empty gives the image strip a single
	 * placeholder entry.
	 */
	private ArrayList<FileBean> imageFiles;
	
	private BaseBean section;
	
	/**
	 * The section's ad; null means the money and WeChat views are hidden.
	 */
	private AdBean adInfo;
	
	private String sectionId;
	
	/**
	 * Created anew on each tap of the action view; finishWithResult reads laud and report from the
	 * last one created.
	 */
	private ActionMenu actionMenu;
	
	private String avatarUrl;

	/**
	 * Static, but replaced on every onCreate with a loader whose listener is the newest activity.
	 */
	private static NetworkCallback<JSONObject> dataLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_info_activity_layout);
		ButterKnife.bind(this);
		mActivity = this;
		// This activity is the result listener, so the reply to loadCreator's request arrives in
		// onResult.
		dataLoader = new NetworkCallback<JSONObject>(mActivity, false, this);
		section = (BaseBean) getIntent().getSerializableExtra("shop_info_bean");
		imageFiles = (ArrayList<FileBean>) getIntent().getSerializableExtra("shop_info_url");
		mActivity.getActionBar().setTitle(section.getName());
		if(section != null){
			sectionId = section.getId();
			adInfo = section.getAdList();
		}
		// creator stays null until onResult fills it, so everything built in updateView must not
		// need the creator yet.
		updateView();
		loadCreator();
	}
	
	public void updateView(){
		sectionInfoTitle.setText(section.getName());
		sectionInfoTime.setText("发表于："+section.getCreateTime());
		// A null or empty mobile hides the contact button, so the call branch in onClick is
		// reachable only with a number.
		if(section.getMobile() == null || section.getMobile().equals("")){
			sectionInfoConnect.setVisibility(View.GONE);
		}else{
			sectionInfoConnect.setVisibility(View.VISIBLE); 
		}
		sectionInfoContent.setText(section.getBz());
		initImageList();
		commentAdapter = new CommentListAdapter(mActivity, sectionId, true, "1");
		sectionInfoComment.setAdapter(commentAdapter);
		// With an ad, the money view is shown and the ad's WeChat number is used if present.
		// Otherwise the number view stays hidden here, and onResult may show it later with the
		// creator's number.
		if(adInfo != null){ //有广告
			sectionInfoGetmonery.setVisibility(View.VISIBLE);
			if(adInfo.getWeixin() != null && !adInfo.getWeixin().equals("")){
				sectionInfoWeixinNo.setText("微信号:"+adInfo.getWeixin());
				sectionInfoWeixinNo.setVisibility(View.VISIBLE);
			}else{
				sectionInfoWeixinNo.setVisibility(View.GONE);
			}
		}else{
			sectionInfoWeixinNo.setVisibility(View.GONE);
			sectionInfoGetmonery.setVisibility(View.GONE);
		}
		
		// On a long press, the ad's number is copied first and the creator's number second.
		// Nothing is copied when both are empty. Returning false leaves the event unconsumed.
		sectionInfoWeixinNo.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(CLIPBOARD_SERVICE);
				String weixinNo = "";
				if(adInfo.getWeixin() != null && !adInfo.getWeixin().equals("")){
					weixinNo = adInfo.getWeixin();
				}else if(creator.getWeixinNo() != null && !creator.getWeixinNo().equals("")){
					weixinNo = creator.getWeixinNo();
				}

				if(!weixinNo.equals("")){
					ClipData myClip = ClipData.newPlainText("text", weixinNo);
					myClipboard.setPrimaryClip(myClip);
					Toast.makeText(mActivity, "微信号已复制到剪贴板!", Toast.LENGTH_LONG).show();
				}
				return false;
			}

		});
	}
	
	/**
	 * Sets up a horizontal strip of images and fills it through loadImages.
	 */
	private void initImageList(){
		HorizontalLayoutManager linearLayoutManager = new HorizontalLayoutManager(mActivity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		createInfoRecycler.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageListAdapter(mActivity);
		createInfoRecycler.setAdapter(imageAdapter);
		loadImages();
		imageAdapter.refresh();
		
		imageAdapter.setOnItemClickListener(new OnImageClickListener() {
			
			@Override
			public void onImageClick(View view, int position) {
				Intent intent = new Intent(mActivity,
						ImageActivity.class);
				intent.putStringArrayListExtra("display_image_list", imageAdapter.getItems());
				intent.putExtra("display_image_page", position + 1);
				mActivity.startActivity(intent);
			}
		});
	}
	/**加载图片  数据已经加载好*/
	public void loadImages() {
		if (imageFiles != null && imageFiles.size() > 0) {
			for (int i = 0; i < imageFiles.size(); i++) {
				// Each stored url is relative, so webBaseUrl() is prefixed; for example, url
				// "a.jpg" becomes webBaseUrl() + "a.jpg".
				imageAdapter.addImage(ApiConfig.webBaseUrl() + imageFiles.get(i).getUrl());
			}
		} else {
			// With no files, a single "stance" entry is added, so the strip still has one item.
			imageAdapter.addImage("stance");
		}
		imageAdapter.refresh();
	}
	
	/**加载发布人头像和用户名*/
	public void loadCreator(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The creator is looked up by the section's createUser id; the reply arrives in
		// onResult.
		params.put("id", section.getCreateUser());
		dataLoader.request(ApiConfig.userSelectUrl, params, JSONObject.class);
	}
	
	@OnClick({ R.id.section_info_connect, R.id.section_info_avatar, R.id.section_info_action, R.id.section_info_getmonery })
	public void onClick(View view) {
		// The four ids match the views that the binder wired to this method.
		switch (view.getId()) {
		case R.id.section_info_avatar:
			Intent centreIntent = new Intent(mActivity, UserCentreActivity.class);
			centreIntent.putExtra("user_centre_userid", section.getCreateUser());
			startActivity(centreIntent);
			break;
		case R.id.section_info_connect:
			// An empty mobile number starts no call.
			if(!section.getMobile().equals("")){
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + section.getMobile()));
				startActivity(intent);
			}
			break;
		case R.id.section_info_action:
			// The laud count is stored as a string and parsed with Integer.parseInt, so a
			// non-numeric value throws NumberFormatException.
			actionMenu = new ActionMenu(mActivity, sectionId, 1, Integer.parseInt(section.getLaudCount()), section.getReport(), section.getCommentCount());
			actionMenu.show(sectionInfoAction);
			break;
		case R.id.section_info_getmonery:
			// isRecord "0" opens the claim dialog; any other value shows the existing record list.
			// A result for AdvertisementInfoActivity.RECORD_REQUEST_CODE later sets it to "1".
			if (adInfo.getIsRecord().equals("0")) {
				new GetMoneyDialog(mActivity, "2", adInfo, creator);
			} else {
				Intent intent = new Intent(mActivity, MoneyPackageInfoActivity.class);
				intent.putExtra("advertisment_adrecord", adInfo.getRecordList());
				intent.putExtra("create_advertisment_user", creator);
				mActivity.startActivity(intent);
			}
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes with the result extras; false is returned for every item.
		if(item.getItemId() == android.R.id.home){
			finishWithResult();
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key finishes with the result extras, and true marks every key-up as
		// handled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithResult();
		}
		return true;
	}
	
	/**
	 * The result code is always RESULT_CANCELED. Laud and report are added only if the action menu
	 * was opened, and the others only if their objects exist.
	 */
	public void finishWithResult(){
		Intent intent = new Intent();
		if(actionMenu != null){
			intent.putExtra("section_item_laud", actionMenu.laud);
			intent.putExtra("section_item_report", actionMenu.report);
		}
		if(adInfo != null){
			intent.putExtra("isRecord", adInfo.getIsRecord());
		}
		if(commentAdapter != null){
			intent.putExtra("section_comment_count", commentAdapter.commentCount);
		}
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onResult(String url, JSONObject obj, AjaxStatus status,
			LoadingDialog progressDialog) {
		// The reply is mapped to Response, and its data is read as a JSON array of users. Only the
		// first element becomes the creator, and a null reply or an empty array leaves the views
		// untouched.
		if(obj != null){
			Response response = JSON.parseObject(obj.toString(), Response.class);
			if(response.isSuccess() && response.getData() != Integer.valueOf(0)){
				JSONArray array = JSONArray.parseArray(response.getData().toString());
				if(array.size() > 0){
					creator = JSON.parseObject(array.getString(0), User.class);
					JSONArray fileLists = JSONArray.parseArray(creator.getFileList().toString());
					// An empty name falls back to the creator's mobile phone.
					sectionInfoUsername.setText(creator.getName().equals("") ? creator.getMobilePhone() : creator.getName());
					if(adInfo != null &&(adInfo.getWeixin() == null || adInfo.getWeixin().equals(""))){//广告微信号为空 使用认证的微信号
						if(creator.getWeixinNo() != null && !creator.getWeixinNo().equals("")){
							sectionInfoWeixinNo.setText("微信号:"+creator.getWeixinNo());
							sectionInfoWeixinNo.setVisibility(View.VISIBLE);
						}
					}
					// The avatar is loaded only when the first file's mkPath is "USERAVATAR".
					// Glide shows default_head while loading and applies AvatarTransformation. Any
					// other case sets default_head as the background.
					if(fileLists.size() > 0){
						FileBean imageSrc = JSON.parseObject(fileLists.getString(0), FileBean.class);
						if(imageSrc != null && imageSrc.getMkPath() !=null && !imageSrc.getMkPath().equals("") 
								&& imageSrc.getMkPath().equals("USERAVATAR")){
							avatarUrl = ApiConfig.webBaseUrl() + imageSrc.getUrl();
							Glide.with(mActivity)
							.load(avatarUrl)
							.placeholder(mActivity.getResources().getDrawable(R.drawable.default_head))
							.transform(new AvatarTransformation(mActivity))
							.into(sectionInfoAvatar);
						}else{
							sectionInfoAvatar.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.default_head));
						}
					}else{
						sectionInfoAvatar.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.default_head));
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// RECORD_REQUEST_CODE marks the ad as recorded, so the next tap opens the record list;
		// CommentListActivity.REQUEST_CODE reloads the comments.
		case AdvertisementInfoActivity.RECORD_REQUEST_CODE:
			if (adInfo != null) {
				adInfo.setIsRecord("1");
			}
			break;
		// Reloads the comments for the current section id.
		case CommentListActivity.REQUEST_CODE:
			if(imageAdapter != null){
				commentAdapter.reload(sectionId);
			}
			break;
		default:
			break;
		}
	}
}
