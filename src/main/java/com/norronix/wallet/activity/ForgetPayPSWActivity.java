/*
 * Resets the payment password. The user enters a phone number, asks for an SMS code, then types
 * the code and the new password twice and submits. onCreate binds the views, builds a 120-second
 * countdown on the code button and adds two check-box listeners that show or mask the password
 * fields. In onClick, the code button passes the phone checks and then requestSmsCode, which is
 * guarded by isCodeSending. The reset button runs validateInput, which calls resetPassword only
 * when every check passes. The server reply arrives in onResult, which shows its message and, on
 * success, reloads the user and closes the screen.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CountdownTextTimer;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.PayPasswordDialog;
import unnamed.SmsCodeSender;
import unnamed.UserInfoLoader;

/**
 * 支付密码的界面
 */
public class ForgetPayPSWActivity extends BasicActivity implements NetworkCallback.ResultListener<JSONObject> {
    /**
     * Set to this in onCreate and used as the Context for toasts, the SMS sender and the network
     * call.
     */
    private Activity activity;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edi_codenumber)
    EditText editCodenumber;
    @BindView(R.id.but_code)
    Button butCode;
    @BindView(R.id.edit_word)
    EditText editWord;
    @BindView(R.id.password_check)
    CheckBox passwordCheck;
    @BindView(R.id.password_sure)
    EditText passwordSure;
    @BindView(R.id.password_check_sure)
    CheckBox passwordCheckSure;
    @BindView(R.id.reset_password)
    Button resetPassword;
    private CountdownTextTimer countDownTimer;
    /**
     * Set true when a send starts. In the shown code only onCountdownFinished sets it back to
     * false, so while it is true further taps on the code button send nothing.
     */
    private boolean isCodeSending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pay_psw_activity_layout);
        // Binding must come after setContentView so the ids resolve, and before the timer is
        // built, because the timer is handed butCode.
        ButterKnife.bind(this);

        getActionBar().setTitle("忘记支付密码");
        activity = this;
        // 120-second countdown on the code button; finishing allows another send.
        countDownTimer = new CountdownTextTimer(120000L, 1000L, butCode, new CountdownTextTimer.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the button gets the retry label and the send guard is
                // cleared, so the next tap can request a new code.
                butCode.setText(AppUtils.getString(R.string.again_get_verificode));
                isCodeSending = false;
            }
        });

        // The visibility toggle lives in a checked-change listener. onClick does not handle these
        // check boxes.
        passwordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    //如果选中，显示密码
                    editWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    editWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });
        passwordCheckSure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    //如果选中，显示密码
                    passwordSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    passwordSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

    }

    /**
     * 按钮的点击监听
     * @param view
     */
    @OnClick({R.id.but_code, R.id.password_check, R.id.password_check_sure, R.id.reset_password})
    public void onClick(View view) {
        // Clicks on password_check and password_check_sure fall to the default branch. Their
        // effect comes from the checked-change listeners set in onCreate.
        switch (view.getId()) {
            case R.id.but_code:
                // The phone is trimmed before the checks, so input of only spaces reports an empty
                // number. Only a number that passes AppUtils.isMobileNumber reaches
                // requestSmsCode.
                String phone = editPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (AppUtils.isMobileNumber(phone)) {
                        requestSmsCode();
                    } else {
                        Toast.makeText(activity, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "手机号码为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Nothing is sent to the server from here directly. validateInput decides whether
            // resetPassword runs.
            case R.id.reset_password:
                validateInput();
                break;
            default:
                break;
        }
    }


    /**
     * 短信验证码请求
     */
    private void requestSmsCode() {
        // A tap while a send is still counted as active is ignored without any message.
        if (!isCodeSending) {
            isCodeSending = true;
            // The phone is read and trimmed again here, giving the same value onClick has just
            // checked.
            new SmsCodeSender(activity, countDownTimer).sendCode(editPhone.getText().toString().trim(), "3");
        }
    }

    /**
     * 重置支付密码: the code sent to the user's phone stands in for the old password.
     */
    private void resetPassword() {
        // Sends the user id, the trimmed code and the new password encoded by
        // PayPasswordDialog.encode. Only the encoded value is put in the map.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", AppUtils.getUserId());
        params.put("code", editCodenumber.getText().toString().trim());
        params.put("payPass", PayPasswordDialog.encode(editWord.getText().toString().trim()));
        // This activity is passed as the listener, so the server reply comes back through
        // onResult.
        new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.walletPayPassUpdateUrl, params, JSONObject.class);
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        // When object is null, nothing is shown and the screen stays open.
        if (object != null) {
            Response response = JsonUtils.fromJson(object.toString(), Response.class);
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            // On success, the current user is requested again before finishing, so screens that
            // read the cached user can pick up the new state.
            if (response.isSuccess()) {
                new UserInfoLoader(activity);
                UserInfoLoader.requestCurrentUser(activity);
                finish();
            }
        }
    }

    /**
     * 对输入进行验证
     */
    public void validateInput() {
        // The phone is only checked for emptiness here, and without trimming. Its format is
        // checked only on the code-button path.
        if (TextUtils.isEmpty(editPhone.getText().toString())) {
            Toast.makeText(this, "手机号码为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(editCodenumber.getText().toString().trim()) || editCodenumber.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "验证码为空或小于6位", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(editWord.getText().toString().trim()) || editWord.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "支付密码为空或小于6位", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(passwordSure.getText().toString().trim()) || passwordSure.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "确认密码为空或小于6位", Toast.LENGTH_SHORT).show();

        } else if (!TextUtils.equals(editWord.getText().toString().trim(), passwordSure.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            resetPassword();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returning true for every item marks all menu selections as handled, including those not
        // matched above.
        return true;
    }
}
