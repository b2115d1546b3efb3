/*
 * Drives a password-reset screen in two server round trips plus an SMS. The code button looks the
 * phone number up on the server. A successful lookup stores the user id and posts to
 * messageHandler, which makes a six-digit code, starts a two-minute countdown and sends the code
 * by SMS through HttpRequestTask. Submit compares the typed code with the stored one and, on a
 * match, posts the new password with the stored user id. Both server replies come back through
 * onResult, which tells them apart by URL; the SMS reply arrives in onResponse.
 */
package com.norronix.user;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;
import com.androidquery.callback.AjaxStatus;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CountdownTextTimer;
import unnamed.HttpRequestTask;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.SharedPrefs;

public class FindPassWordActivity extends BaseActivity implements
		View.OnClickListener, NetworkCallback.ResultListener<JSONObject>,ResponseCallback{

	private EditText phoneEdit;
	private EditText confirmPasswordEdit;
	private EditText verificodeEdit;
	private TextView submitButton;
	private TextView getVerificodeButton;

	private NetworkCallback<JSONObject> requester;
	private LoadingDialog loadingDialog;

	/**
	 * Set true when an SMS goes out and cleared only by the countdown's finish callback, so
	 * further lookups within the 120 s window send no new code.
	 */
	private boolean codeSending = false;
	/**
	 * Always in 100000..999999 because nextInt(900000) yields 0..899999; it is replaced on every
	 * send, so only the latest code matches.
	 */
	private int verificodeCode;
	/**
	 * Taken from the first user in the lookup reply; resetPassword sends whatever is here, null if
	 * no lookup has succeeded.
	 */
	private String userId;

	private CountdownTextTimer countDownTimer;
    
	/**
	 * Counts null replies from both request kinds together for the life of the activity, so the
	 * two kinds share at most two retries.
	 */
	private int failCount = 0 ;
	
	// Sends the SMS verification code once the user lookup has succeeded.
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The lookup was triggered after only an emptiness check, so the phone format is
			// checked here, before any code is made or sent.
			if (phoneEdit.getText() != null
					&& !phoneEdit.getText().toString().equals("")) {
				if (!AppUtils.isMobileNumber(phoneEdit.getText().toString())) {
					Toast.makeText(mActivity,
							AppUtils.getString2(R.string.phone_format_error),
							Toast.LENGTH_LONG).show();
				} else {
					if(!codeSending){
						codeSending = true;
						countDownTimer.start();
						// For example, nextInt returning 42 gives the code 100042.
						verificodeCode = 100000 + new SecureRandom().nextInt(900000);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("type", "send");
						params.put("ua",SharedPrefs
								.getString(mActivity, "verificode_ua"));
						params.put("pwd",SharedPrefs.getString(
								mActivity, "verificode_pwd"));
						params.put("gwid",SharedPrefs.getString(
										mActivity, "verificode_gwid"));
						params.put("mobile", phoneEdit.getText()
								.toString());
						// The SMS text is the resource string, then the code, then a fixed suffix.
						params.put(
								"msg",
								AppUtils.getString2(R.string.findpsw_message_verificode_content)
										+ verificodeCode + "，请勿泄露！");
						// The gateway URL and the ua, pwd and gwid values are read from
						// SharedPrefs; the reply is delivered to onResponse as this activity is
						// the ResponseCallback.
						HttpRequestTask request = new HttpRequestTask(
								SharedPrefs.getString(mActivity,
										"verificode_url"), params,
								FindPassWordActivity.this);
						request.execute();
					}
				}

			} else {
				Toast.makeText(mActivity,
						AppUtils.getString2(R.string.phone_canot_null),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_activity_layout);
		mActivity.getActionBar().setTitle(
				AppUtils.getString2(R.string.find_password_title));
		bindViews();
		// Gives verificodeCode a six-digit value before any SMS exists; it is overwritten when a
		// code is actually sent.
		verificodeCode = 100000 + new SecureRandom().nextInt(900000);
		requester = new NetworkCallback<JSONObject>(mActivity, false, this);
		loadingDialog = new LoadingDialog(mActivity, R.style.dialog);
		
		// Runs 120000 ms in 1000 ms ticks on the code button; when it finishes it restores the
		// button text and allows another send.
		countDownTimer = new CountdownTextTimer(
				120000, 1000,
				getVerificodeButton, new CountdownTextTimer.CountdownListener() {
					@Override
					public void onCountdownFinished() {
						getVerificodeButton.setText(AppUtils
								.getString2(R.string.again_get_verificode));
						codeSending = false;
					}
				});
	}

	public void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.findpw_activity_user_name);
		confirmPasswordEdit = (EditText) findViewById(R.id.findpw_activity_user_password_confirm);
		verificodeEdit = (EditText) findViewById(R.id.findpw_activity_verificode_edit);
		submitButton = (TextView) findViewById(R.id.findpw_activity_button);
		getVerificodeButton = (TextView) findViewById(R.id.findpw_activity_get_verificode);

		submitButton.setOnClickListener(this);
		getVerificodeButton.setOnClickListener(this);
	}

	public void queryUserByPhone() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobilePhone", phoneEdit.getText().toString());
		requester.request(ApiConfig.userSelectUrl, params,
				JSONObject.class);
	}

	public void resetPassword() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("pass", confirmPasswordEdit.getText().toString());
		requester.request(ApiConfig.userPassUrl, params,
				JSONObject.class);
	}

	@Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog loadingDialog) {
        if(object != null){
			Response response =  JsonUtils.parseObject(object.toString(), Response.class);
			if(response.isSuccess()){
				// A successful reply whose URL contains this path is the user lookup; every other
				// successful reply is taken as the password-reset result.
				if(url.contains("yhxx/select")){
					// The data is read as an array and only element 0 is used; an empty array
					// means no user has that number.
					JSONArray list = JSONArray.parseArray(response.getData().toString());
					if(list.size() > 0){
						User user = JsonUtils.parseObject(list.getString(0), User.class);
                        if(user !=null) {
                            userId = user.getId();
                            // The SMS step runs in messageHandler on the thread the handler was
                            // created with, not inside this callback.
                            Message message = new Message();
                            messageHandler.sendMessage(message);
                        }
					}else{
						Toast.makeText(mActivity, "暂无此用户！", Toast.LENGTH_LONG).show();
					}
				}else{
					// The reset succeeded, so the screen moves to MainTabActivity and closes
					// itself.
					Intent intent = new Intent(mActivity, MainTabActivity.class);
		   			mActivity.startActivity(intent);
		   			finish();
				}
	   		}
		}else{
			// Retry the failed request up to two times.
			failCount++;
   			// The first and second null replies re-issue the same request by URL; from the third
   			// on nothing is retried.
   			if(failCount<=2){
   				if(url.contains("yhxx/select")){
   					queryUserByPhone();
   				}else{
   					resetPassword();
   				}
   			}
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpw_activity_get_verificode:
			if (phoneEdit.getText() != null
					&& !phoneEdit.getText().toString().equals("")) {
				queryUserByPhone();
			} else {
				Toast.makeText(mActivity,
						AppUtils.getString2(R.string.phone_canot_null),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.findpw_activity_button:
			if (phoneEdit.getText() != null
					&& !phoneEdit.getText().toString().equals("")) {
				if (!AppUtils.isMobileNumber(phoneEdit.getText().toString())) {
					Toast.makeText(mActivity,
							AppUtils.getString2(R.string.phone_format_error),
							Toast.LENGTH_LONG).show();
				} else {
					if (confirmPasswordEdit.getText() != null
							&& !confirmPasswordEdit.getText().toString()
									.equals("")) {

						if (verificodeEdit.getText() != null
								&& !verificodeEdit.getText().toString()
										.equals("")) {
							// The typed code is compared as an integer, so "0100042" matches
							// 100042.
							if (verificodeCode == Integer.parseInt(verificodeEdit
									.getText().toString())) {
								resetPassword();
							} else {
								Toast.makeText(mActivity, "验证码错误!", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(mActivity, "验证码不能为空!", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(mActivity, "新密码不能为空!", Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
				Toast.makeText(mActivity,
						AppUtils.getString2(R.string.phone_canot_null),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onResponse(Response response) {
		// Only a non-null SMS reply dismisses the loading dialog and shows the server's message.
		if(response!=null){
			loadingDialog.dismiss();
			Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String failTip) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}

		return true;
	}
}
