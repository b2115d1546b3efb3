/*
 * Sends only classify1 to sectionTypeSelectUrl, without a loading dialog, and parses the reply's
 * data, read as a JSON array, into SectionTypeBean objects. Every failure, including a null reply
 * or a server error, ends in an empty list and shows no message.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.section.bean.SectionTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks, as soon as it is built, for the remaining counts of a section's sub-types
 * (ApiConfig.sectionTypeSelectUrl); the callback gets them (none when the request fails).
 */
public class SectionTypeRequest implements NetworkCallback.ResultListener<JSONObject> {

	public interface Callback {
		void onLoaded(ArrayList<SectionTypeBean> datas);
	}

	private Callback callback;

	public SectionTypeRequest(Activity activity, String classify1, Callback callback) {
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("classify1", classify1);
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.sectionTypeSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		ArrayList<SectionTypeBean> types = new ArrayList<SectionTypeBean>();
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			// A success with null data also gives an empty list.
			if (response.isSuccess() && response.getData() != null) {
				types.addAll(JSON.parseArray(response.getData().toString(), SectionTypeBean.class));
			}
		}
		// Runs once per request; an empty list stands for both "no types" and a failure, and
		// callers cannot tell the two apart.
		callback.onLoaded(types);
	}
}
