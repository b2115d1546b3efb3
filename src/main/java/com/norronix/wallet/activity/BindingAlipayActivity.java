/*
 * Lets the user bind or change the Alipay account used by the wallet. onCreate reads any account
 * and real name passed in, then either shows the current binding with a masked name or hides that
 * row. The button handler checks the entered account and name, sends one saveUser update through
 * UserInfoLoader, returns both values to the caller and finishes. The home button and the back key
 * both finish the screen.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.base.BasicActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.ToastUtil;
import unnamed.UserInfoLoader;
import unnamed.AppUtils;

public class BindingAlipayActivity extends BasicActivity {
    @BindView(R.id.binding_acount)
    EditText bindingAcount;
    @BindView(R.id.binding_username)
    EditText bindingUsername;
    @BindView(R.id.binding_button)
    TextView bindingButton;
    @BindView(R.id.binding_my_account)
    TextView bindingMyAccount;
    @BindView(R.id.binding_my_account_layout)
    LinearLayout bindingMyAccountLayout;

    private Activity activity;
    public static final String EMAIL_PATTERN = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    private String alipayAccount;
    private String realName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_alipay_activity_layout);
        ButterKnife.bind(this);

        activity = this;
        getActionBar().setTitle("绑定支付宝");

        alipayAccount = getIntent().getStringExtra("binding_alipayAcount");
        realName = getIntent().getStringExtra("binding_cname");

        // Only a non-empty account shows the bound row. The row text and the 修改绑定 label are set
        // only when a real name came too, so an account without a name leaves both at their layout
        // defaults.
        if (alipayAccount != null && !alipayAccount.equals("")) {
            //设置已绑定支付宝账号
            bindingMyAccountLayout.setVisibility(View.VISIBLE);
            if (realName != null && !realName.equals("")) {
                StringBuffer maskedName = new StringBuffer(realName);
                // Replaces the second character with two asterisks: 张三丰 becomes 张**丰, and a
                // one-character name gets ** appended.
                maskedName.replace(1,2,"**");
                bindingMyAccount.setText("您已绑定支付宝" + alipayAccount + "(" + maskedName.toString() + ")");
                bindingButton.setText("修改绑定");
            }
        } else {
            bindingMyAccountLayout.setVisibility(View.GONE);
            bindingButton.setText("立即绑定");
        }
    }

    @OnClick(R.id.binding_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.binding_button:
                // Both inputs are trimmed first, so whitespace-only entries count as empty. The
                // account is checked before the name, and both before the account's format.
                String acount = bindingAcount.getText().toString().trim();
                String cname = bindingUsername.getText().toString().trim();
                if (acount != null && !acount.equals("")) {
                    if (cname != null && !cname.equals("")) {
                        // The account must be a phone number per AppUtils.isPhoneNumber or
                        // match EMAIL_PATTERN. Otherwise a toast is shown and no update is sent.
                        if(!AppUtils.isPhoneNumber(acount) && !Pattern.matches(EMAIL_PATTERN, acount)){
                            Toast.makeText(this,"支付宝账号不合法", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        UserInfoLoader action = new UserInfoLoader(activity);

                        // Account and real name go out in one update call with the session user
                        // id: a loader's requests share one callback, so two at once would clash.
                        HashMap<String,Object> paramsZFB = new HashMap<>();
                        paramsZFB.put("zfbAccount", acount);
                        paramsZFB.put("name",cname);
                        paramsZFB.put("id", AppUtils.getUserId());
                        action.saveUser(paramsZFB);

                        Intent intent = new Intent();
                        intent.putExtra("user_alipay_acount", acount);
                        intent.putExtra("user_alipay_cname", cname);
                        // The caller gets the new account and name as extras.
                        activity.setResult(RESULT_OK, intent);
                        // The screen finishes as soon as saveUser returns and the result is set.
                        activity.finish();
                    } else {
                        ToastUtil.show(activity, "用户真实姓名不能为空");
                    }
                } else {
                    ToastUtil.show(activity, "支付宝账号不能为空");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (bindingAcount.getText().toString() != null && !bindingAcount.getText().toString().trim().equals("")) {
                Intent intent = new Intent();
                intent.putExtra("user_alipay_acount", bindingAcount.getText().toString().trim());
                intent.putExtra("user_alipay_cname", bindingUsername.getText().toString().trim());
            }
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on the back key, yet returns true for every key-up event, so other keys are
        // consumed here too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bindingAcount.getText().toString() != null && !bindingAcount.getText().toString().trim().equals("")) {
                Intent intent = new Intent();
                intent.putExtra("user_alipay_acount", bindingAcount.getText().toString().trim());
                intent.putExtra("user_alipay_cname", bindingUsername.getText().toString().trim());
            }
            finish();
        }
        return true;
    }
}
