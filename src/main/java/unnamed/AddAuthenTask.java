/*
 * Sends the request from its constructor, so building the object is the whole action. The response
 * comes back to the same object.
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
 * Submits a paid seller authentication as soon as it is built (ApiConfig.authenInsertUrl, the
 * fields as JSON "authen"); shows the server's answer and closes the form when it is stored.
 */
public class AddAuthenTask implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;

	/**
	 * Fires the request immediately. Creating a second instance sends the authentication again.
	 */
	public AddAuthenTask(Activity activity, HashMap<String, Object> authen) {
		this.activity = activity;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The whole map goes as one JSON string under "authen".
		params.put("authen", JSON.toJSONString(authen));
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.authenInsertUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			// A missing answer shows nothing and leaves the form open.
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		// Closes the form only on success, so a refused authentication can be corrected and sent
		// again.
		if (response.isSuccess()) {
			activity.finish();
		}
	}
}
