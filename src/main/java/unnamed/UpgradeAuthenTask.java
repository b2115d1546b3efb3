/*
 * Sends a seller-authentication upgrade from its constructor, then handles the reply in
 * onResult(). The server's message is always shown. The calling Activity is finished only on
 * success, and a missing reply does nothing.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Upgrades a seller authentication by the paid difference as soon as it is built
 * (ApiConfig.authenUpgradeUrl); shows the server's answer and closes the form when it is done.
 */
public class UpgradeAuthenTask implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;

	/**
	 * The amount is passed under the key "sellerMonery" as given, and the status string is
	 * forwarded unchanged.
	 */
	public UpgradeAuthenTask(Activity activity, String id, int money, String sellerStatus) {
		this.activity = activity;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("sellerMonery", money);
		params.put("sellerStatus", sellerStatus);
		// Building the object is what sends the request, so each construction sends it once more.
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.authenUpgradeUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// Without a reply the Activity stays open and no message is shown.
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		// finish() closes the calling Activity, so this must be built from the screen that should
		// close.
		if (response.isSuccess()) {
			activity.finish();
		}
	}
}
