/*
 * Builds and shows the dialog in its constructor, choosing which fields appear from isForget and
 * from whether the cached user already has a pay password. The code button sends an SMS through
 * SmsCodeSender and stays locked until a two-minute countdown ends. submit checks the fields in a
 * fixed order and posts the new password together with either the SMS code or the encoded old
 * password. onResult reads the user again and closes the dialog only on success.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The pay-password dialog, shown by its constructor. isForget false: set the pay password, or
 * change it (the old one is asked for when the user has one). isForget true: reset it with an SMS
 * code sent to the user's phone. The password is 6 digits, typed twice; it goes to the server
 * (walletPayPassUpdateUrl) in the form PayPasswordChecker sends (encode). After a save the cached
 * user is read again.
 */
public class PayPasswordDialog extends Dialog implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private boolean isForget;
	/**
	 * Read once, in the constructor, from the cached user; a null or empty pay password counts as
	 * none. It decides the title, whether the old-password row shows and whether oldPayPass is
	 * sent.
	 */
	private boolean hasPassword;
	private EditText oldEdit, codeEdit, newEdit, confirmEdit;
	private TextView getCodeButton;
	private CountdownTextTimer timer;
	/**
	 * Stops a second SMS request while one is pending or counting down; it is cleared only when
	 * the countdown finishes.
	 */
	private boolean codeSending;

	public PayPasswordDialog(Activity activity, boolean isForget) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.isForget = isForget;
		setContentView(R.layout.pay_password_dialog_layout);
		User user = AppUtils.getUser();
		hasPassword = user != null && user.getPayPass() != null && !user.getPayPass().equals("");
		oldEdit = (EditText) findViewById(R.id.pay_password_old);
		codeEdit = (EditText) findViewById(R.id.pay_password_code);
		newEdit = (EditText) findViewById(R.id.pay_password_new);
		confirmEdit = (EditText) findViewById(R.id.pay_password_confirm);
		getCodeButton = (TextView) findViewById(R.id.pay_password_get_code);
		// The old-password row shows only when changing an existing password; in forget mode the
		// SMS-code row takes its place.
		findViewById(R.id.pay_password_old_layout).setVisibility(!isForget && hasPassword ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_password_code_layout).setVisibility(isForget ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.pay_password_title)).setText(isForget ? "忘记支付密码"
				: hasPassword ? "修改支付密码" : "设置支付密码");
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.pay_password_submit).setOnClickListener(this);
		findViewById(R.id.pay_password_cancel).setOnClickListener(this);
		// 120000 ms in 1000 ms ticks, so the button counts down for two minutes before it can send
		// again.
		timer = new CountdownTextTimer(120000L, 1000L, getCodeButton, new CountdownTextTimer.CountdownListener() {
			@Override
			public void onCountdownFinished() {
				getCodeButton.setText(AppUtils.getString(R.string.again_get_verificode));
				codeSending = false;
			}
		});
		// Shown at once, so callers only need to construct the dialog.
		show();
	}

	/** The pay password as the server keeps and checks it: Base64 of AppUtils.encodePassword. */
	public static String encode(String password) {
		return new String(CryptoUtil.encrypt(AppUtils.encodePassword(password).getBytes(), Base64.DEFAULT));
	}

	/** A pay password is exactly 6 digits. */
	public static boolean isValid(String password) {
		return password != null && password.matches("\\d{6}");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_password_cancel) {
			dismiss();
		} else if (v.getId() == R.id.pay_password_get_code) {
			User user = AppUtils.getUser();
			// With no cached user the tap does nothing and the lock stays off.
			if (!codeSending && user != null) {
				codeSending = true;
				// The phone number comes from the cached user, not from any field; "3" is passed
				// to SmsCodeSender as it stands.
				new SmsCodeSender(activity, timer).sendCode(user.getMobilePhone(), "3");
			}
		} else {
			submit();
		}
	}

	private void submit() {
		String old = oldEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = newEdit.getText().toString().trim();
		// The checks stop at the first failure, so only one toast appears, in this order: code,
		// old password, new password format, then the match with the confirmation.
		if (isForget && code.equals("")) {
			ToastUtil.show(activity, "请先输入验证码");
		} else if (!isForget && hasPassword && !isValid(old)) {
			ToastUtil.show(activity, "原支付密码为6位数字");
		} else if (!isValid(password)) {
			ToastUtil.show(activity, "支付密码必须为6位数字");
		} else if (!password.equals(confirmEdit.getText().toString().trim())) {
			ToastUtil.show(activity, "两次输入的密码不一致");
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", AppUtils.getUserId());
			params.put("payPass", encode(password));
			// At most one proof goes with the request: the SMS code when forgetting, the encoded
			// old password when changing, and none when setting the first password.
			if (isForget) {
				params.put("code", code);
			} else if (hasPassword) {
				params.put("oldPayPass", encode(old));
			}
			new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.walletPayPassUpdateUrl, params,
					JSONObject.class);
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			ToastUtil.show(activity, "请求失败");
			return;
		}
		Response response = JsonUtils.fromJson(object.toString(), Response.class);
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		// On a failed save the dialog stays open, so the user can correct the input and submit
		// again.
		if (response.isSuccess()) {
			new UserInfoLoader(activity);
			UserInfoLoader.requestCurrentUser(activity);
			dismiss();
		}
	}
}
