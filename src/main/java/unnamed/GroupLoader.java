/*
 * Both load variants build the same page parameters, add their filters and send them to
 * groupSelectUrl. onResult parses the answer and calls the listener stored by the latest request.
 * Empty filter values are not sent at all.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.WeChatGroup;
import com.norronix.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads one page (from 1, PAGE_SIZE groups) of a user's WeChat groups (groupSelectUrl), by review
 * status or by industry, city and kind (groupClassify). The listener gets the page's groups, an
 * empty list when the server has none or fails.
 */
public class GroupLoader implements NetworkCallback.ResultListener<JSONObject> {

	public static final int PAGE_SIZE = 10;

	public interface OnGroupsLoadedListener {
		void onGroupsLoaded(ArrayList<WeChatGroup> datas);
	}

	private Activity activity;
	private OnGroupsLoadedListener listener;

	public GroupLoader(Activity activity) {
		this.activity = activity;
	}

	public void load(String userId, int page, String status, OnGroupsLoadedListener listener) {
		HashMap<String, Object> params = pageParams(userId, page);
		put(params, "status", status);
		request(params, listener);
	}

	public void load(String userId, int page, String industry, String city, String groupType, OnGroupsLoadedListener listener) {
		HashMap<String, Object> params = pageParams(userId, page);
		put(params, "industry", industry);
		put(params, "city", city);
		put(params, "groupClassify", groupType);
		request(params, listener);
	}

	/**
	 * userId is sent only when non-empty; pageIndex, as given, and pageSize are always sent.
	 */
	private static HashMap<String, Object> pageParams(String userId, int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		put(params, "userId", userId);
		params.put("pageIndex", page);
		params.put("pageSize", PAGE_SIZE);
		return params;
	}

	/**
	 * Null or empty values leave the key out, so for example city "" sends no city filter rather
	 * than an empty one.
	 */
	private static void put(HashMap<String, Object> params, String key, String value) {
		if (value != null && !value.equals("")) {
			params.put(key, value);
		}
	}

	private void request(HashMap<String, Object> params, OnGroupsLoadedListener listener) {
		// Kept for onResult, which answers whichever listener the most recent request set.
		this.listener = listener;
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.groupSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		ArrayList<WeChatGroup> groups = new ArrayList<WeChatGroup>();
		// A missing answer, a failed response, data that is not an object, or a missing list all
		// end in an empty list, so the listener is always called.
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			if (response.isSuccess() && response.getData() instanceof com.alibaba.fastjson.JSONObject) {
				JSONArray list = ((com.alibaba.fastjson.JSONObject) response.getData()).getJSONArray("list");
				if (list != null) {
					// The list is serialized and parsed again to get typed WeChatGroup beans.
					groups.addAll(JSON.parseArray(list.toJSONString(), WeChatGroup.class));
				}
			}
		}
		listener.onGroupsLoaded(groups);
	}
}
