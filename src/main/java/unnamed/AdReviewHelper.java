/*
 * Sends one status change per call and shows whatever message comes back. It does not check
 * success or update any list, so the caller must refresh its own view.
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
 * A manager's review of a red-packet ad: status "2" passes it, "3" deletes it. The server accepts
 * it only from a manager; its message is shown either way.
 */
public class AdReviewHelper implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;

	public AdReviewHelper(Activity activity) {
		this.activity = activity;
	}

	public void updateStatus(String adId, String status) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", adId);
		params.put("status", status);
		// Sends the current user's id, which is what the server uses to accept or refuse the
		// change.
		params.put("userId", AppUtils.getUserId());
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.adStatusUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			// A missing answer gets a generic retry message.
			ToastUtil.show(activity, "操作失败，请重试");
			return;
		}
		// The server's message is shown whether the change succeeded or not.
		ToastUtil.show(activity, JSON.parseObject(object.toString(), Response.class).getMessage());
	}
}
