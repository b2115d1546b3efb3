/*
 * Sends one click-count record per call to the click-count insert endpoint and ignores the
 * server's reply. The record holds a name, a type and the current user id. It is serialized to
 * JSON and sent as the single "clickCount" parameter through a NetworkCallback owned by this
 * object.
 */
package unnamed;

import android.app.Activity;

import com.norronix.app.ApiConfig;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

public class ClickCountReporter implements NetworkCallback.ResultListener<JSONObject>{

	private Activity activity;
	private NetworkCallback<JSONObject> requester;
	
	public ClickCountReporter(Activity activity){
		this.activity = activity;
		this.requester = new NetworkCallback<JSONObject>(this.activity,
				false,this);
	}
	
	/**
	 * Intentionally empty: the result of a report is neither checked nor retried.
	 */
	@Override
	public void onResult(String urlString, JSONObject json, AjaxStatus status,
			LoadingDialog dialog) {
	}
	
	public void reportClick(String typeName,String type){
		HashMap<String, Object> click = new HashMap<String, Object>();
		click.put("name", typeName);
		click.put("type", type);
		click.put("createUser", AppUtils.getCurrentUserId());
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The click map is nested as a JSON string inside the form field, not sent as separate
		// parameters.
		params.put("clickCount", JsonUtils.toJson(click));
		requester.request(ApiConfig.clickCountInsertUrl, params, JSONObject.class);
	}

}
