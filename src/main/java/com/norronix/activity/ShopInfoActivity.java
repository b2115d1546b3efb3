/*
 * Shows one shop's details, handles likes, and loads and posts its comments. The shop comes from
 * the intent as a serialized bean, and refreshView copies it into cached strings and the views.
 * All three server calls go through one requester, and onResult tells them apart by a substring of
 * the request URL. A successful like updates the count through the handler. A successful comment
 * insert clears the list and reloads it, and loaded comments are sorted newest first. The owner
 * gets a menu item that opens an edit screen, and the edited bean it returns is shown again
 * through refreshView.
 */
package com.norronix.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Comment;
import com.norronix.bean.Response;
import com.norronix.customview.CustomListView;
import com.norronix.customview.LoadingDialog;
import com.norronix.map.MapViewActivity;
import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CommentAdapter;
import unnamed.ImageLoader;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;

public class ShopInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {
	private ImageLoader imageLoader;
	/**
	 * Holds the full image URL (base URL plus the intent's relative path) once refreshView has
	 * run. It stays null or empty when there is no image, and then tapping the image does nothing.
	 */
	private String imageUrl;
	private NetworkCallback<JSONObject> requester;
	/**
	 * Collects comments across select responses. It is cleared before each reload that follows a
	 * successful insert, so reloading does not duplicate entries.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private CommentAdapter commentAdapter;
	private TextView titleText;
	private TextView contentText;
	private TextView addressText;
	private TextView phoneText;
	private TextView readCountText;
	/**
	 * Source of the cached shop strings below. It is replaced by the edited bean returned from the
	 * modify screen.
	 */
	private BaseBean shopBean;
	private String shopId;
	private String shopName;
	private String shopBz;
	private String shopAddress;
	private String shopMobile;
	private String laudCount;
	private String createUser;
	private ImageView shopImage;
	private CustomListView commentListView;
	private TextView zanText, commentText, commentCommitText, emptyCommentText,
			commentTipsText;
	private RelativeLayout rootLayout, commentLayout;
	private EditText commentEdit;
	private ImageView callImage, mapImage;
	private LinearLayout actionLayout;
	/**
	 * Counts failed responses with a null body for all three request kinds together. It is never
	 * reset, so at most two retries happen over the activity's life.
	 */
	private int retryCount;
	private ArrayList<String> typeDatas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_activity_layout);
		imageLoader=new ImageLoader();
		shopBean = (BaseBean) getIntent().getSerializableExtra(
				"shop_info_bean");
		typeDatas=(ArrayList<String>) getIntent().getSerializableExtra("type_datas");
		requester = new NetworkCallback<JSONObject>(mActivity, false, this);
		rootLayout = (RelativeLayout) findViewById(R.id.shop_info_activity_layout);
		readCountText = (TextView) findViewById(R.id.shop_info_read);
		titleText = (TextView) findViewById(R.id.shop_info_title_text);
		contentText = (TextView) findViewById(R.id.shop_info_content);
		addressText = (TextView) findViewById(R.id.shop_info_address);
		phoneText = (TextView) findViewById(R.id.shop_info_phone);
		commentListView = (CustomListView) findViewById(R.id.shop_info_activity_comment_listview);
		zanText = (TextView) findViewById(R.id.shop_info_zan);
		commentText = (TextView) findViewById(R.id.shop_info_comment);
		actionLayout = (LinearLayout) findViewById(R.id.shop_info_action_layout);
		commentLayout = (RelativeLayout) findViewById(R.id.shop_info_comment_layout);
		commentCommitText = (TextView) findViewById(R.id.shop_info_comment_commit);
		commentEdit = (EditText) findViewById(R.id.shop_info_comment_edit);
		emptyCommentText = (TextView) findViewById(R.id.shop_info_empty_comment);
		commentTipsText = (TextView) findViewById(R.id.shop_info_comment_tips);
		callImage = (ImageView) findViewById(R.id.shop_info_phone_call);
		mapImage = (ImageView) findViewById(R.id.shop_info_map);
		shopImage = (ImageView) findViewById(R.id.shop_info_img);
		callImage.setOnClickListener(this);
		mapImage.setOnClickListener(this);
		zanText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		commentCommitText.setOnClickListener(this);
		shopImage.setOnClickListener(this);
		// refreshView must run before the title is set and the comments are loaded, because it
		// fills shopName and shopId from the bean.
		refreshView();
		mActivity.getActionBar().setTitle(shopName);
		commentAdapter = new CommentAdapter(mActivity);
		commentListView.setAdapter(commentAdapter);
		// Any touch on the root brings back the action row and hides the comment input. Returning
		// false lets the touch go on to other handlers.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (actionLayout.getVisibility() == View.GONE) {
					actionLayout.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		loadComments();
		// A one-off timer hides the soft keyboard 300 ms after creation. It runs on the timer's
		// own thread, not the main thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
			}
		}, 300);
	}

	/**
	 * Copies the bean's fields into the cached strings and then into the views. When the bean is
	 * null, the earlier values (or null) are shown. The map and call icons appear only for a
	 * non-empty address or phone.
	 */
	public void refreshView() {
		if (shopBean != null) {
			shopId = shopBean.getId();
			shopName = shopBean.getName();
			shopAddress = shopBean.getAddress();
			shopBz = shopBean.getBz();
			shopMobile = shopBean.getMobile();
			laudCount = shopBean.getLaudCount();
			createUser = shopBean.getCreateUser();
		}
		titleText.setText("标题:" + shopName);
		addressText.setText(shopAddress);
		contentText.setText("  " + shopBz);
		phoneText.setText(shopMobile);
		readCountText.setText(laudCount);
		if (shopAddress != null && !shopAddress.equals("")) {
			mapImage.setVisibility(View.VISIBLE);
		} else {
			mapImage.setVisibility(View.GONE);
		}
		if (shopMobile != null && !shopMobile.equals("")) {
			callImage.setVisibility(View.VISIBLE);
		} else {
			callImage.setVisibility(View.GONE);
		}
		// The relative path is reread from the intent on every call, so adding the base URL below
		// never doubles it. For example, a path a/b.jpg becomes the base URL followed by a/b.jpg,
		// both for display and for the full-screen view.
		imageUrl=(String) getIntent().getSerializableExtra("shop_info_url");
		if(imageUrl==null||imageUrl.equals("")){
			shopImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.register_logo));
		}else{
			imageLoader.display(ApiConfig.webBaseUrl()+imageUrl, shopImage, R.drawable.register_logo);
			imageUrl=ApiConfig.webBaseUrl()+imageUrl;
		}		
	}

	/**
	 * 获取当前商铺的评论
	 */
	public void loadComments() {
		// shopId must already be set by refreshView. The reply arrives in onResult under the
		// comment select URL.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("classifyDataId", shopId);
		requester.request(ApiConfig.classifyCommentSelectUrl, hash,
				JSONObject.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_info_img:
			// Opens the full-screen viewer only when an image URL exists, passing it as a
			// one-element list.
			if(imageUrl!=null && !imageUrl.equals("")){
				ArrayList<String> list=new ArrayList<String>();
				list.add(imageUrl);
				Intent intent=new Intent(mActivity,ImageActivity.class);
				intent.putStringArrayListExtra("display_image_list", list);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.shop_info_phone_call:
			// Dials the trimmed text of the phone view rather than the cached field.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + phoneText.getText().toString().trim()));
			startActivity(intent);
			break;
		case R.id.shop_info_map:
			Intent mapIntent=new Intent(mActivity,MapViewActivity.class);
			// Reads straight from shopBean, so the map screen gets the bean's current address,
			// phone and name.
			mapIntent.putExtra("add", shopBean.getAddress());
			mapIntent.putExtra("tel",shopBean.getMobile());
			mapIntent.putExtra("title",shopBean.getName());
			mapIntent.putExtra("type", "search_in_city");
			mActivity.startActivity(mapIntent);
			break;
		case R.id.shop_info_zan:
			praise();
			break;
		case R.id.shop_info_comment:
			// Swaps the action row for the comment input and asks for the keyboard. A root touch
			// or a non-empty submit swaps them back.
			actionLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
			commentEdit.setFocusable(true);
			InputMethodManager inputManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.shop_info_comment_commit:
			submitComment();
			// The keyboard is hidden after 300 ms whether or not the comment was empty.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
				}
			}, 300);
			break;
		}
	}

	/**
	 * 点赞
	 */
	public void praise() {
		// The reply is handled in onResult by matching the laud URL, and a success bumps the shown
		// count.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("id", shopId);
		hash.put("createUser", AppUtils.getCurrentUserId());
		requester.request(ApiConfig.classifyDataLaudUrl, hash,
				JSONObject.class);
	}

	/**
	 * 提交评论
	 */
	public void submitComment() {
		// Input that is only whitespace counts as empty, so it just shows a toast and leaves the
		// input open.
		String comment = commentEdit.getText().toString().trim();
		if (!comment.equals("")) {
			actionLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
			HashMap<String, Object> commentData = new HashMap<String, Object>();
			commentData.put("content", comment);
			commentData.put("classifyDataId", shopId);
			commentData.put("createUser", AppUtils.getCurrentUserId());
			// The comment fields are sent as one JSON string under a single parameter.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("classifyComment", JsonUtils.toJson(commentData));
			requester.request(ApiConfig.classifyCommentInsertUrl, params,
					JSONObject.class);
		} else {
			Toast.makeText(mActivity, "评论不能为空！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Removing group 0 first keeps the edit item from being added twice when the menu is
		// rebuilt. The item (id 1) is added only when the shop's creator is the current user.
		menu.removeGroup(0);
		if (createUser.equals(AppUtils.getCurrentUserId())) {
			menu.add(0, 1, 0, getResources().getString(R.string.fix_addfans_info))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		// A non-null body is parsed as a Response. Any URL other than laud or comment select is
		// treated as the comment insert.
		if (object != null) {
			Response response = JsonUtils.fromJson(object.toString(),
					Response.class);
			if (response.isSuccess()) {
				if (url.contains("classifydata/laud")) {
					Toast.makeText(mActivity, response.getMessage(),
							Toast.LENGTH_LONG).show();
					handler.sendEmptyMessage(0);
				} else if (url.contains("classifycomment/select")) {
					// New comments are appended to the existing list, then the whole list is
					// sorted and handed to the adapter.
					JSONArray array = ((com.alibaba.fastjson.JSONObject) response.getData())
							.getJSONArray("list");
					Comment comment = null;
					int size = array.size();
					for (int i = 0; i < size; i++) {
						comment = JsonUtils.fromJson(array.getString(i),
								Comment.class);
						comments.add(comment);
					}
					// The list views are only ever switched to visible here, so an empty result
					// leaves the empty-comment text as laid out.
					if (comments.size() > 0) {
						emptyCommentText.setVisibility(View.GONE);
						commentListView.setVisibility(View.VISIBLE);
						commentTipsText.setVisibility(View.VISIBLE);
					}
					comments = sortByDate(comments);
					commentAdapter.setComments(comments);
					commentAdapter.notifyDataSetChanged();
				} else {
					// After a successful insert the list is cleared and reloaded, so the new
					// comment shows up in its sorted place.
					comments.clear();
					loadComments();
					Toast.makeText(mActivity, response.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mActivity, response.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}else{
			// A null body counts as a failure, and the same kind of request is sent again.
			// Retrying the insert rereads the current edit text.
			retryCount++;
			if(retryCount<=2){
				if (url.contains("classifydata/laud")) {
					praise();
				} else if (url.contains("classifycomment/select")) {
					loadComments();
				} else {
					submitComment();
				}
			}
		}
	}

	/**
	 * Shows the bean's count plus one; laudCount itself is not changed. So repeated successful
	 * likes all show the same number: with laudCount 7, each one shows 8.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			readCountText.setText("" + (Integer.parseInt(laudCount) + 1));
		};
	};

	/**
	 * 评论倒序按时间排列
	 */
	public static ArrayList<Comment> sortByDate(ArrayList<Comment> list)
			throws ParseException {
		// Keys sort ascending in the TreeMap, and the list is then reversed so the newest comment
		// comes first. For example, indexes 0 and 1 with the same time t get keys t*100000 and
		// t*100000+1, and after reversing, index 1 comes first.
		ArrayList<Comment> sorted = new ArrayList<Comment>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<Long, Comment> map = new TreeMap<Long, Comment>();
		for (int i = 0; i < list.size(); i++) {
			Comment comment = list.get(i);
			try {
				// The list index breaks ties, so comments posted in the same second all stay.
				map.put(sdf.parse(comment.getCreateDate()).getTime() * 100000 + i, comment);
			} catch (java.text.ParseException e) {
				e.printStackTrace();
				// A date that does not parse keeps its comment, after all the dated ones.
				map.put(Long.MIN_VALUE + i, comment);
			}
		}
		Collection<Comment> coll = map.values();
		sorted.addAll(coll);
		Collections.reverse(sorted);
		return sorted;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			// Every item other than home, including the edit item, opens the modify screen with
			// request code 0.
			Intent intent = new Intent(mActivity, ModifiInfoActivity.class);
			intent.putExtra("shop_item_bean", shopBean);
			intent.putExtra("type_datas", typeDatas);
			startActivityForResult(intent, 0);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with non-null data replaces the bean. The result code is not
		// checked.
		if (requestCode == 0 && data != null) {
			shopBean = (BaseBean) data.getSerializableExtra("modify_current_info");
			refreshView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
