/*
 * Sends the user id, the page index and the fixed page size to walletRecordSelectUrl as soon as it
 * is built, without a loading dialog, then unpacks the list inside the reply's data into Record
 * objects. Every kind of failure becomes an empty list, so the caller cannot tell an error from a
 * page with no records.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.wallet.bean.Record;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches one page (PAGE_SIZE records, newest first) of the session user's wallet records; the
 * request starts in the constructor. The listener always gets a list, empty when the page is
 * empty or the request failed.
 */
public class RecordFetcher implements NetworkCallback.ResultListener<JSONObject> {

	public static final int PAGE_SIZE = 10;

	private RecordFetchListener listener;

	public RecordFetcher(Activity activity, int pageIndex, RecordFetchListener listener) {
		this.listener = listener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createUser", AppUtils.getUserId());
		// Sent exactly as the caller gives it; this class does not count pages.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", PAGE_SIZE);
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.walletRecordSelectUrl,
				params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		ArrayList<Record> records = new ArrayList<Record>();
		if (object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			// A success with null data, or with data that has no list field, also gives an empty
			// list.
			if (response.isSuccess() && response.getData() != null) {
				JSONArray list = JSON.parseObject(response.getData().toString()).getJSONArray("list");
				if (list != null) {
					records.addAll(list.toJavaList(Record.class));
				}
			}
		}
		// Runs once per fetch, on success and failure alike.
		listener.onRecordsLoaded(records);
	}

	public interface RecordFetchListener {
		void onRecordsLoaded(ArrayList<Record> datas);
	}
}
