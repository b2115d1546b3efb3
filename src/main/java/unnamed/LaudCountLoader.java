/*
 * The constructor sends the request at once and keeps only the callback. onResult turns the answer
 * into LaudBean entries and always calls the callback.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.mine.bean.LaudBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks, as soon as it is built, how often a user was liked and reported
 * (ApiConfig.userLaudCountUrl); the callback gets one LaudBean per type (none when it fails).
 * type 0 asks for both.
 */
public class LaudCountLoader implements NetworkCallback.ResultListener<JSONObject> {

	public interface LaudCountCallback {
		void onLoaded(ArrayList<LaudBean> datas);
	}

	private LaudCountCallback callback;

	public LaudCountLoader(Activity activity, String userId, int type, LaudCountCallback callback) {
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// type 0 leaves the key out; any other value is sent as the type filter.
		if (type != 0) {
			params.put("type", type);
		}
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.userLaudCountUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		ArrayList<LaudBean> counts = new ArrayList<LaudBean>();
		// A missing answer or a failed response gives an empty list.
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			if (response.isSuccess() && response.getData() != null) {
				// data is taken as a JSON array, and its text is parsed into one LaudBean per
				// element.
				counts.addAll(JSON.parseArray(response.getData().toString(), LaudBean.class));
			}
		}
		callback.onLoaded(counts);
	}
}
