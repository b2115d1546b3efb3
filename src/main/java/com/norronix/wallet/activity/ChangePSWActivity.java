/*
 * Sets or changes the wallet payment password. onCreate picks the mode from the intent and the
 * current user, and shows the old-password row only when changing. A button click stores the three
 * inputs and checks the old password in change mode. validateInputs then checks the new and
 * confirm values and calls submitPassword, which posts the encoded passwords to the pay-password
 * update endpoint. onResult toasts the server message and, on success, reloads the current user
 * and closes the screen.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.PayPasswordDialog;
import unnamed.ToastUtil;
import unnamed.UserInfoLoader;

public class ChangePSWActivity extends BasicActivity implements NetworkCallback.ResultListener<JSONObject> {
    private Activity activity;
    private String oldPsw;
    private String newPsw;
    private String confirmPsw;

    @BindView(R.id.ed_old_psw)
    EditText edOldPsw;
    @BindView(R.id.ed_new_psw)
    EditText edNewPsw;
    @BindView(R.id.ed_con_psw)
    EditText edConPsw;
    @BindView(R.id.bt_con_psw)
    Button btConPsw;
    @BindView(R.id.change_password_old_layout)
    LinearLayout changePasswordOldLayout;

    private boolean isChangingPassword;
    /**
     * The SMS code PayPSWManagerActivity sends as "verificode"; on its forgot-password row it
     * stands in for the old password, and its change row ("change_password") asks for both.
     */
    private String verifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepay_psw_activity_layout);
        ButterKnife.bind(this);
        activity = this;
        verifyCode = getIntent().getStringExtra("verificode");
        User user = AppUtils.getUser();
        // The change_password extra defaults to true only when no verificode came, and change mode
        // also needs a signed-in user with a non-empty pay password. With a code and no extra, or
        // with no saved pay password, the screen sets a new password and hides the old-password
        // row.
        isChangingPassword = getIntent().getBooleanExtra("change_password", verifyCode == null) && user != null && !TextUtils.isEmpty(user.getPayPass());
        if (isChangingPassword) {
            getActionBar().setTitle("修改支付密码");
            changePasswordOldLayout.setVisibility(View.VISIBLE);
        } else {
            getActionBar().setTitle("设置支付密码");
            changePasswordOldLayout.setVisibility(View.GONE);
        }


    }

    public void submitPassword() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", AppUtils.getUserId());
        params.put("payPass", PayPasswordDialog.encode(newPsw));
        // The SMS code is sent only if one was passed in, and oldPayPass only in change mode, so
        // each request carries only what this mode collected.
        if (verifyCode != null) {
            params.put("code", verifyCode);
        }
        if (isChangingPassword) {
            params.put("oldPayPass", PayPasswordDialog.encode(oldPsw));
        }
        // Passes this activity as the listener, so the response comes back through onResult.
        new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.walletPayPassUpdateUrl, params, JSONObject.class);
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        // A null reply is dropped without a toast. Otherwise the server message is toasted
        // whatever the outcome, and only a success refreshes the user and finishes.
        if (object != null) {
            Response response = JsonUtils.fromJson(object.toString(), Response.class);
            ToastUtil.show(activity, response.getMessage());
            if (response.isSuccess()) {
                new UserInfoLoader(activity);
                UserInfoLoader.requestCurrentUser(activity);
                finish();
            }
        }
    }

    @OnClick(R.id.bt_con_psw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_con_psw:
                oldPsw = edOldPsw.getText().toString();
                newPsw = edNewPsw.getText().toString();
                confirmPsw = edConPsw.getText().toString();
                if (isChangingPassword) {
                    // In change mode, the old password must be exactly six characters before the
                    // new ones are checked. Set mode goes straight to validateInputs.
                    if (TextUtils.isEmpty(oldPsw) || oldPsw.length() != 6) {
                        ToastUtil.show(activity, "原来的密码不能为空或密码长度不正确");
                        break;
                    } else {
                        validateInputs();
                    }
                }else{
                    validateInputs();
                }
                break;
        }
    }

    public void validateInputs(){
        // Checks run in order and stop at the first failure: the new password, then the
        // confirmation, each exactly six characters, then equality. For example, 123456 and 123457
        // pass both length checks but fail the match.
        if (TextUtils.isEmpty(newPsw) || newPsw.length() != 6) {
            ToastUtil.show(activity, "新的密码不能为空或密码长度不正确");
        } else if (TextUtils.isEmpty(confirmPsw) || confirmPsw.length() != 6) {
            ToastUtil.show(activity, "确认密码不能为空或密码长度不正确");
        } else if (!newPsw.equals(confirmPsw)) {
            ToastUtil.show(activity, "新密码和确认密码不一致");
        } else {
            submitPassword();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return true;
    }
}
