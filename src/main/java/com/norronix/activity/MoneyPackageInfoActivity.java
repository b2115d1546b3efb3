/*
 * Shows the result of opening a money package. initData reads the package records, the sender and
 * the amount from the launching intent, looks for the current user's record, and fills the bound
 * views, falling back to a cached amount when none was passed. loadAvatar then loads the sender's
 * avatar from that user's first file entry. Both the cancel image and the back key close the
 * screen with RESULT_CANCELED. The fields are filled by ButterKnife in onCreate, so initData
 * depends on that call having run first.
 */
package com.norronix.activity;


import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.AdRecord;
import com.norronix.bean.FileBean;
import com.norronix.bean.User;
import com.norronix.tools.AvatarTransformation;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.AdRecordAdapter;
import unnamed.SharedPrefs;
import unnamed.AppUtils;
import unnamed.ImageLoader;

public class MoneyPackageInfoActivity extends BasicActivity {


    @BindView(R.id.money_top_textview)
    TextView moneyTopTextview;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.cancel_img)
    ImageView cancelImg;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.textView2)
    TextView textView2;
    private ArrayList<AdRecord> adRecords;
    private User sendUser;
    @BindView(R.id.lv_username)
    ListView lv_username;
    @BindView(R.id.text_money)
    TextView textMoney;
    @BindView(R.id.money_package_send_username)
    TextView moneyPackageSendUsername;
    @BindView(R.id.money_package_send_message)
    TextView moneyPackageSendMessage;
    @BindView(R.id.text_money_tips)
    TextView textMoneyTips;

    private AdRecordAdapter adapter;
    private AdRecord currentRecord;
    private boolean hasRecord; //当前用户 是否 拿到钱包了
    private String sendName;
    public DecimalFormat amountFormat;
    private int score; //从上个页面 获取到的钱，为0时 取缓存中的值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_package_info_activity_layout);
        ButterKnife.bind(this);
        getActionBar().hide();
        // The pattern "0" formats numbers as whole digits with no fractional part.
        amountFormat = new DecimalFormat("0");
        // Must run after ButterKnife.bind, since initData writes into the bound views.
        initData();

    }

    public void initData() {
        adRecords = (ArrayList<AdRecord>) getIntent().getSerializableExtra("advertisment_adrecord");
        sendUser = (User) getIntent().getSerializableExtra("create_advertisment_user");
        score = getIntent().getIntExtra("advertisment_score", 0);
        //获取 缓存中的 score
        if (score == 0) {
            score = SharedPrefs.getInt(mActivity, "user_get_current_score");
        }

        if (adRecords != null && adRecords.size() > 0) {
            //只在前5条记录中 查找当前用户的记录
            int size;
            if (adRecords.size() > 5) {
                size = 5;
            } else {
                size = adRecords.size();
            }
            // The loop does not stop at a match, so when several of the first five records belong
            // to the current user the last one wins; with matches at indexes 1 and 3, record 3 is
            // kept.
            for (int i = 0; i < size; i++) {
                if (adRecords.get(i).getCreateUser().equals(AppUtils.getUserId())) {
                    currentRecord = adRecords.get(i);
                }
            }
        } else {
            // An empty list keeps the adapter and the ListView working when the intent carried no
            // records.
            adRecords = new ArrayList<>();
        }
        adapter = new AdRecordAdapter(this, adRecords);
        if (sendUser != null) {
            // An empty name falls back to the mobile phone number, and the label is that sender
            // name plus the red packet suffix; with no sender at all, a fixed default label is
            // used.
            if (sendUser.getName().equals("")) {
                sendName = sendUser.getMobilePhone();
            } else sendName = sendUser.getName();
            moneyPackageSendUsername.setText(sendName+"的红包");
        } else {
            moneyPackageSendUsername.setText("微达人的红包");
        }

        if (currentRecord != null) {
            hasRecord = true;
            // A record found among the first five takes priority over the passed or cached score,
            // and it sets hasRecord for the check below.
            textMoney.setText(currentRecord.getScore());
        } else {
            textMoney.setText("" + score);
        }

        // A score of -1 with no record for the user hides both tip views and shows the "too slow,
        // the packet is emptied" message at 18sp; for example, intent score -1 and none of the
        // first five records belong to the user. In every other case both tip views are made
        // visible.
        if (score==-1 && !hasRecord) {
            textMoneyTips.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            textMoney.setText("手慢了,红包已抢完!");
            textMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            textMoneyTips.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
        }

        lv_username.setAdapter(adapter);
        loadAvatar();
        //缓存 score
        if (score != 0) {
            // Only a nonzero score is stored, so -1 is cached as well and a later launch with
            // score 0 shows it again; with intent score 0 and a cached 12, the screen shows 12 and
            // writes 12 back.
            SharedPrefs.putInt(mActivity, "user_get_current_score", score);
        }

    }

    public void loadAvatar() {
        if (sendUser != null) {
            if (sendUser.getFileList() == null) {
                return;
            }

            // The file list is turned into its string form and parsed as a JSON array, and only
            // the first entry is examined.
            JSONArray files = JSONArray.parseArray(sendUser.getFileList().toString());
            if (files.size() > 0) {
                FileBean bean = JSON.parseObject(files.getString(0), FileBean.class);
                // The avatar loads only when that entry's mkPath is exactly "USERAVATAR"; its url
                // is appended to the web base URL and drawn through AvatarTransformation, with the
                // default head image shown until the load finishes.
                if (bean != null && bean.getMkPath() != null && !bean.getMkPath().equals("") && bean.getMkPath().equals("USERAVATAR")) {
                    String avatarUrl = ApiConfig.webBaseUrl() + bean.getUrl();
                    Glide.with(mActivity).load(avatarUrl).placeholder(mActivity.getResources().getDrawable(R.drawable.default_head)).transform(new AvatarTransformation(mActivity)).into(userIcon);
                }
            }

        }

    }


    @OnClick({R.id.cancel_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_img:
                // Reached through the binder's listener; the cancel result goes to any caller that
                // started this screen for a result.
                setResult(RESULT_CANCELED);
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // The back key is handled on key release and gives the same cancel result as the close
        // image; every key, back included, returns false here.
        if(keyCode== KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        return false;
    }

}
