/*
 * One ResultListener handles three different replies and tells them apart by URL: the Alipay order
 * insert, the Alipay notify, and anything else, which is treated as the WeChat unified-order
 * reply. A click sends one request and dismisses the dialog at once, so every reply arrives after
 * it has closed and uses the activity captured in onCreate. The Alipay path runs in a fixed chain
 * of insert, PayManager and notify, and the notify carries the order number taken from the insert
 * reply.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Payment dialog of a recharge (RechargeActivity) or a paid service (WechatStickActivity): shows
 * the amount and pays it by Alipay or WeChat. Alipay: the server makes an unpaid order
 * (walletRechargeInsertUrl), PayManager pays it, and only Alipay's "paid" is reported to the
 * server (walletRechargeNotifyUrl), which adds the points (amount × 100); then a PayEvent
 * "success" is posted and the cached user is read again. WeChat goes through the server's unified
 * order and WeChatPayHelper, like PayFragment. A paid order also ends AlsdApplication.isPaying.
 */
public class RechargeDialogFragment extends DialogFragment implements View.OnClickListener,
		NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private float amount;
	private boolean isNormal;
	private boolean isRecharge;
	/**
	 * Created in onCreateView with the loading dialog off, and used for the first request of
	 * either payment path.
	 */
	private NetworkCallback<JSONObject> requester;
	private View rootView;

	/**
	 * isNormal and isRecharge are kept on the order (its kind): "recharge" when isRecharge, else
	 * "normal" or "pay" by isNormal.
	 */
	public static final RechargeDialogFragment newInstance(boolean isNormal, float amount, boolean isRecharge) {
		RechargeDialogFragment dialog = new RechargeDialogFragment();
		dialog.isNormal = isNormal;
		dialog.amount = amount;
		dialog.isRecharge = isRecharge;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// Kept in a field because the reply callbacks run after dismiss, when getActivity() may
		// already return null.
		activity = getActivity();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.scheduleDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recharge_dialog_layout, container, false);
		((TextView) rootView.findViewById(R.id.recharge_dialog_amount)).setText("支付金额：¥"
				+ new DecimalFormat("0.00").format(amount));
		rootView.findViewById(R.id.recharge_dialog_alipay).setOnClickListener(this);
		rootView.findViewById(R.id.recharge_dialog_wechat).setOnClickListener(this);
		// A tap anywhere on the root outside the two buttons closes the dialog without paying.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		requester = new NetworkCallback<JSONObject>(activity, false, this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Shown for both payment ways, before the request is sent.
		Toast.makeText(activity, AppUtils.getString2(R.string.wating_pay), Toast.LENGTH_LONG).show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (v.getId() == R.id.recharge_dialog_alipay) {
			params.put("createUser", AppUtils.getUserId());
			params.put("amount", new DecimalFormat("0.00").format(amount));
			params.put("kind", isRecharge ? "recharge" : isNormal ? "normal" : "pay");
			requester.request(ApiConfig.walletRechargeInsertUrl, params, JSONObject.class);
		} else {
			params.put("body", AppUtils.getString2(R.string.app_name));
			params.put("detail", AppUtils.getString2(R.string.app_name));
			params.put("attach", "");
			// WeChat takes the fee in fen as a whole number: 12.5 yuan gives "1250".
			params.put("total_fee", new DecimalFormat("0").format(amount * 100));
			requester.request(ApiConfig.webBaseUrl() + "api/biz/wxpay/unifiedorder", params, JSONObject.class);
		}
		// Dismissed right after sending; the reply still comes back to this fragment through
		// requester.
		dismiss();
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_LONG).show();
			return;
		}
		Response result = JsonUtils.fromJson(object.toString(), Response.class);
		// A server failure on any of the three requests only shows its message; nothing is
		// retried.
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
		} else if (url.contains(ApiConfig.walletRechargeInsertUrl)) {
			// The insert reply's data must hold orderNo; it is captured for the notify sent once
			// Alipay reports success.
			final String orderNo = com.alibaba.fastjson.JSON.parseObject(result.getData().toString()).getString("orderNo");
			new PayManager(activity, amount, new PayManager.PaySuccessListener() {
				@Override
				public void onPaySuccess() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("orderNo", orderNo);
					// Fixed to the success code, since PayManager calls this listener only after
					// it has read 9000.
					params.put("resultStatus", "9000");
					// A new requester with this fragment as listener, so the notify reply comes
					// back to onResult and takes the next branch.
					new NetworkCallback<JSONObject>(activity, false, RechargeDialogFragment.this)
							.request(ApiConfig.walletRechargeNotifyUrl, params, JSONObject.class);
				}
			});
		} else if (url.contains(ApiConfig.walletRechargeNotifyUrl)) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
			// Cleared only here, after the server confirms the Alipay notify; the WeChat path in
			// this class never touches it.
			AlsdApplication.isPaying = false;
			new UserInfoLoader(activity);
			UserInfoLoader.requestCurrentUser(activity);
			// Subscribers treat this status as a finished payment; the event carries no group.
			EventBus.getDefault().post(new PayEvent("success"));
		} else {
			// The unified-order data is passed as text to WeChatPayHelper, which starts the WeChat
			// payment; this class posts no PayEvent for that path.
			new WeChatPayHelper(activity, result.getData().toString()).pay();
		}
	}
}
