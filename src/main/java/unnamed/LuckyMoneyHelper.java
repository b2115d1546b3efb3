/*
 * The constructor sends the claim with the ad and the logged-in user. onResult reads the record
 * list and score from the answer, updates the AdBean in place, and starts MoneyPackageInfoActivity
 * with the records, creator and score.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.androidquery.callback.AjaxStatus;
import com.norronix.activity.MoneyPackageInfoActivity;
import com.norronix.addfans.activity.AdvertisementInfoActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.AdBean;
import com.norronix.bean.AdRecord;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Claims a packet of a red-packet ad for the logged-in user. The server allows one claim per user
 * and decides the points (-1 when the packets are gone); they are added to the user's balance.
 * Then the ad counts as claimed and the claim records open (MoneyPackageInfoActivity, for result
 * RECORD_REQUEST_CODE of the ad screen).
 */
public class LuckyMoneyHelper implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private AdBean ad;
	private User creator;

	public LuckyMoneyHelper(Activity activity, AdBean ad, User creator) {
		this.activity = activity;
		this.ad = ad;
		this.creator = creator;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("adId", ad.getId());
		params.put("userId", AppUtils.getUserId());
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.adClaimUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// No answer gives a retry toast, and a refused claim shows the server's message; in both
		// cases the ad is left unchanged.
		if (object == null) {
			ToastUtil.show(activity, "抢红包失败，请重试");
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		if (!response.isSuccess()) {
			ToastUtil.show(activity, response.getMessage());
			return;
		}
		// A successful answer's data must be an object holding recordList and score.
		com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.getData();
		ArrayList<AdRecord> records = new ArrayList<AdRecord>(JSONArray.parseArray(data.getString("recordList"), AdRecord.class));
		// "1" marks the ad as claimed; the same AdBean object the caller holds is updated, so its
		// screen sees the new records.
		ad.setIsRecord("1");
		ad.setRecordList(records);
		Intent intent = new Intent(activity, MoneyPackageInfoActivity.class);
		intent.putExtra("advertisment_adrecord", records);
		intent.putExtra("create_advertisment_user", creator);
		// getIntValue gives 0 when score is absent.
		intent.putExtra("advertisment_score", data.getIntValue("score"));
		// Started for result, so the passed activity receives the outcome under
		// RECORD_REQUEST_CODE.
		activity.startActivityForResult(intent, AdvertisementInfoActivity.RECORD_REQUEST_CODE);
	}
}
