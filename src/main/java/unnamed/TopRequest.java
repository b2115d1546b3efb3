/*
 * Sends a group's new pin status to the server and refreshes the pin screen when the server
 * accepts it. The constructor seeds the price setting from app resources if it is empty.
 * updateTopStatus() posts the group id, status and current user, and onResult() handles the reply.
 * The refresh happens only when the hosting Activity is a WechatStickActivity.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.addfans.activity.WechatStickActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Raises a group's pin (topStatus) once it is paid for. Pinning is sold at the setting
 * "wechat_stick_price" (yuan); nothing in the app writes it, so the app's own price
 * (R.string.wechat_stick_price) is stored there when it is empty. After the server has the new
 * status, the pin screen reloads its list from the first page.
 */
public class TopRequest implements NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;

	public TopRequest(Activity activity) {
		this.activity = activity;
		// An empty string is what SharedPrefs.getString returns for a missing key. That makes this
		// a seed-once step: a stored price is never overwritten here.
		if (SharedPrefs.getString(activity, "wechat_stick_price").equals("")) {
			SharedPrefs.putString(activity, "wechat_stick_price", AppUtils.getString(R.string.wechat_stick_price));
		}
	}

	/**
	 * The group id is sent as "id", and the caller's user is attached from AppUtils. The topStatus
	 * string is forwarded exactly as given.
	 */
	public void updateTopStatus(String groupId, String topStatus) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", groupId);
		params.put("topStatus", topStatus);
		params.put("userId", AppUtils.getUserId());
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.groupTopUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// A null reply leaves the list unchanged, so the screen keeps showing the old status.
		if (object == null) {
			ToastUtil.show(activity, "置顶失败，请重试");
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		ToastUtil.show(activity, response.getMessage());
		// The page is reset to 1 before loadGroups(true), so the reload starts from the first page
		// rather than appending after the current one.
		if (response.isSuccess() && activity instanceof WechatStickActivity) {
			((WechatStickActivity) activity).page = 1;
			((WechatStickActivity) activity).loadGroups(true);
		}
	}
}
