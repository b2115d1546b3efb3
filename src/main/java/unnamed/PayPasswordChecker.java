/*
 * Sends the user id, the pay password and the points to ApiConfig.scorePayUrl as soon as it is
 * constructed, with the loading dialog on, and turns the JSON reply into one boolean for the
 * caller. payPass is sent exactly as passed, so the caller must already have put it in the
 * server's form; nothing here changes it.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pays points with the pay password: the server checks the password (in the form the app sends,
 * see SetPayPasswordDialog) and the balance, and takes the points. The callback gets true only
 * when the server took them; otherwise its message is shown.
 */
public class PayPasswordChecker implements NetworkCallback.ResultListener<JSONObject> {

	public interface Callback {
		void onResult(boolean result);
	}

	private Activity activity;
	private Callback callback;

	public PayPasswordChecker(Activity activity, String payPass, int score, Callback callback) {
		this.activity = activity;
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", AppUtils.getUserId());
		params.put("payPass", payPass);
		params.put("score", score);
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.scorePayUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// Starts false, so a missing reply counts as not paid.
		boolean paid = false;
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			paid = response.isSuccess();
			// The server's message is shown whether the payment succeeded or not.
			ToastUtil.show(activity, response.getMessage());
		} else {
			ToastUtil.show(activity, "支付失败，请重试");
		}
		// Runs once per request, on every path, after the toast.
		callback.onResult(paid);
	}
}
