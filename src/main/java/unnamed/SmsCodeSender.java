/*
 * Requests an SMS verification code for a phone number and drives the caller's CountdownTextTimer
 * from the reply. sendCode() posts the number and type, and onResult() shows the outcome. The
 * timer is started only after the server confirms the code was sent; in every other case
 * onFinish() is called.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the server to text a verification code to a phone (type "3": the pay password) and, once
 * it is sent, starts the countdown on the code button. The server's message is shown.
 */
public class SmsCodeSender implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private CountdownTextTimer timer;

	public SmsCodeSender(Activity activity, CountdownTextTimer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	public void sendCode(String mobile, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobilePhone", mobile);
		params.put("type", type);
		// The false argument is passed to NetworkCallback here, while the dialogs in this package
		// pass true.
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.walletSmsCodeUrl, params,
				JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show();
			// The timer is finished instead of started, so no countdown begins when nothing came
			// back.
			timer.onFinish();
			return;
		}
		Response response = JsonUtils.fromJson(object.toString(), Response.class);
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		// Only a successful reply starts the countdown; a refusal finishes the timer just as a
		// missing reply does.
		if (response.isSuccess()) {
			timer.start();
		} else {
			timer.onFinish();
		}
	}
}
