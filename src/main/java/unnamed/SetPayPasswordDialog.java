/*
 * Collects a new six-digit pay password twice, plus the current one when changing it, and sends
 * them to the server. The constructor builds and shows the dialog, and the submit button calls
 * submit(). submit() checks the input, encodes each password through encode() and posts the form.
 * onResult() shows the server's message and closes the dialog only on success.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sets the logged-in user's pay password (or changes it, when isChange; then the current one is
 * asked too): six digits, typed twice. The server keeps it in the form PayPasswordChecker sends.
 * Shown by its constructor; dismissed once the server has stored it.
 */
public class SetPayPasswordDialog extends Dialog implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private EditText oldEdit;
	private EditText newEdit;
	private EditText confirmEdit;

	public SetPayPasswordDialog(Activity activity, boolean isChange) {
		super(activity, R.style.dialog);
		this.activity = activity;
		setContentView(R.layout.set_paypass_dialog_layout);
		((TextView) findViewById(R.id.set_paypass_title)).setText(isChange ? "修改支付密码" : "设置支付密码");
		oldEdit = (EditText) findViewById(R.id.set_paypass_old);
		// The old-password field exists in both modes. submit() reads its visibility to decide
		// whether to send oldPayPass, so this line is what separates setting from changing.
		oldEdit.setVisibility(isChange ? View.VISIBLE : View.GONE);
		newEdit = (EditText) findViewById(R.id.set_paypass_new);
		confirmEdit = (EditText) findViewById(R.id.set_paypass_confirm);
		findViewById(R.id.set_paypass_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		show();
	}

	private void submit() {
		String password = newEdit.getText().toString().trim();
		// The check runs after trimming, so " 123456 " passes. "12345" and "12a456" fail and get
		// the six-digit toast without any request.
		if (!password.matches("\\d{6}")) {
			ToastUtil.show(activity, "支付密码为6位数字");
		} else if (!password.equals(confirmEdit.getText().toString().trim())) {
			ToastUtil.show(activity, "两次输入的密码不一致");
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", AppUtils.getUserId());
			params.put("payPass", encode(password));
			// Visibility was fixed in the constructor, so oldPayPass is sent only in change mode.
			// The current password is trimmed and encoded but not checked for format here.
			if (oldEdit.getVisibility() == View.VISIBLE) {
				params.put("oldPayPass", encode(oldEdit.getText().toString().trim()));
			}
			new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.walletPayPassUpdateUrl, params, JSONObject.class);
		}
	}

	private static String encode(String password) {
		// The password goes through AppUtils.encodePassword first. Its bytes are then passed to
		// CryptoUtil.encrypt with the Base64.DEFAULT flag, and the returned bytes are turned back
		// into a String for the form.
		return new String(CryptoUtil.encrypt(AppUtils.encodePassword(password).getBytes(), Base64.DEFAULT));
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// A null reply means no JSON came back. The dialog stays open so the user can submit
		// again.
		if (object == null) {
			ToastUtil.show(activity, "设置失败，请重试");
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		ToastUtil.show(activity, response.getMessage());
		// On failure the server's message is still shown, and the typed fields are kept.
		if (response.isSuccess()) {
			dismiss();
		}
	}
}
