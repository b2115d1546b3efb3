/*
 * Signs a user in and hands off to the main tabs. login() posts username, password and the
 * device's androidId to the auth endpoint, and the reply comes back through onResult from
 * NetworkCallback. On success the session is cached, the current user, username and token are
 * stored, and every open activity is cleared before MainTabActivity starts. A null reply re-runs
 * login, at most twice over the activity's life. The other buttons clear a field or open the
 * find-password or register screen.
 */
package com.norronix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.Session;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AddUserCountAction;
import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ImageCache;
import unnamed.JsonUtils;
import unnamed.SharedPrefs;

public class LoginActivity extends BaseActivity implements View.OnClickListener,NetworkCallback.ResultListener<JSONObject> {
	/**
	 * Holds this activity itself, assigned first in onCreate; every intent, toast and preference
	 * call in the class goes through it.
	 */
	private Activity activity;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	private TextView findPasswordButton;
	private TextView registerButton;
	private ImageView deleteUserNameButton ;
	private ImageView deletePasswordButton ;
	
	private NetworkCallback<JSONObject> requester;
	private boolean loginInProgress;
	private int loginFailCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.login_activity_layout);
		activity.getActionBar().setTitle(AppUtils.getString2(R.string.login));
		// This activity is passed as the result listener, so every request made with requester is
		// answered in onResult.
		requester = new NetworkCallback<JSONObject>(this, true, this);
		bindViews();
	}
	
	
	public void bindViews(){
		userNameEdit = (EditText) findViewById(R.id.login_activity_user_name);
		passwordEdit = (EditText) findViewById(R.id.login_activity_user_password);
		loginButton = (TextView) findViewById(R.id.login_activity_login_button);
		findPasswordButton = (TextView) findViewById(R.id.login_activity_findback_password);
		registerButton = (TextView) findViewById(R.id.login_activity_register);
		deleteUserNameButton = (ImageView) findViewById(R.id.login_activity_delete_username);
		deletePasswordButton = (ImageView) findViewById(R.id.login_activity_delete_password);
		
		loginButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		deleteUserNameButton.setOnClickListener(this);
		deletePasswordButton.setOnClickListener(this);
		
		userNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_activity_delete_username:
			userNameEdit.setText("");
			break;  
		case R.id.login_activity_delete_password:
			passwordEdit.setText("");
			break;
		case R.id.login_activity_login_button:
			login();
			break;
		case R.id.login_activity_findback_password:
			Intent findPasswordIntent = new Intent(activity, FindPassWordActivity.class);
		   	activity.startActivity(findPasswordIntent);
		   	break;
		case R.id.login_activity_register:
			Intent intent = new Intent(activity, RegisterActivity.class);
		   	activity.startActivity(intent);
			break;
		}
	}
	
	public void login(){
		// Both fields must be non-empty; text of only spaces passes this check and is sent as is.
		if (userNameEdit.getText().toString().equals("") || passwordEdit.getText().toString().equals("")) {
			Toast.makeText(activity, AppUtils.getString2(R.string.login_canot_null), Toast.LENGTH_LONG).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userNameEdit.getText().toString());
		params.put("passWord", passwordEdit.getText().toString());
		// The device identifier comes from AlsdApplication.androidId and is sent as deviceToken.
		params.put("deviceToken", AlsdApplication.androidId);
		requester.request(ApiConfig.userAuthUrl, params,
				JSONObject.class);
	}

	@Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog loadingDialog) {
		
        if(object != null){
			Response response =  JsonUtils.parseObject(object.toString(), Response.class);
			if(response.isSuccess()){
		        // The data payload holds the Session, which carries both the user and the request
		        // token stored below.
		        Session session = JsonUtils.parseObject(response.getData().toString(), Session.class);
		        // The whole session is written under the key "user_session" through ImageCache.
		        ImageCache.writeObjectFile("user_session", session);
		        AlsdApplication.setCurrentUser(session.getUser());
		        
				AddUserCountAction countAction = new AddUserCountAction(activity);
				countAction.addUserCount();
				SharedPrefs.putString(activity, SharedPrefs.loginUsernameKey, userNameEdit.getText().toString());
				SharedPrefs.putString(activity, SharedPrefs.requestTokenKey, session.getToken());
 		        Intent intent = new Intent(activity, MainTabActivity.class);
 		       // CLEAR_TOP together with clearActivities leaves MainTabActivity as the only screen
 		       // after login.
 		       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((AlsdApplication) activity.getApplication()).clearActivities();
		   		activity.startActivity(intent);
		   		finish();
	   		}
			// The server message is shown on success and on failure alike; a failed login only
			// shows this toast.
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}else{
			// Retry the login up to two times.
			loginFailCount++;
			// loginFailCount is never reset here, so after two retries later null replies are not
			// retried in this activity instance.
			if(loginFailCount<=2){
				login();
			}
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result arriving with request code 0 closes the login screen as well.
		if (requestCode == 0) {
			finish();
		}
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
