/*
 * Displays one ad and lets the user act on it: copy or open a Weixin id, call or visit the
 * creator, and claim or view lucky money. Admins can also review the ad. onCreate reads the ad,
 * fills the ad's own text and image, then asks jsonLoader for the creator's profile. When the
 * reply comes, onResult stores it in user and fills the creator views. The ad and user fields are
 * shared by every click branch, and user stays null until that reply is parsed. Leaving through
 * home or back reports the ad's isRecord value, which onActivityResult may have updated.
 */
package com.norronix.addfans.activity;


import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.norronix.activity.WebActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.AdBean;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.activity.UserCentreActivity;
import com.norronix.tools.AvatarTransformation;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AdReviewHelper;
import unnamed.NetworkCallback;
import unnamed.ImageLoader;
import unnamed.LuckyMoneyHelper;
import unnamed.ToastUtil;
import unnamed.TouchMeHelper;
import unnamed.AppUtils;

/**
 * Shows one ad from the "advertisment" extra and loads its creator's profile. Admins also get pass
 * and delete actions. Loader results arrive in onResult.
 */
public class AdvertisementInfoActivity extends BasicActivity implements NetworkCallback.ResultListener<JSONObject> {

    /**
     * Static, so all instances of this activity share one loader. Each onCreate replaces it with a
     * loader that reports to the newest instance.
     */
    private static NetworkCallback<JSONObject> jsonLoader;

    @BindView(R.id.manager_pass_textview)
    TextView managerPassTextview;
    @BindView(R.id.manager_delete_textview)
    TextView managerDeleteTextview;
    @BindView(R.id.manager_layout)
    LinearLayout managerLayout;

    /**
     * Read from the intent extra in onCreate and used by nearly every method. The extra must be
     * present, because onCreate dereferences it straight away.
     */
    private AdBean ad;
    @BindView(R.id.ad_info_avatar)
    ImageView adInfoAvatar;
    @BindView(R.id.ad_info_username)
    TextView adInfoUsername;
    @BindView(R.id.ad_info_connect)
    TextView adInfoConnect;
    @BindView(R.id.ad_info_content)
    TextView adInfoContent;
    @BindView(R.id.ad_info_imageview)
    ImageView adInfoImageview;
    @BindView(R.id.ad_info_weixinNo_tips)
    TextView adInfoWeixinNoTips;
    @BindView(R.id.ad_info_weixinNo)
    TextView adInfoWeixinNo;
    @BindView(R.id.ad_info_goto_weixin)
    TextView adInfoGotoWeixin;
    @BindView(R.id.ad_userinfo_layout)
    RelativeLayout adUserinfoLayout;
    @BindView(R.id.advertisment_get_luckymoney)
    TextView advertismentGetLuckymoney;
    @BindView(R.id.advertisment_get_luckymoney_layout)
    RelativeLayout advertismentGetLuckymoneyLayout;
    @BindView(R.id.touch_me)
    TextView touchMe;
    @BindView(R.id.all_tutorial)
    TextView allTutorial;

    /**
     * Alias of this, so the anonymous listeners can reach the activity as a context.
     */
    private Activity activity;

    /**
     * Set only when the creator's first file is a USERAVATAR entry. Otherwise it stays null.
     */
    private String avatarUrl;

    /**
     * Null until onResult parses the creator. The phone and Weixin handlers check for null; the
     * lucky-money branch passes it on as is.
     */
    private User user;

    /**
     * 返回广告记录结果
     */
    public final static int RECORD_REQUEST_CODE = 999;

    /**
     * Created last in onCreate. It is used only by the pass and delete clicks, which send it this
     * ad's id together with a status value.
     */
    private AdReviewHelper managerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the binder requires every
        // bound id to exist in the layout.
        setContentView(R.layout.advertisement_info_activity_layout);
        ButterKnife.bind(this);
        activity = this;
        // The loader has to exist before loadUserInfo runs at the end of onCreate, since that
        // method sends the request through it.
        jsonLoader = new NetworkCallback<>(activity, false, this);
        ad = (AdBean) getIntent().getSerializableExtra("advertisment");
        actionbar.setTitle(ad.getName());
        adInfoContent.setText(ad.getContent());

        // The ad's own Weixin id takes precedence. onResult shows the creator's id only when this
        // one is empty.
        if (ad.getWeixin() != null && !ad.getWeixin().equals("")) {
            adInfoWeixinNo.setText("微信号:" + ad.getWeixin());
        }


        // Only the first file of the ad is shown. An ad with no files keeps whatever the layout
        // shows in the image view.
        if (ad.getFileList() != null && ad.getFileList().size() > 0) {
            Glide.with(activity).load(ApiConfig.webBaseUrl() + ad.getFileList().get(0).getUrl()).placeholder(activity.getResources().getDrawable(R.drawable.default_add_img)).into(adInfoImageview);
        }

        // A static application flag decides whether the admin pass and delete row is shown.
        if (AlsdApplication.isManager) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }

        // Paint.setFlags replaces all existing paint flags with underline alone. That is why
        // antialiasing is switched back on right after.
        touchMe.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        touchMe.getPaint().setAntiAlias(true);

        allTutorial.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        allTutorial.getPaint().setAntiAlias(true);

        // Opens the image viewer with a one-element list, the same first-file URL shown above,
        // starting at page 1. Taps do nothing when the ad has no files.
        adInfoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.getFileList() != null && ad.getFileList().size() > 0) {
                    ArrayList<String> photoList = new ArrayList<String>();
                    photoList.add(ApiConfig.webBaseUrl() + ad.getFileList().get(0).getUrl());
                    Intent intent = new Intent(activity, ImageActivity.class);
                    intent.putStringArrayListExtra("display_image_list", photoList);
                    intent.putExtra("display_image_page", 1);
                    activity.startActivity(intent);

                }
            }
        });

        // Runs after the views are bound, so that onResult can fill them when the reply arrives.
        loadUserInfo();
        managerHelper = new AdReviewHelper(this);
    }

    /**
     * 加载用户基本信息
     */
    public void loadUserInfo() {
        // Asks for the ad creator's profile. The reply is handled in onResult.
        HashMap<String, Object> params = new HashMap<>();
        // The profile is looked up by the ad's creator id.
        params.put("id", ad.getCreateUser());
        jsonLoader.request(ApiConfig.userSelectUrl, params, JSONObject.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here. For any other item the method returns false, so
        // default handling continues.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                result = true;
                break;
        }
        return result;
    }

    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back leads to finishWithResult. The method returns true for every key, so it consumes
        // all key-up events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return true;
    }

    /**
     * 返回结果
     */
    public void finishWithResult() {
        // The result code is always RESULT_CANCELED. The caller gets the current record state in
        // "isRecord", including a change made by onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("isRecord", ad.getIsRecord());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * These ten ids are the ones the binder gives a listener. Each click arrives here and is
     * dispatched by view id.
     */
    @OnClick({R.id.manager_pass_textview, R.id.manager_delete_textview, R.id.ad_info_avatar, R.id.ad_info_connect, R.id.ad_info_goto_weixin, R.id.advertisment_get_luckymoney, R.id.ad_info_weixinNo, R.id.ad_info_weixinNo_tips, R.id.touch_me, R.id.all_tutorial})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manager_pass_textview:
                // Pass sends status "2" for this ad's id and delete sends "3". The helper does the
                // work, and this activity does not refresh anything afterward.
                managerHelper.updateStatus(ad.getId(), "2");
                break;
            case R.id.manager_delete_textview:
                managerHelper.updateStatus(ad.getId(), "3");
                break;
            case R.id.advertisment_get_luckymoney:
                if (ad != null) {
                    // An isRecord of "0" sends the user to the claim flow. Any other value opens
                    // the record screen with the ad's record list and the creator, which may still
                    // be null if the profile has not arrived.
                    if (ad.getIsRecord().equals("0")) {
                        new LuckyMoneyHelper(this, ad, user);
                    } else {
                        //跳转到红包记录
                        Intent intent = new Intent(activity, MoneyPackageInfoActivity.class);
                        intent.putExtra("advertisment_adrecord", ad.getRecordList());
                        intent.putExtra("create_advertisment_user", user);
                        activity.startActivity(intent);
                    }
                }

                break;
            case R.id.ad_info_avatar:
                // Uses only the creator id from the ad, so it works even before the profile has
                // loaded.
                Intent intent = new Intent(activity, UserCentreActivity.class);
                intent.putExtra("user_centre_userid", ad.getCreateUser());
                startActivity(intent);
                break;
            case R.id.ad_info_connect:
                //调整用户拔打电话
                if (user != null && !user.getMobilePhone().equals("")) {
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.getMobilePhone()));
                    startActivity(dialIntent);
                }
                break;
            // This case has no break, so it falls through into the tips case. Tapping the id and
            // tapping its tip both copy the same value.
            case R.id.ad_info_weixinNo:


            case R.id.ad_info_weixinNo_tips:

                ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);

                // The ad's Weixin id takes precedence over the creator's. For example, an ad id of
                // "" and a creator id of "abc" copies "abc". If both are empty, nothing is copied
                // and no toast is shown.
                String copyString = "";
                if (ad.getWeixin() != null && !ad.getWeixin().equals("")) {
                    copyString = ad.getWeixin();
                } else if (user != null && user.getWeixinNo() != null && !user.getWeixinNo().equals("")) {
                    copyString = user.getWeixinNo();
                }

                if (!copyString.equals("")) {
                    ClipData myClip = ClipData.newPlainText("text", copyString);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(activity, "复制成功，去微信添加吧!", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ad_info_goto_weixin:

                // The app is started by explicit component as a launcher entry in a new task.
                // Request code 0 means onActivityResult ignores whatever comes back.
                if (AppUtils.isWeixinInstalled(this)) {
                    Intent wechatIntent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    wechatIntent.setAction(Intent.ACTION_MAIN);
                    wechatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wechatIntent.setComponent(cmp);
                    startActivityForResult(wechatIntent, 0);
                } else {
                    ToastUtil.showToast(activity, "微信客户端未安装");
                }
                break;
            case R.id.touch_me:
                new TouchMeHelper(activity, null, null);
                break;
            case R.id.all_tutorial:
                // Opens the tutorial page in the in-app web view, with a fixed title and the
                // guide-tips flag set.
                Intent showIntent = new Intent(activity, WebActivity.class);
                showIntent.putExtra("url", "https://www.help.example/BANNER/gongneng/qianghongbao.html");
                showIntent.putExtra("title", "抢红包");
                showIntent.putExtra("isGuideTips", true);

                activity.startActivity(showIntent);
                break;

        }
    }


    @Override
    public void onResult(String s, JSONObject json, AjaxStatus ajaxStatus, LoadingDialog loadingDialog) {
        // Each nested guard leaves user null and the creator views unchanged when it fails. Only
        // the first element of the returned array is used as the creator.
        if (json != null) {
            Response response = JSON.parseObject(json.toString(), Response.class);
            if (response.isSuccess()) {
                if (response.getData() != Integer.valueOf(0)) {
                    JSONArray userJson = JSONArray.parseArray(response.getData().toString());
                    if (userJson.size() > 0) {
                        user = JSON.parseObject(userJson.getString(0), User.class);
                        // A missing file list becomes an empty array, so the avatar step below
                        // sets the default head instead of failing.
                        JSONArray fileList = user.getFileList() == null ? new JSONArray() : JSONArray.parseArray(user.getFileList().toString());

                        if (user.getMobilePhone() != null && !user.getMobilePhone().equals("")) {
                            adInfoConnect.setVisibility(View.VISIBLE);
                        } else {
                            adInfoConnect.setVisibility(View.GONE);
                        }

                        // An empty or missing name falls back to the phone number.
                        adInfoUsername.setText(user.getName() == null || user.getName().equals("") ? user.getMobilePhone() : user.getName());

                        // Mirrors the check in onCreate. The creator's Weixin id is shown only
                        // when the ad has none of its own, so the ad's value is never overwritten.
                        if ((ad.getWeixin() == null || ad.getWeixin().equals("")) && user.getWeixinNo() != null && !user.getWeixinNo().equals("")) {
                            adInfoWeixinNo.setText("微信号:" + user.getWeixinNo());
                        }

                        if (fileList.size() > 0) {
                            FileBean file = JSON.parseObject(fileList.getString(0), FileBean.class);
                            // A remote avatar is loaded only when the first file's mkPath is
                            // exactly "USERAVATAR". Any other first file gets the default head.
                            if (file != null && file.getMkPath() != null && !file.getMkPath().equals("") && file.getMkPath().equals("USERAVATAR")) {
                                avatarUrl = ApiConfig.webBaseUrl() + file.getUrl();
                                Glide.with(activity).load(avatarUrl).placeholder(activity.getResources().getDrawable(R.drawable.default_head)).transform(new AvatarTransformation(activity)).into(adInfoAvatar);
                            } else {
                                // The default head is set as the background, not as the image
                                // content that Glide loads into in the branch above.
                                adInfoAvatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_head));
                            }
                        } else {
                            adInfoAvatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_head));
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECORD_REQUEST_CODE:
                // Any result for this request code marks the ad as recorded, whatever the result
                // code. finishWithResult then reports "1".
                ad.setIsRecord("1");
                break;
        }
    }
}
