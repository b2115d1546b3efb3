/*
 * Fetches the child categories of parentId as soon as it is constructed, so building one is what
 * sends the request. onResult() parses the data into TypeItems. For the top level it caches the
 * list to a file before handing it to the listener. Failures are shown as a long toast, and a
 * missing reply is silently ignored.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.TypeItem;
import com.norronix.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the categories under one parent (0 = the home grid's categories) as soon as it is built,
 * and hands them to the listener. The home categories are also written to the file cache
 * "app_type_data", which MainFragment reads before asking again.
 */
public class TypeItemLoader implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private int parentId;
	private TypeLoadListener listener;

	public TypeItemLoader(Activity activity, int parentId, TypeLoadListener listener) {
		this.activity = activity;
		this.parentId = parentId;
		this.listener = listener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The id is sent as a string, so parent 0 goes as "0".
		params.put("parentId", String.valueOf(parentId));
		new NetworkCallback<JSONObject>(activity, false, this)
				.request(ApiConfig.classifySelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject json, AjaxStatus status, LoadingDialog dialog) {
		// No reply means the listener is never called, so callers must not wait on it.
		if (json == null) {
			return;
		}
		Response response = JsonUtils.fromJson(json.toString(), Response.class);
		if (response.isSuccess()) {
			// The data is parsed from its text form into TypeItems and copied into an ArrayList
			// for the listener.
			ArrayList<TypeItem> items = new ArrayList<TypeItem>(
					JSONArray.parseArray(response.getData().toString(), TypeItem.class));
			// Only a non-empty top-level list is cached, so an empty reply never overwrites an
			// earlier cached set.
			if (parentId == 0 && items.size() > 0) {
				ImageCache.writeObjectFile("app_type_data", items);
			}
			listener.onTypeLoaded(items);
		} else {
			// The listener is not called on failure, so callers see nothing beyond the toast.
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public interface TypeLoadListener {
		void onTypeLoaded(ArrayList<TypeItem> items);
	}
}
