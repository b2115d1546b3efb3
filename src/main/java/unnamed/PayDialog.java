/*
 * newInstance stores the amount and handler, and onCreateView shows the price and two buttons. A
 * tap dismisses the dialog and then either starts PayManager, whose success posts message 0 to the
 * handler, or sends a unified order to the server. onResult hands the answer's data to
 * WeChatPayHelper.pay().
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pays an amount (yuan) by Alipay (PayManager) or WeChat (the server's unified order, then
 * WeChatPayHelper). A completed Alipay payment sends an empty message to the caller's handler; a
 * WeChat payment reports through the "com.norronix.wechat_pay_result" broadcast. Unpaid, nothing
 * is sent.
 */
public class PayDialog extends DialogFragment implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	/**
	 * An int, so only whole amounts can be paid.
	 */
	private int money;
	private Handler handler;
	private Activity activity;

	public static PayDialog newInstance(int money, Handler handler) {
		PayDialog dialog = new PayDialog();
		dialog.money = money;
		dialog.handler = handler;
		return dialog;
	}

	public void showDialog(FragmentManager manager, String tag) {
		show(manager, tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept from onCreate so the payment calls still have the activity after dismiss.
		activity = getActivity();
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_dialog_layout, container, false);
		((TextView) view.findViewById(R.id.pay_dialog_price)).setText(getString(R.string.pay_dialog_price, money));
		view.findViewById(R.id.pay_dialog_alipay).setOnClickListener(this);
		view.findViewById(R.id.pay_dialog_wechat).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Whichever button is tapped, the toast shows and the dialog closes before the payment
		// starts.
		Toast.makeText(activity, R.string.wating_pay, Toast.LENGTH_LONG).show();
		dismiss();
		if (v.getId() == R.id.pay_dialog_alipay) {
			new PayManager(activity, money, new PayManager.PaySuccessListener() {
				@Override
				public void onPaySuccess() {
					// what 0 with no data is the whole success signal.
					handler.sendEmptyMessage(0);
				}
			});
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("body", activity.getString(R.string.app_name));
			params.put("detail", activity.getString(R.string.app_name));
			// attach is sent empty; body and detail both carry the app name.
			params.put("attach", "");
			// The amount times 100, as text: 5 becomes "500".
			params.put("total_fee", String.valueOf(money * 100));
			new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.wxpayUnifiedOrderUrl, params, JSONObject.class);
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// No answer or a refused order ends here; only a refusal shows a message.
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		if (response.isSuccess()) {
			// The whole data field, as text, is handed to WeChatPayHelper, which pay() then uses.
			new WeChatPayHelper(activity, response.getData().toString()).pay();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
