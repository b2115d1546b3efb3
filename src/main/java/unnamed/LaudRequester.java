/*
 * The constructor sends the request at once with the target user, the type and the logged-in user
 * as creator. onResult turns the server's boolean data into the callback's flag.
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
 * Likes (type 1) or reports (type 2) a user as the logged-in user, as soon as it is built
 * (ApiConfig.userLaudInsertUrl). A second time takes it back: the callback gets true when it was
 * added and false when it was taken back; a refused request only shows the server's message.
 */
public class LaudRequester implements NetworkCallback.ResultListener<JSONObject> {

	public interface LaudCallback {
		void onResult(boolean success);
	}

	private Activity activity;
	private LaudCallback callback;

	public LaudRequester(Activity activity, String userId, int type, LaudCallback callback) {
		this.activity = activity;
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("type", type);
		// AppUtils.getUserId() names who likes or reports; userId is the target.
		params.put("createUser", AppUtils.getUserId());
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.userLaudInsertUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// No answer means neither the callback nor a message.
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		if (response.isSuccess()) {
			// Only a boolean true counts as added; false, null or any other data gives false.
			callback.onResult(Boolean.TRUE.equals(response.getData()));
		} else {
			// The callback is not called for a refused request.
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
