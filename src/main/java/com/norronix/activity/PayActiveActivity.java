/*
 * Lets a user activate this device's account, either by paying for agent or ordinary-user
 * membership or by confirming that activation already happened on the server. Tapping a radio
 * button sets the mode and the price that the pay button hands to PayFragment. A WeChat pay-result
 * broadcast then triggers queryOrder. onResult routes each response by URL: a successful order
 * query becomes an activate call, and a successful activation returns the user to MainTabActivity.
 * Every exit clears the application's activity list and restarts MainTabActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.norronix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.PayFragment;
import unnamed.SharedPrefs;
import unnamed.AppUtils;
import unnamed.UserInfoLoader;

/**
 * 支付激活界面
 *
 */
public class PayActiveActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

    private TextView deviceView, activeButton, payButton;
    private RadioButton agentRadio, userRadio;
    /**
     * Starts at 300, which matches the agent option, so paying without touching a radio button
     * charges the agent price with isUserMode false.
     */
    private float price = 300.0f;
    /**
     * Set when a radio button is tapped and read twice: when PayFragment opens, and when onResult
     * chooses isJoin after payment, so the mode picked before paying decides the activation type.
     */
    private boolean isUserMode;
    private NetworkCallback<JSONObject> requestHelper;
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_active_activity_layout);

        // One helper serves both the order query and the activation request, and onResult tells
        // them apart by URL.
        requestHelper = new NetworkCallback<JSONObject>(mActivity, true, this);


        mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.pay_active_title));

        deviceView = (TextView) findViewById(R.id.pay_active_device_view);
        deviceView.setText("设备号: " + AlsdApplication.androidId);

        agentRadio = (RadioButton) findViewById(R.id.pay_active_activity_agent);
        userRadio = (RadioButton) findViewById(R.id.pay_active_activity_user);

        activeButton = (TextView) findViewById(R.id.pay_active_activity_active);
        payButton = (TextView) findViewById(R.id.pay_active_activity_pay);

        activeButton.setOnClickListener(this);
        agentRadio.setOnClickListener(this);
        userRadio.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // A stored invitation code hides the pay button and leaves only the activation check; null
        // and the empty string both count as no code.
        inviteCode = SharedPrefs.getString(mActivity, "register_edit_invitecode");
        if(inviteCode != null && !inviteCode.equals("")){
            payButton.setVisibility(View.GONE);
        }else{
            payButton.setVisibility(View.VISIBLE);
        }

        // clearActivities together with FLAG_ACTIVITY_CLEAR_TOP leaves MainTabActivity as the only
        // screen, instead of going back to whatever opened this page.
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((AlsdApplication)mActivity.getApplication()).clearActivities();
                startActivity(intent);
                finish();
            }
        });

        // 注册广播接收器
        IntentFilter updatefilter = new IntentFilter();
        // This action string must match the one tested in payResultReceiver; the receiver is
        // registered on the activity context here and removed in onDestroy.
        updatefilter.addAction("com.norronix.wechat_pay_result");
        updatefilter.setPriority(Integer.MAX_VALUE);
        mActivity.registerReceiver(payResultReceiver, updatefilter);
    }

    /**
     * 激活
     */
    public void activate(String isJoin) {
        // Sends the current user id and the device's androidId; onResult passes isJoin as "0" in
        // user mode and "1" in agent mode.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("createUser", AppUtils.getCurrentUserId());
        params.put("deviceToken", AlsdApplication.androidId);
        params.put("isJoin", isJoin);
        requestHelper.request(ApiConfig.userActivateUrl, params, JSONObject.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch unchecks the other radio by hand, so the two act as a pair; the button
            // text and the price (300 agent, 100 user) always change together.
            case R.id.pay_active_activity_agent:
                isUserMode = false;
                userRadio.setChecked(false);
                payButton.setText(AppUtils.getString2(R.string.pay_agent_money_text));
                price = 300.0f;
                break;
            case R.id.pay_active_activity_user:
                isUserMode = true;
                agentRadio.setChecked(false);
                payButton.setText(AppUtils.getString2(R.string.pay_nomal_money_text));
                price = 100.0f;
                break;
            case R.id.pay_active_activity_active:
                // Asks the server for the user instead of relying on local state, and proceeds
                // only when activateStatus is "1"; with a null or empty user id nothing happens.
                String userId = AppUtils.getCurrentUserId();
                UserInfoLoader action = new UserInfoLoader(mActivity);
                if (userId != null && !userId.equals("")) {
                    action.fetchUserById(userId, new UserInfoLoader.UserCallback() {

                        @Override
                        public void onUser(User user) {
                            if (user != null) {
                                if (user.getActivateStatus().equals("1")) {
                                    // 激活成功，发广播更新我的界面
                                    Intent cast = new Intent();
                                    // The User goes in the "user_info" extra of a local broadcast,
                                    // so only receivers registered through LocalBroadcastManager
                                    // for "com.norronix.user_info" get it.
                                    cast.putExtra("user_info", user);
                                    cast.setAction("com.norronix.user_info");
                                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(cast);

                                    Intent intent = new Intent(mActivity, MainTabActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ((AlsdApplication)mActivity.getApplication()).clearActivities();
                                    mActivity.startActivity(intent);
                                    mActivity.finish();
                                } else {
                                    // A user who is not yet activated and a failed lookup both get
                                    // the same contact-agent message; 1 is the value of
                                    // Toast.LENGTH_LONG.
                                    Toast.makeText(mActivity, AppUtils.getString2(R.string.contact_agent_pay_active),
                                            1).show();
                                }
                            } else {
                                Toast.makeText(mActivity, AppUtils.getString2(R.string.contact_agent_pay_active), 1)
                                        .show();
                            }
                        }
                    });
                }

                break;
            case R.id.pay_active_activity_pay:
                // Passes the current mode and price; for example, after tapping the user radio the
                // fragment gets true and 100.0f.
                PayFragment fragment = PayFragment.newInstance(isUserMode, price);
                fragment.show(getSupportFragmentManager(), "pay");
                break;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key exits to the main tab like the other exits do, and super.onKeyUp still runs
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((AlsdApplication)mActivity.getApplication()).clearActivities();
            startActivity(intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item navigates, but every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((AlsdApplication)mActivity.getApplication()).clearActivities();
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * 查询微信支付订单
     */
    public void queryOrder() {
        // Builds a new helper bound to this activity that replaces the one from onCreate. The
        // order number is read from SharedPrefs, so it must be stored under
        // "current_wechat_pay_orderNo" before the broadcast arrives.
        requestHelper = new NetworkCallback<JSONObject>(this, true, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", SharedPrefs.getString(this, "current_wechat_pay_orderNo"));
        requestHelper.request(ApiConfig.wxpayOrderQueryUrl, params, JSONObject.class);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Any matching broadcast leads to a server-side order query; the payment counts only
            // if the server reports it.
            if ("com.norronix.wechat_pay_result".equals(intent.getAction())) {
                queryOrder();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        if (mActivity != null && payResultReceiver != null) {
            mActivity.unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        if (object != null) {
            // The server message is shown whether or not the call succeeded; a null object or a
            // failed response ends here with no further step.
            Response response = JsonUtils.fromJson(object.toString(), Response.class);
            Toast.makeText(mActivity, response.getMessage(), 1).show();
            if (response.isSuccess()) {
                try {
                    // Activation response: reloads the current user, then restarts MainTabActivity
                    // with "user_pay_update_my_fragment" set to true.
                    if(url.contains("base/yhxx/activate")){
                    	UserInfoLoader.requestCurrentUser(mActivity);
                    	Intent intent = new Intent(mActivity, MainTabActivity.class);
                   	 	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   	 	intent.putExtra("user_pay_update_my_fragment", true);
                   	 	((AlsdApplication)mActivity.getApplication()).clearActivities();
                   	 	mActivity.startActivity(intent);
                   	 	mActivity.finish();
                    }else{
                    	// Any other URL is treated as the order query. Its data is parsed again as
                    	// org.json, and only a trade_state of "SUCCESS" leads to activation; a
                    	// missing trade_state shows the failure toast.
                    	JSONObject json = new JSONObject(response.getData().toString());
                        if (json.has("trade_state") && json.getString("trade_state").equals("SUCCESS")) {
                            activate(isUserMode ? "0" : "1");
                        } else {
                            Toast.makeText(this, "支付失败！", 1).show();
                        }
                    }
                   
                } catch (Exception e) {
                    // Errors from parsing the data again end here and are only printed, so the
                    // screen stays as it is.
                    e.printStackTrace();
                }
            }
        }
    }
}
