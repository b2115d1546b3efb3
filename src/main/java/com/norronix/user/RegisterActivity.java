/*
 * Registers a new account by phone number in two steps. A "get code" tap validates the number,
 * starts a two-minute countdown, picks a random six-digit code and posts it to an SMS gateway
 * whose URL and credentials come from SharedPrefs. A register tap checks the protocol box, phone,
 * passwords and that the typed code equals the one last generated, then posts the account data as
 * JSON. Both requests report back through onResponse or onError, which pass messages to the
 * handler so toasts and field updates run there. A successful "register" reply stores the returned
 * session and token, clears the activity stack and opens the main tab screen.
 */
package com.norronix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.AboutActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.Session;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CountdownTextTimer;
import unnamed.ImageCache;
import unnamed.HttpRequestTask;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.SharedPrefs;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Set when a code request starts and cleared only when the countdown finishes, so repeated
     * taps within the two minutes send nothing.
     */
    private boolean codeSending = false;

    private Activity activity;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText verifyCodeEdit;
    private EditText inviteCodeEdit;
    private TextView getVerifyCodeView;
    private TextView registerButton;
    private TextView protocolView;
    private CountdownTextTimer verifyCodeTimer;
    private LoadingDialog loadingDialog;
    /**
     * The code last generated. The register step compares the user's entry against it, and each
     * new send replaces it, so only the most recent code is accepted.
     */
    private int verifyCode;

    private CheckBox protocolCheckBox;
    /**
     * Starts true, so registering is allowed until the box is unchecked; the checkbox listener
     * keeps it in step with the box.
     */
    private boolean protocolAccepted = true;

    /**
     * Created with the activity, so it dispatches on the main looper; the response callbacks post
     * here rather than touching views directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // A message with what 99 fills the code field with its text. Every other message,
            // including the default what of 0 used by onResponse and onError, shows as a long
            // toast.
            if (message.what == 99) {
                verifyCodeEdit.setText((String) message.obj);
            } else
                Toast.makeText(activity, (String) message.obj, Toast.LENGTH_LONG).show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.register_activity_layout);

        // six-digit code in 100000..999999
        verifyCode = new SecureRandom().nextInt(900000) + 100000;

        activity.getActionBar().setTitle(AppUtils.getString2(R.string.register));

        initViews();
        loadingDialog = new LoadingDialog(activity, R.style.dialog);

        // Counts 120000 ms in 1000 ms ticks on getVerifyCodeView. When it ends, the view shows the
        // retry label and codeSending resets, which is the only place a new send is enabled again.
        verifyCodeTimer = new CountdownTextTimer(2 * 60 * 1000, 1 * 1000, getVerifyCodeView, new CountdownTextTimer.CountdownListener() {

            @Override
            public void onCountdownFinished() {
                getVerifyCodeView.setText(AppUtils.getString2(R.string.again_get_verificode));
                codeSending = false;
            }
        });
    }

    public void initViews() {
        userNameEdit = (EditText) findViewById(R.id.register_activity_user_name);
        passwordEdit = (EditText) findViewById(R.id.register_activity_user_password);
        passwordConfirmEdit = (EditText) findViewById(R.id.register_activity_user_password_confirm);
        verifyCodeEdit = (EditText) findViewById(R.id.register_activity_verificode_edit);
        getVerifyCodeView = (TextView) findViewById(R.id.register_activity_get_verificode);
        inviteCodeEdit = (EditText) findViewById(R.id.register_activity_user_invitecode);
        registerButton = (TextView) findViewById(R.id.register_activity_button);

        protocolCheckBox = (CheckBox) findViewById(R.id.protocol_checkbox);
        protocolView = (TextView) findViewById(R.id.protocol);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolAccepted = isChecked;
            }
        });

        // All three clickable views share onClick, which dispatches on the view id.
        getVerifyCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_activity_get_verificode:
                // The phone must be non-empty and pass AppUtils.isMobileNumber before anything is
                // sent; each failure shows a toast and returns without starting the timer.
                if (userNameEdit.getText() == null || userNameEdit.getText().toString().equals("")) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.phone_canot_null), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!AppUtils.isMobileNumber(userNameEdit.getText().toString())) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.phone_format_error), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!codeSending) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.send_verificode_message), Toast.LENGTH_LONG).show();
                    // The lock and the timer start before the request is built, so even when no
                    // gateway URL is stored the button stays locked for the full countdown.
                    codeSending = true;
                    verifyCodeTimer.start();

                    // A fresh code for each send: nextInt returning 23456 gives 123456. A code
                    // from an earlier SMS no longer matches once this runs.
                    verifyCode = new SecureRandom().nextInt(900000) + 100000;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "send");
                    params.put("ua", SharedPrefs.getString(activity, "verificode_ua"));
                    params.put("pwd", SharedPrefs.getString(activity, "verificode_pwd"));
                    params.put("gwid", SharedPrefs.getString(activity, "verificode_gwid"));
                    params.put("mobile", userNameEdit.getText().toString());
                    // The SMS body is a localized prefix, the code digits, then a fixed suffix.
                    params.put("msg", AppUtils.getString2(R.string.register_message_verificode_content) + verifyCode + "，请勿泄露！");
                    String requestUrl = SharedPrefs.getString(activity, "verificode_url");
                    // Without a stored gateway URL no request goes out and only a failure toast
                    // appears.
                    if (requestUrl != null && !requestUrl.equals(""))
                        new HttpRequestTask(requestUrl, params, this).execute();
                    else {
                        Toast.makeText(activity, "短信发送失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.register_activity_button:
                // Checks run in a fixed order and stop at the first failure: protocol, phone
                // empty, phone format, password, confirmation, match, code empty, code value.
                if (!protocolAccepted) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.check_user_protocol_title), Toast.LENGTH_LONG).show();
                    return;
                }

                if (userNameEdit.getText() == null || userNameEdit.getText().toString().equals("")) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.phone_canot_null), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!AppUtils.isMobileNumber(userNameEdit.getText().toString())) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.phone_format_error), Toast.LENGTH_LONG).show();
                    return;
                }

                // length <= 5 rejects anything under six characters, so "abcde" fails and "abcdef"
                // passes.
                if (passwordEdit.getText() == null || passwordEdit.getText().toString().equals("") || passwordEdit.getText().toString().length() <= 5) {
                    Toast.makeText(activity, "密码不能为空且必须大于6位!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (passwordConfirmEdit.getText() == null || passwordConfirmEdit.getText().toString().equals("") || passwordConfirmEdit.getText().toString().length() <= 5) {
                    Toast.makeText(activity, "确认密码不能为空且必须大于6位!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString())) {
                    Toast.makeText(activity, "两次输入的密码不一致!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (verifyCodeEdit.getText() == null || verifyCodeEdit.getText().toString().equals("")) {
                    Toast.makeText(activity, "验证码不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The entry is compared numerically with the stored code, so only the digits of
                // the latest send pass.
                if (verifyCode != Integer.parseInt(verifyCodeEdit.getText().toString())) {
                    Toast.makeText(activity, "验证码错误!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Shown before the request; dismissed in onResponse for a "register" reply or in
                // onError.
                loadingDialog.show();

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("mobilePhone", userNameEdit.getText().toString());
                params.put("passWord", passwordEdit.getText().toString());
                params.put("verifiCode", verifyCodeEdit.getText().toString());
                // The device token is the app-wide androidId.
                params.put("deviceToken", AlsdApplication.androidId);

                // The invite code is sent only when the field has text; otherwise the key is left
                // out.
                if (!inviteCodeEdit.getText().toString().equals(""))
                    params.put("activateCode", inviteCodeEdit.getText().toString());

                try {
                    // The map is serialized by JsonUtils and re-parsed so HttpRequestTask receives
                    // a JSONObject body; if parsing throws, only the stack trace is printed and no
                    // request is sent.
                    JSONObject obj = new JSONObject(JsonUtils.toJson(params).toString());
                    new HttpRequestTask(ApiConfig.userInsertUrl, obj, this).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.protocol:
                // Opens AboutActivity with is_about_file false, whereas the settings screen's
                // About row passes true.
                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra("is_about_file", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only replies whose method is "register" are handled; a reply with any other method name
        // is ignored and leaves the loading dialog as it is.
        if (response != null && response.getMethod().equals("register")) {
            // The server's message is shown through the handler whether or not registration
            // succeeded.
            Message message = new Message();
            message.obj = response.getMessage();
            handler.sendMessage(message);
            if (response.isSuccess()) {
                // The session parsed from the reply data is written under "user_session", its user
                // becomes the current user and its token is saved under requestTokenKey; the
                // invite code text is stored as well.
                Session session = JsonUtils.fromJson(response.getData().toString(), Session.class);
                ImageCache.writeObjectFile("user_session", session);
                AlsdApplication.setCurrentUser(session.getUser());
                SharedPrefs.putString(activity, SharedPrefs.requestTokenKey, session.getToken());
                SharedPrefs.putString(activity, "register_edit_invitecode", inviteCodeEdit.getText().toString());
                Intent intent = new Intent(activity, MainTabActivity.class);
                // CLEAR_TOP together with clearActivities drops the earlier screens, so going back
                // from the main tabs does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((AlsdApplication) activity.getApplication()).clearActivities();
                startActivity(intent);
                finish();
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(String failTip) {
        // A request failure shows the tip as a toast (what 0) and closes the dialog; codeSending
        // is left as it is.
        Message message = new Message();
        message.obj = failTip;
        handler.sendMessage(message);
        loadingDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen. The method returns true for every item, so all menu
        // selections count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
