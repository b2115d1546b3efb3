/*
 * Shows the user's wallet: points, their money value, the bound account and the payment-password
 * options. onCreate reads the cached user once, fills the balance labels, decides hasPayPassword
 * and calls refreshAccountViews, which sets the account text and the password rows from zfbAccount
 * and hasPayPassword. Recharge and withdrawal are allowed only when zfbAccount and realName are
 * both non-empty. The binding row opens BindingAlipayActivity for a result, and onActivityResult
 * copies the returned values into those two fields and refreshes the views.
 */
package com.norronix.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.bean.User;
import com.norronix.wallet.fragment.WithdrawalFragment;

import java.text.DecimalFormat;

import unnamed.PayPasswordDialog;
import unnamed.ToastUtil;
import unnamed.AppUtils;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BasicActivity {
    /**
     * Request code passed to startActivityForResult for the binding screen and matched in
     * onActivityResult.
     */
    private static final int REQUEST_BINDING_ALIPAY = 1001;

    @BindView(R.id.mybagac_back)
    ImageView mybagacBack;
    @BindView(R.id.withdrawal_button)
    TextView withdrawalButton;
    @BindView(R.id.recharge_button)
    TextView rechargeButton;
    @BindView(R.id.money)
    TextView tvMoney;
    @BindView(R.id.my_bag_translist)
    RelativeLayout myBagTranslist;
    @BindView(R.id.alipay_account)
    TextView alipayAccount;
    @BindView(R.id.bag_binding_alipay)
    RelativeLayout bagBindingAlipay;
    @BindView(R.id.change_password)
    TextView changePassword;
    @BindView(R.id.change_password_layout)
    RelativeLayout changePasswordLayout;
    @BindView(R.id.forget_password_layout)
    RelativeLayout forgetPasswordLayout;
    private User user;
    private String payPassword;
    private boolean hasPayPassword;
    @BindView(R.id.score)
    TextView score;
    /**
     * zfbAccount and realName start empty so that with no user the screen shows an unbound
     * account. They can later become null from user getters or from missing intent extras, which
     * is why each check tests both null and "".
     */
    private String zfbAccount = "";
    private String realName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because this layout has its own back view, mybagac_back.
        getActionBar().hide();
        setContentView(R.layout.my_wallet_activity_layout);
        ButterKnife.bind(this);
        //获取用户信息,取出积分等信息
        user = AppUtils.getUser();
        if (user != null) {
            zfbAccount = user.getZfbAccount();
            realName = user.getName();
            payPassword = user.getPayPass();
            score.setText(user.getScore() + "积分");
            DecimalFormat df = new DecimalFormat("0.00");
            // Points are shown as money at 100 points per unit, for example 1234 points gives
            // 12.34. Dividing by 100.0 keeps the fraction, and the "0.00" pattern always prints
            // two decimals, so 5 points shows 0.05.
            double num = user.getScore() / 100.0;
            String money = df.format(num);
            tvMoney.setText("人民币:" + money);
        }
        //判断用户信息里的支付密码是否为空
        if (payPassword == null || payPassword.equals("")) {
            hasPayPassword = false;
        } else {
            hasPayPassword = true;
        }
        refreshAccountViews();
    }

    /**
     * 刷新界面中的账户信息的状态
     */
    public void refreshAccountViews() {
        if (zfbAccount == null || zfbAccount.equals("")) {
            alipayAccount.setText("请先绑定支付宝账号!");

        } else {
            alipayAccount.setText(zfbAccount);
        }

        // With a password the row offers to change it and the forget row is shown. Without one it
        // offers to set it and the forget row is removed from the layout, so "forget" is reachable
        // only when a password exists.
        if (hasPayPassword == true) {
            changePassword.setText("修改支付密码");
            forgetPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            changePassword.setText("设置支付密码");
            forgetPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 详细界面的点击监听
     * @param view
     */
    @OnClick({R.id.mybagac_back, R.id.withdrawal_button, R.id.recharge_button, R.id.my_bag_translist, R.id.bag_binding_alipay, R.id.change_password_layout, R.id.forget_password_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mybagac_back:
                finish();
                break;
            case R.id.recharge_button:
                // Recharge and withdrawal both check the account first and the real name second,
                // so an unbound user sees only the account message.
                if (zfbAccount == null || zfbAccount.equals("")) {
                    ToastUtil.show(mActivity, "请先绑定支付宝账号!");
                } else if (realName == null || realName.equals("")) {
                    ToastUtil.show(mActivity, "请务必填写真实姓名!");
                } else {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.withdrawal_button:
                if (zfbAccount == null || zfbAccount.equals("")) {
                    ToastUtil.show(mActivity, "请先绑定支付宝账号!");
                } else if (realName == null || realName.equals("")) {
                    ToastUtil.show(mActivity, "请务必填写真实姓名!");
                } else {
                    // The withdrawal form is a dialog fragment shown through the support fragment
                    // manager under the tag "withdrawal".
                    WithdrawalFragment withdrawalDialog = WithdrawalFragment.newInstance();
                    withdrawalDialog.show(getSupportFragmentManager(), "withdrawal");
                }
                break;
            case R.id.my_bag_translist:
                Intent intent = new Intent(this, RechargeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.bag_binding_alipay://绑定支付宝按钮
                //传递支付账号和姓名
                Intent bindIntent = new Intent(this, BindingAlipayActivity.class);
                // The current account and name are passed so the binding screen can start from
                // them. Its reply is read in onActivityResult under different extra keys.
                bindIntent.putExtra("binding_alipayAcount", zfbAccount);
                bindIntent.putExtra("binding_cname", realName);
                startActivityForResult(bindIntent, REQUEST_BINDING_ALIPAY);
                break;
            case R.id.change_password_layout://设置支付密码
                // Both password rows open PayPasswordDialog. The second argument is false here and
                // true for the forget row.
                new PayPasswordDialog(mActivity, false);
                break;
            case R.id.forget_password_layout://忘记支付密码

                new PayPasswordDialog(mActivity, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_BINDING_ALIPAY:
                // resultCode is not checked, so any returned data replaces both values. A missing
                // extra becomes null, and refreshAccountViews then shows the bind prompt again.
                if (data != null) {
                    zfbAccount = data.getStringExtra("user_alipay_acount");
                    realName = data.getStringExtra("user_alipay_cname");
                    refreshAccountViews();
                }
                break;
            default:
                break;
        }
    }


}
