/*
 * Dialog that checks a withdrawal amount and pay password locally before sending them. The user is
 * read once in onCreate. The same snapshot fills the balance text and bounds the amount. After a
 * successful answer the current user is requested again so that other screens pick up the lower
 * points, and the dialog closes.
 */
package com.norronix.wallet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.PayPasswordDialog;
import unnamed.ToastUtil;
import unnamed.UserInfoLoader;

/**
 * Withdrawal to the bound Alipay account (MyWalletActivity): an amount in yuan, at most the
 * user's points / 100, confirmed with the pay password. The server checks the account, real name,
 * pay password and points again, takes the points and records the withdrawal.
 */
public class WithdrawalFragment extends DialogFragment implements View.OnClickListener,
		NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private User user;
	private EditText amountEdit;
	private EditText passwordEdit;

	public static WithdrawalFragment newInstance() {
		return new WithdrawalFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.scheduleDialogTheme);
		// A snapshot: the balance shown and checked does not change while the dialog is open.
		user = AppUtils.getUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.withdrawal_fragment_layout, container, false);
		amountEdit = (EditText) view.findViewById(R.id.withdrawal_amount);
		passwordEdit = (EditText) view.findViewById(R.id.withdrawal_password);
		if (user != null) {
			((TextView) view.findViewById(R.id.withdrawal_account)).setText("提现到支付宝：" + user.getZfbAccount());
			((TextView) view.findViewById(R.id.withdrawal_balance)).setText("可提现：¥"
					+ new DecimalFormat("0.00").format(user.getScore() / 100.0));
		}
		view.findViewById(R.id.withdrawal_submit).setOnClickListener(this);
		view.findViewById(R.id.withdrawal_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.withdrawal_cancel) {
			dismiss();
			return;
		}
		BigDecimal amount;
		try {
			// BigDecimal avoids float rounding. Any text that is not a number counts as zero and
			// gets the "enter an amount" prompt.
			amount = new BigDecimal(amountEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = BigDecimal.ZERO;
		}
		String password = passwordEdit.getText().toString().trim();
		if (amount.signum() <= 0) {
			ToastUtil.show(activity, "请输入提现金额");
		} else if (user == null || amount.movePointRight(2).compareTo(new BigDecimal(user.getScore())) > 0) {
			ToastUtil.show(activity, "积分不足");
		} else if (!PayPasswordDialog.isValid(password)) {
			ToastUtil.show(activity, "支付密码必须为6位数字");
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("createUser", AppUtils.getUserId());
			// toPlainString sends the amount as typed, for example "1.50", never in exponent form.
			params.put("amount", amount.toPlainString());
			// The password is sent only in its PayPasswordDialog.encode form.
			params.put("payPass", PayPasswordDialog.encode(password));
			new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.walletWithdrawalInsertUrl,
					params, JSONObject.class);
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			ToastUtil.show(activity, "请求失败");
			return;
		}
		Response response = JsonUtils.fromJson(object.toString(), Response.class);
		ToastUtil.show(activity, response.getMessage());
		if (response.isSuccess()) {
			// Reloads the current user so that the new points reach the rest of the app.
			new UserInfoLoader(activity);
			UserInfoLoader.requestCurrentUser(activity);
			// Allows state loss because the answer can arrive after the activity has saved its
			// state, when plain dismiss would throw.
			dismissAllowingStateLoss();
		}
	}
}
