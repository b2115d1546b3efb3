/*
 * Shows one add-fans post held by the host AddFansListActivity: its text, time, contact row, image
 * strip and comments. It then fills in the author's name, weixinNo and avatar from a user lookup.
 * onCreate reads the image list and title from the arguments and creates the network loader.
 * onActivityCreated binds the post, builds the comment adapter on the activity and requests the
 * author through loadUser, whose reply arrives in onLoadFinished. The post is read from
 * activity.addFansInfo, and the counts parsed in bindInfo are later handed to the action menu;
 * taps on the avatar, action and connect views meet in onClick.
 */
package com.norronix.addfans.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.activity.ImageActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.ApiConfig;
import com.norronix.base.BaseFragment;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.CustomListView;
import com.norronix.customview.HorizontalLayoutManager;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.activity.UserCentreActivity;
import com.norronix.tools.AvatarTransformation;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ActionMenu;
import unnamed.NetworkCallback;
import unnamed.CommentListAdapter;
import unnamed.ImageListAdapter;
import unnamed.OnImageClickListener;
import unnamed.AppUtils;

/**
 * Acts as the loader's ResultListener, so the author lookup result comes back through
 * onLoadFinished.
 */
public class AddFansInfoFragment extends BaseFragment implements NetworkCallback.ResultListener<JSONObject> {
    private AddFansListActivity activity;
    /**
     * Static, so it is shared by every instance and replaced in each onCreate with a loader whose
     * listener is the newest fragment.
     */
    private static NetworkCallback<JSONObject> loader;

    /**
     * imageList and title are kept in the arguments bundle, so a fragment that the system rebuilds
     * still has them; onCreate reads them back.
     */
    public static AddFansInfoFragment newInstance(ArrayList<FileBean> imageList, String title) {
        AddFansInfoFragment fragment = new AddFansInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("imageList", imageList);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.addfans_info_avatar)
    ImageView addfansInfoAvatar;
    @BindView(R.id.addfans_info_username)
    TextView addfansInfoUsername;
    @BindView(R.id.addfans_info_content)
    TextView addfansInfoContent;
    @BindView(R.id.addfans_info_recycler)
    RecyclerView addfansInfoRecycler;
    @BindView(R.id.addfans_info_time)
    TextView addfansInfoTime;
    @BindView(R.id.addfans_info_action)
    ImageView addfansInfoAction;
    @BindView(R.id.addfans_info_comment)
    CustomListView addfansInfoComment;
    @BindView(R.id.addfans_info_connect)
    TextView addfansInfoConnect;
    @BindView(R.id.addfans_userinfo_layout)
    RelativeLayout addfansUserinfoLayout;
    @BindView(R.id.addfans_info_scrollview)
    ScrollView addfansInfoScrollview;
    @BindView(R.id.addfans_info_weixinNo)
    TextView addfansInfoWeixinNo;

    private ImageListAdapter imageAdapter;
    private ArrayList<FileBean> imageList;
    private String title;
    private String infoId;//主题id
    private String createUser; //发表用户
    private User user;
    private String avatarUrl;

    //action
    private int laudCount;
    /**
     * These counts, like laudCount above, stay 0 unless bindInfo finds a non-blank value; they are
     * passed unchanged to ActionMenu.
     */
    private int reportCount;
    private int commentCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is AddFansListActivity, whose
        // addFansInfo, commentAdapter and actionMenu fields this fragment reads and writes.
        activity = (AddFansListActivity) getActivity();
        imageList = (ArrayList<FileBean>) getArguments().getSerializable("imageList");
        title = getArguments().getString("title");
        titleBar.setTitle(title);
        loader = new NetworkCallback<>(activity, false, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindInfo must run first because it sets infoId, which the comment adapter is built with
        // on the next line; the views are bound by now because onCreateView has already run.
        bindInfo();
        activity.commentAdapter = new CommentListAdapter(activity, infoId, true, "2");
        addfansInfoComment.setAdapter(activity.commentAdapter);
        addfansInfoScrollview.scrollTo(0, 0);
        // Sent last; its reply updates the name, weixinNo, contact row and avatar later, in
        // onLoadFinished.
        loadUser();
    }

    /**
     * When addFansInfo is null, no text is filled and the counts keep their values, but the image
     * strip and the long-click copy are still set up. Integer.parseInt throws
     * NumberFormatException for a count such as "12a", so counts must be plain integers.
     */
    public void bindInfo() {
        if (activity.addFansInfo != null) {
            infoId = activity.addFansInfo.getId();
            if (activity.addFansInfo.getLaudCount() != null && !activity.addFansInfo.getLaudCount().equals("")) {
                laudCount = Integer.parseInt(activity.addFansInfo.getLaudCount());
            }
            if (activity.addFansInfo.getReportCount() != null && !activity.addFansInfo.getReportCount().equals("")) {
                reportCount = Integer.parseInt(activity.addFansInfo.getReportCount());
            }
            if (activity.addFansInfo.getCommentCount() != null && !activity.addFansInfo.getCommentCount().equals("")) {
                commentCount = Integer.parseInt(activity.addFansInfo.getCommentCount());
            }
            if (activity.addFansInfo.getWeixinNo() != null && !activity.addFansInfo.getWeixinNo().equals("")) {
                addfansInfoWeixinNo.setText("微信号:" + activity.addFansInfo.getWeixinNo());
            }
            createUser = activity.addFansInfo.getCreateUser();
            // Puts weixinNo in the name slot for now; onLoadFinished overwrites it with the
            // author's name or phone once the lookup returns.
            addfansInfoUsername.setText(activity.addFansInfo.getWeixinNo());
            addfansInfoContent.setText(activity.addFansInfo.getContent());
            addfansInfoTime.setText("发表于：" + activity.addFansInfo.getCreateTime());
            // The connect row shows only when the post has a mobile; onLoadFinished may later
            // override this from the author's own mobilePhone.
            if (activity.addFansInfo.getMobile() != null && !activity.addFansInfo.getMobile().equals("")) {
                addfansInfoConnect.setVisibility(View.VISIBLE);
            } else {
                addfansInfoConnect.setVisibility(View.GONE);
            }
        }
        initImageList();
        // Copies the post's weixinNo or, when the post has none, the loaded author's; if neither
        // is set, nothing is copied and no toast shows. Returning false leaves the long click
        // unconsumed.
        addfansInfoWeixinNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String weixinNo = "";
                if(activity.addFansInfo.getWeixinNo()==null||activity.addFansInfo.getWeixinNo().equals("")){
                    // the user info may not have been loaded yet
                    if(user==null||user.getWeixinNo()==null||user.getWeixinNo().equals("")){

                    }else{
                        weixinNo = user.getWeixinNo();
                    }
                }else{
                    weixinNo = activity.addFansInfo.getWeixinNo();
                }
                if(!weixinNo.equals("")){
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", weixinNo);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(activity, "微信号已复制到剪贴板!",Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until both the activity and its post are set; the author is looked up by the
     * post's createUser id.
     */
    public void loadUser(){
        if (activity != null && activity.addFansInfo != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", activity.addFansInfo.getCreateUser());
            loader.load(ApiConfig.userSelectUrl, params,JSONObject.class);
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call; bindInfo is its only caller here.
     */
    private void initImageList() {
        HorizontalLayoutManager linearLayoutManager = new HorizontalLayoutManager(activity);
        linearLayoutManager.setDirection(0);
        addfansInfoRecycler.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageListAdapter(activity);
        addfansInfoRecycler.setAdapter(imageAdapter);
        loadImages();
        // The page extra is one-based: tapping the image at position 0 opens ImageActivity at page
        // 1, and the adapter's full URL list is passed along with it.
        imageAdapter.setOnItemClickListener(new OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ImageActivity.class);
                intent.putStringArrayListExtra("display_image_list", imageAdapter.getImageUrls());
                intent.putExtra("display_image_page", position + 1);
                intent.putExtra("display_image_priview", false);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Each stored url is prefixed with webBaseUrl. refresh still runs for a null or empty list,
     * which leaves the strip empty.
     */
    public void loadImages() {
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                imageAdapter.addImageUrl(ApiConfig.webBaseUrl() + imageList.get(i).getUrl());
            }
        }
        imageAdapter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.addfans_info_fragment_view, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing group 0 first stops the edit item from being added twice when the menu is
        // rebuilt. The item appears only when the post's creator equals the logged-in user id, and
        // createUser is null until bindInfo has run.
        menu.removeGroup(0);
        if (createUser != null && createUser.equals(AppUtils.getUserId())) {
            menu.add(0, 1, 0, getResources().getString(R.string.fix_addfans_info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Item 1 is the edit entry added in onCreateOptionsMenu; it pushes AddFansEditFragment
        // with the same image list. Other ids return false, so the event can be handled elsewhere.
        switch (item.getItemId()) {
            case 1:
                activity.addFragment(AddFansEditFragment.newInstance("1", imageList), "all_addfans_statck_tag");
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @OnClick({R.id.addfans_info_avatar, R.id.addfans_info_connect, R.id.addfans_info_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addfans_info_connect:
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android permits only with the CALL_PHONE permission.
                if (activity.addFansInfo.getMobile() != null && !activity.addFansInfo.getMobile().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.addFansInfo.getMobile()));
                    startActivity(intent);
                }
                break;
            case R.id.addfans_info_action:
                // A new ActionMenu is stored on the activity on every tap, carrying the counts
                // parsed in bindInfo, and is shown anchored to the action icon.
                activity.actionMenu = new ActionMenu(activity, activity.addFansInfo.getId(), 2, laudCount, reportCount, commentCount);
                activity.actionMenu.show(addfansInfoAction);
                break;
            case R.id.addfans_info_avatar:
                Intent intent = new Intent(activity, UserCentreActivity.class);
                intent.putExtra("user_centre_userid",  activity.addFansInfo.getCreateUser());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page time that MobclickAgent records covers
        // only the resumed period.
        MobclickAgent.onPageStart("AddFansInfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddFansInfoFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 994 the comments are reloaded for infoId; imageAdapter is non-null only
        // after initImageList, so no reload happens before the views are set up.
        switch (requestCode) {
            case 994:
                if (imageAdapter != null) {
                    activity.commentAdapter.loadComments(infoId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinished(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        if (object != null) {
            Response response = JSON.parseObject(object.toString(),Response.class);
            if (response.isSuccess() && response.getData() != null && response.getData() != Integer.valueOf(0)) {
                // data is parsed as a JSON array, and only its first element is used as the
                // author.
                JSONArray userArray = JSONArray.parseArray(response.getData().toString());
                if(userArray.size()>0) {
                    user = JSON.parseObject(userArray.getString(0),User.class);
                    // A missing fileList becomes an empty array, which leads to the default avatar
                    // below.
                    JSONArray fileLists = user.getFileList() == null ? new JSONArray() : JSONArray.parseArray(user.getFileList().toString());
                    if(user.getMobilePhone()!=null&&!user.getMobilePhone().equals("")) {
                        addfansInfoConnect.setVisibility(View.VISIBLE);
                    }else{
                        addfansInfoConnect.setVisibility(View.GONE);
                    }
                    // Shows the author's name, or the mobile phone when the name is missing or
                    // empty.
                    addfansInfoUsername.setText(user.getName() == null || user.getName().equals("")?user.getMobilePhone():user.getName());
                    // The author's weixinNo is shown only when the post has none of its own, so a
                    // post-level weixinNo wins.
                    if((activity.addFansInfo.getWeixinNo()==null||activity.addFansInfo.getWeixinNo().equals(""))&&user.getWeixinNo()!=null&&!user.getWeixinNo().equals("")) {
                        addfansInfoWeixinNo.setText("微信号:"+user.getWeixinNo());
                    }

                    if (fileLists.size() > 0) {
                        FileBean fileBean = JSON.parseObject(fileLists.getString(0), FileBean.class);
                        // The remote avatar loads only when the first file's mkPath is exactly
                        // "USERAVATAR"; any other first file, or none at all, leaves default_head
                        // as the background.
                        if (fileBean != null && fileBean.getMkPath() != null && !fileBean.getMkPath().equals("") && fileBean.getMkPath().equals("USERAVATAR")) {
                            avatarUrl = ApiConfig.webBaseUrl() + fileBean.getUrl();
                            // Glide shows default_head while loading and applies
                            // AvatarTransformation to the loaded image.
                            Glide
                                    .with(activity)
                                    .load(avatarUrl)
                                    .placeholder(activity.getResources().getDrawable(R.drawable.default_head))
                                    .transform(new AvatarTransformation(activity))
                                    .into(addfansInfoAvatar);
                        } else {
                            addfansInfoAvatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_head));
                        }
                    } else {
                        addfansInfoAvatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_head));
                    }
                }
            }
        }
    }
}
