/*
 * Screen for setting or changing the payment password and for replacing a forgotten one, each step
 * gated by an SMS verification code. onCreate reads the current password from an intent extra. It
 * then picks the label and shows the forgotten-password row only when a password exists, and
 * builds a 120-second countdown on the get-code view. Clicks request a code, or pass the typed
 * code to ChangePSWActivity. isCodeSending blocks repeat requests until the countdown's finish
 * callback clears it.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.base.BasicActivity;

import unnamed.CountdownTextTimer;
import unnamed.SmsCodeSender;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class PayPSWManagerActivity extends BasicActivity {
	private String transPassword;
	/**
	 * True only for a non-null, non-empty user_tranpass extra. It decides the label, the row's
	 * visibility and the change_password extra.
	 */
	private boolean hasTransPassword;
	private Activity activity;
	private boolean isCodeSending = false;
	private CountdownTextTimer countDownTimer;

	@BindView(R.id.change_password)
	TextView changePassword;
	@BindView(R.id.change_password_layout)
	RelativeLayout changePasswordLayout;
	@BindView(R.id.forget_password_layout)
	RelativeLayout forgetPasswordLayout;
	@BindView(R.id.paypass_get_verificode)
	TextView paypassGetVerificode;
	@BindView(R.id.paypass_verificode_editview)
	EditText paypassVerificodeEditview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypsw_manager_activity_layout);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout. The fields are null until this call.
		ButterKnife.bind(this);
		activity = this;
		 getActionBar().setTitle("支付管理");
		transPassword = getIntent().getStringExtra("user_tranpass");
		if (transPassword != null && !transPassword.equals("")) {
			hasTransPassword = true;
		} else {
			hasTransPassword = false;
		}

		if (hasTransPassword) {
			changePassword.setText("修改支付密码");
			forgetPasswordLayout.setVisibility(View.VISIBLE);
		} else {
			changePassword.setText("设置支付密码");
			forgetPasswordLayout.setVisibility(View.GONE);
		}

		// 120000 ms in steps of 1000 ms, so at most 120 ticks on paypassGetVerificode. The timer
		// is handed to each SmsCodeSender, and when it finishes the view shows the retry text
		// again.
		countDownTimer = new CountdownTextTimer(120000L, 1000L, paypassGetVerificode, new CountdownTextTimer.CountdownListener() {
			@Override
			public void onCountdownFinished() {
				paypassGetVerificode.setText(AppUtils.getResString(R.string.again_get_verificode));
				isCodeSending = false;
			}
		});
	}


	@OnClick({ R.id.paypass_get_verificode, R.id.change_password_layout, R.id.forget_password_layout })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.paypass_get_verificode:
			if (isCodeSending == false) {
				// With no logged-in user, a toast asks the user to log in again and isCodeSending
				// stays false, so a later tap can retry.
				if (AppUtils.getUser() != null) {
					SmsCodeSender smsCodeSender = new SmsCodeSender(this, countDownTimer);
					// The user's phone number and the fixed argument "3" are passed as they stand.
					smsCodeSender.sendCode(AppUtils.getUser().getMobilePhone(), "3");
					// Set right after sendCode returns; only onCountdownFinished resets it.
					isCodeSending = true;
				} else {
					ToastUtil.showToast(activity, "请重新登录确定身份");
				}

			}
			break;
		case R.id.change_password_layout:
			// Only an empty code is refused here. The code itself is not checked but carried on in
			// the verificode extra.
			if (paypassVerificodeEditview.getText().toString() != null && !paypassVerificodeEditview.getText().toString().equals("")){
				// The code proves the phone; a password that is set is changed with the old one too.
				Intent intent = new Intent(activity, ChangePSWActivity.class);
				intent.putExtra("verificode", paypassVerificodeEditview.getText().toString());
				// Tells ChangePSWActivity whether a password exists. The forgotten-password path
				// leaves this extra out.
				intent.putExtra("change_password", hasTransPassword);
				startActivity(intent);
			}else{
				ToastUtil.showToast(activity, "请先输入验证码");
			}
			break;
		case R.id.forget_password_layout:
			if (paypassVerificodeEditview.getText().toString() != null && !paypassVerificodeEditview.getText().toString().equals("")){
				// A forgotten password is replaced with the code alone: it stands in for the old one.
				Intent intent = new Intent(activity, ChangePSWActivity.class);
				intent.putExtra("verificode", paypassVerificodeEditview.getText().toString());
				startActivity(intent);
			}else{
				ToastUtil.showToast(activity, "请先输入验证码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button closes the screen. true is returned for every item, handled or not.
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}
}
