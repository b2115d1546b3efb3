/*
 * Sends one usage count to ApiConfig.userCountInsertUrl: addUserCount packs the current user id
 * and the device's androidId into a map, serializes it to JSON and posts that text as the single
 * parameter "userCount". The NetworkCallback built in the constructor carries the request and
 * calls back the empty onResult.
 */
package unnamed;

import android.app.Activity;

import com.androidquery.callback.AjaxStatus;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Counts a login on the server (who logged in, on which device). The reply is ignored, as with
 * ClickCountReporter.
 */
public class AddUserCountAction implements NetworkCallback.ResultListener<JSONObject> {

	private NetworkCallback<JSONObject> requester;

	public AddUserCountAction(Activity activity) {
		this.requester = new NetworkCallback<JSONObject>(activity, false, this);
	}

	public void addUserCount() {
		HashMap<String, Object> count = new HashMap<String, Object>();
		// With no login this puts a null createUser into the map.
		count.put("createUser", AppUtils.getCurrentUserId());
		count.put("deviceToken", AlsdApplication.androidId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The count travels as one JSON string inside the form parameters, not as separate fields.
		params.put("userCount", JsonUtils.toJson(count).toString());
		requester.request(ApiConfig.userCountInsertUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
	}
}
