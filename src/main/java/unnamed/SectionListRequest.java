/*
 * Posts the caller's parameter map unchanged to sectionListUrl without a loading dialog and parses
 * the list inside the reply's data into BaseBean posts. A server failure shows its message and a
 * null reply shows nothing; in both cases the callback still runs, with an empty list.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks, as soon as it is built, for one page of a section's posts (ApiConfig.sectionListUrl with
 * the caller's classify1, classify2, keyword, createUser, userId, pageIndex, pageSize); the
 * callback gets the page's posts, none when the request fails.
 */
public class SectionListRequest implements NetworkCallback.ResultListener<JSONObject> {

	public interface Callback {
		void onLoaded(ArrayList<BaseBean> datas);
	}

	private Activity activity;
	private Callback callback;

	public SectionListRequest(Activity activity, HashMap<String, Object> params, Callback callback) {
		this.activity = activity;
		this.callback = callback;
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.sectionListUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		ArrayList<BaseBean> posts = new ArrayList<BaseBean>();
		if (object != null) {
			Response response = JSON.parseObject(object.toString(), Response.class);
			// data must be a fastjson JSONObject; a success whose data is missing or has another
			// shape gives an empty list and no toast.
			if (response.isSuccess() && response.getData() instanceof com.alibaba.fastjson.JSONObject) {
				String list = ((com.alibaba.fastjson.JSONObject) response.getData()).getString("list");
				// The list is read back as text and parsed again into beans.
				posts.addAll(JSON.parseArray(list, BaseBean.class));
			} else if (!response.isSuccess()) {
				Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// Runs exactly once per request, whatever the outcome.
		callback.onLoaded(posts);
	}
}
