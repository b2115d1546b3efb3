/*
 * Loads one user's authentication record: the constructor sends createUser=userId to
 * ApiConfig.authenSelectUrl at once, and onResult parses the reply into a Response with fastjson
 * and hands the first element of its data array, as an Authen, to the AuthenCallback. A failed
 * request, an unsuccessful reply and an empty array all reach the callback as null, so callers
 * cannot tell them apart.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.bean.Authen;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks, as soon as it is built, for a user's seller authentication (ApiConfig.authenSelectUrl);
 * the callback gets it, or null when the user has none.
 */
public class AuthenLoader implements NetworkCallback.ResultListener<JSONObject> {

	public interface AuthenCallback {
		void onLoaded(Authen result);
	}

	private AuthenCallback callback;

	public AuthenLoader(Activity activity, String userId, AuthenCallback callback) {
		// Set before the request goes out, so it is in place when onResult runs.
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createUser", userId);
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.authenSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		Authen authen = null;
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			// Data must be a non-empty array; anything else leaves authen null.
			if (response.isSuccess() && response.getData() instanceof JSONArray && ((JSONArray) response.getData()).size() > 0) {
				// Only the first record is used; any others are dropped.
				authen = JSON.parseObject(((JSONArray) response.getData()).getString(0), Authen.class);
			}
		}
		// Called once on every reply, with or without a record.
		callback.onLoaded(authen);
	}
}
