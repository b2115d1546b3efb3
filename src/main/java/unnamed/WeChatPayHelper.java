/*
 * Launches WeChat payment for a server-made order. The constructor parses the order JSON, and
 * pay() records the order number, checks that WeChat is installed, registers the app id and sends
 * the PayReq built from the order's fields. The stored order number is what lets a later screen
 * query the order.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: sends a PayReq built from the data of the server's unified order (appid, partnerid,
 * prepayid, noncestr, timestamp, package, sign, orderNo) to the WeChat app. The order number is kept
 * under "current_wechat_pay_orderNo" for the order query after the pay-result broadcast
 * (WXPayEntryActivity). Without the WeChat app nothing is paid: the order stays unpaid.
 */
public class WeChatPayHelper {
	private Activity activity;
	private JSONObject order;

	public WeChatPayHelper(Activity activity, String orderJson) {
		this.activity = activity;
		// The JSON is parsed once here, so malformed text fails at construction rather than in
		// pay().
		this.order = JSONObject.parseObject(orderJson);
	}

	public void pay() {
		String appId = order.getString("appid");
		// The order number is stored before the install check, so it is saved even when payment
		// never starts.
		SharedPrefs.putString(activity, "current_wechat_pay_orderNo", order.getString("orderNo"));
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		// Without WeChat the method returns after the toast and no request is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "未安装微信，无法使用微信支付！", Toast.LENGTH_LONG).show();
			return;
		}
		// registerApp runs before sendReq with the same app id that goes into the request.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = order.getString("partnerid");
		req.prepayId = order.getString("prepayid");
		req.nonceStr = order.getString("noncestr");
		req.timeStamp = order.getString("timestamp");
		req.packageValue = order.getString("package");
		req.sign = order.getString("sign");
		// sendReq only hands the request to WeChat. The result arrives later through WeChat's
		// callback, not here.
		api.sendReq(req);
	}
}
