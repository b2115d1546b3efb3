/*
 * Shows a user profile for the id passed in the intent extra user_centre_userid: avatar, name,
 * getWeixinNo value, laud and report counts with a star rating, a badge, and two pages of content
 * under tabs. onCreate starts three independent loads: user data through apiLoader, counts through
 * LaudCountLoader and the badge data through AuthenLoader. Each result is stored in a field and
 * then sent to the handler as message 0, 1 or 2, and only the handler updates views. Laud and
 * report taps send requests and reuse message 1 to redraw. ButterKnife.bind must run right after
 * setContentView, because every later step uses the bound views.
 */
package com.norronix.mine.activity;


import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.fragment.WeixinGroupFragment;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.bean.Authen;
import com.norronix.mine.bean.LaudBean;
import com.norronix.tools.AvatarTransformation;
import com.norronix.user.MyMessageFragment;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AuthenLoader;
import unnamed.ImageLoader;
import unnamed.LaudCountLoader;
import unnamed.LaudRequester;

/**
 * Acts as its own result listener for apiLoader, so the user query reply arrives in onResult.
 */
public class UserCentreActivity extends BasicActivity implements NetworkCallback.ResultListener<JSONObject> {

    private Activity activity;

    private FragmentManager fragmentManager;

    @BindView(R.id.user_centre_avatar)
    ImageView userCentreAvatar;
    @BindView(R.id.user_centre_username)
    TextView userCentreUsername;
    @BindView(R.id.user_centre_wechat)
    TextView userCentreWechat;
    @BindView(R.id.user_centre_sign)
    RatingBar userCentreBar;

    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.indicator1)
    TextView indicator1;
    @BindView(R.id.indicator2)
    TextView indicator2;
    @BindView(R.id.linearLayout_indicator)
    LinearLayout linearLayoutIndicator;
    @BindView(R.id.user_centre_laud)
    TextView userCentreLaud;
    private UserCentrePagerAdapter pagerAdapter;


    /**
     * Set once from the intent in onCreate and used by every request and by both fragments. A
     * missing extra leaves it null.
     */
    private String userId;

    /**
     * Static, so all instances of this activity share it. Each onCreate replaces it with a loader
     * tied to the newest instance.
     */
    private static NetworkCallback<JSONObject> apiLoader;
    private User user;
    /**
     * Entries of type 1 fill laudCount and entries of any other type fill reportCount. Taps change
     * both values locally, and message 1 displays them.
     */
    private int laudCount, reportCount;
    @BindView(R.id.user_centre_laud_layout)
    LinearLayout userCentreLaudLayout;
    @BindView(R.id.user_centre_comment)
    TextView userCentreComment;
    @BindView(R.id.user_centre_comment_layout)
    LinearLayout userCentreCommentLayout;
    @BindView(R.id.user_centre_report)
    TextView userCentreReport;
    @BindView(R.id.user_centre_report_layout)
    LinearLayout userCentreReportLayout;
    @BindView(R.id.user_centre_back)
    ImageView userCentreBack;

    @BindView(R.id.user_centre_authen)
    TextView userCentreAuthen;
    /**
     * Null until AuthenLoader answers; message 2 reads it.
     */
    private Authen authen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.user_centre_activity_layout);
        ButterKnife.bind(this);
        // The action bar is hidden, so the layout's own back view is the way to close the screen.
        activity.getActionBar().hide();
        // Must be created before requestUserInfo, which skips the request while apiLoader is null.
        apiLoader = new NetworkCallback<>(activity, false, UserCentreActivity.this);

        userId = getIntent().getStringExtra("user_centre_userid");

        requestUserInfo();
        new LaudCountLoader(activity, userId, 0, new LaudCountLoader.LaudCountCallback() {
            @Override
            public void onLoaded(ArrayList<LaudBean> datas) {
                // Each entry carries a type and a count as strings. When several entries share a
                // group, the last one wins. Example: entries (1, "8") and (2, "2") give laudCount
                // 8 and reportCount 2. A count that is not a decimal number makes parseInt throw
                // NumberFormatException.
                for (int i = 0; i < datas.size(); i++) {
                    LaudBean laudBean = datas.get(i);
                    if (laudBean.getType().equals("1"))
                        laudCount = Integer.parseInt(laudBean.getUsercount());
                    else
                        reportCount = Integer.parseInt(laudBean.getUsercount());
                }
                // The handler was created on the main thread, so posting to it runs the view
                // update there.
                handler.sendEmptyMessage(1);
            }
        });

        new AuthenLoader(activity, userId, new AuthenLoader.AuthenCallback() {
            @Override
            public void onLoaded(Authen result) {
                authen = result;
                // Built by hand with what set to 2, which has the same effect as
                // sendEmptyMessage(2).
                android.os.Message msg = new android.os.Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });

        fragmentManager = getSupportFragmentManager();


        // The adapter reads userId in its constructor, so this must come after userId is set.
        pagerAdapter = new UserCentrePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        setupListeners();
    }

    /**
     * Created while the activity is constructed, so it runs on the main looper. Message codes: 0
     * fills user info, 1 fills counts and rating, 2 fills the badge.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadAvatar();
                    // Falls back to the mobile phone number when the name is null or empty.
                    if (user.getName() != null && !user.getName().equals(""))
                        userCentreUsername.setText(user.getName());
                    else
                        userCentreUsername.setText(user.getMobilePhone());
                    userCentreWechat.setText("微信号:" + user.getWeixinNo());
                    break;
                case 1:
                    // laudShare is the laud fraction of all votes, and 0 when there are none,
                    // which avoids dividing by zero. Example: 3 lauds and 1 report give 0.75, so
                    // setRating receives 3.75.
                    float laudShare = laudCount + reportCount == 0 ? 0 : (float)laudCount / (laudCount + reportCount);
                    userCentreLaud.setText("赞" + laudCount);
                    userCentreReport.setText("吐槽" + reportCount);
                    userCentreBar.setRating((float)(5.0 * laudShare));
                    break;
                case 2:
                    // Only seller status "1" can show a badge. The checks run from the lowest
                    // threshold up, and each match overwrites the text, so the highest threshold
                    // reached wins. Example: 700 passes 200 and 500 and ends with
                    // my_fragment_authen_three. Below 200 the text stays empty and the badge is
                    // hidden.
                    if (authen != null && authen.getSellerStatus().equals("1")) {
                        String authenStr = "";
                        if (authen.getSellerMonery() >= 200) {
                            authenStr = activity.getResources().getString(R.string.my_fragment_authen_four);
                        }
                        if (authen.getSellerMonery() >= 500) {
                            authenStr = activity.getResources().getString(R.string.my_fragment_authen_three);
                        }
                        if (authen.getSellerMonery() >= 1000) {
                            authenStr = activity.getResources().getString(R.string.my_fragment_authen_two);
                        }
                        if (authen.getSellerMonery() >= 5000) {
                            authenStr = activity.getResources().getString(R.string.my_fragment_authen_one);
                        }
                        if (authenStr.equals(""))
                            userCentreAuthen.setVisibility(View.GONE);
                        else {
                            userCentreAuthen.setVisibility(View.VISIBLE);
                            userCentreAuthen.setText(authenStr);
                        }
                    } else
                        userCentreAuthen.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void loadAvatar() {
        // Parses the user's file list as a JSON array and looks only at its first entry. The image
        // loads only when that entry's mkPath is USERAVATAR; otherwise the avatar view is left
        // unchanged.
        if (user != null && user.getFileList() != null) {
            JSONArray imgUrlsArray = JSONArray.parseArray(user.getFileList().toString());
            if (imgUrlsArray.size() > 0) {
                FileBean file = JSON.parseObject(imgUrlsArray.getString(0), FileBean.class);

                if(file != null && file.getMkPath() != null && (!file.getMkPath().equals("")) && file.getMkPath().equals("USERAVATAR"))
                    Glide.with(activity).load(ApiConfig.webBaseUrl() + file.getUrl()).transform(new AvatarTransformation(activity)).placeholder(R.drawable.default_head).into(userCentreAvatar);
            }
        }
    }

    /**
     * Links the tabs and the pager in both directions. Each handler clears both tabs first, then
     * highlights the one for the chosen index.
     */
    public void setupListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resetIndicators();
                switch (checkedId) {
                    case R.id.radioButton1:
                        // Moving the pager fires onPageSelected, whose setChecked on the already
                        // checked button sends no new event, so the two listeners do not loop.
                        viewPager.setCurrentItem(0);
                        indicator1.setVisibility(View.VISIBLE);
                        radioButton1.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        break;
                    case R.id.radioButton2:
                        viewPager.setCurrentItem(1);
                        indicator2.setVisibility(View.VISIBLE);
                        radioButton2.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // onPageSelected restyles the tab for page index position, and other indexes leave both tabs reset.
            @Override
            public void onPageSelected(int position) {
                resetIndicators();
                switch (position) {
                    case 0:
                        indicator1.setVisibility(View.VISIBLE);
                        radioButton1.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        radioButton1.setChecked(true);
                        break;
                    case 1:
                        indicator2.setVisibility(View.VISIBLE);
                        radioButton2.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        radioButton2.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Returns both tabs to the unselected look: marks hidden but keeping their space, labels
     * black.
     */
    private void resetIndicators() {
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        radioButton1.setTextColor(getResources().getColor(R.color.black));
        radioButton2.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog loadingDialog) {
        if (object != null) {
            Response response = JSON.parseObject(object.toString(), Response.class);
            if (response.isSuccess()) {
                JSONArray userJson = JSONArray.parseArray(response.getData().toString());
                if (userJson.size() > 0) {
                    user = JSON.parseObject(userJson.getString(0), User.class);
                    // Views are not touched here; message 0 updates them on the handler.
                    handler.sendEmptyMessage(0);
                }
            } else {
                Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick({R.id.user_centre_laud_layout, R.id.user_centre_comment_layout, R.id.user_centre_report_layout, R.id.user_centre_back, R.id.user_centre_authen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_centre_back:
                finish();
                break;
            case R.id.user_centre_authen:
                Intent intentAuthen = new Intent(activity, WebActivity.class);
                // Opens app/authen.html under the web base URL in WebActivity, with the given
                // title.
                intentAuthen.putExtra("url", ApiConfig.webBaseUrl() + "app/authen.html");
                intentAuthen.putExtra("title", "微达人认证协议");
                activity.startActivity(intentAuthen);
                break;
            case R.id.user_centre_laud_layout:
                // Type 1 is the same type that LaudCountLoader entries count as lauds. On success
                // the local count rises by one, otherwise it falls by one. Message 1 then redraws
                // the text and the rating without reloading from the server.
                new LaudRequester(activity, userId, 1, new LaudRequester.LaudCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success)
                            laudCount++;
                        else
                            laudCount--;
                        handler.sendEmptyMessage(1);
                    }
                });
                break;
            case R.id.user_centre_report_layout:
                // Same as the laud case, but with type 2 and reportCount.
                new LaudRequester(activity, userId, 2, new LaudRequester.LaudCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success)
                            reportCount++;
                        else
                            reportCount--;
                        handler.sendEmptyMessage(1);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Queries userSelectUrl with an id parameter set to userId, and the reply arrives at onResult.
     * Does nothing while apiLoader is null.
     */
    public void requestUserInfo() {
        if (apiLoader != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", userId);
            apiLoader.request(ApiConfig.userSelectUrl, params, JSONObject.class);
        }
    }

    /**
     * Page 0 is a WeixinGroupFragment and page 1 a MyMessageFragment, both created in the
     * constructor for userId and matching radioButton1 and radioButton2.
     */
    private class UserCentrePagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public UserCentrePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(WeixinGroupFragment.newInstance(userId, ""));
            fragments.add(MyMessageFragment.newInstance(userId));
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. An index outside the two pages throws
            // IndexOutOfBoundsException.
            return fragments.get(position);
        }
    }
}
