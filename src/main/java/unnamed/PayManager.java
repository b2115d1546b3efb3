/*
 * Builds an order string from the current time, the app name and the amount, hands it to Alipay's
 * PayTask on a new thread, and reports the outcome back on the UI thread. Work starts in the
 * constructor, so building an instance is the payment and the caller keeps no handle to it.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norronix.R;

import java.text.DecimalFormat;

/**
 * 支付宝支付: the constructor starts an Alipay payment of the amount (yuan). PayTask runs off the UI
 * thread; the listener is called on the UI thread only when Alipay answers resultStatus 9000.
 */
public class PayManager {
	/** Alipay's result code for a completed payment. */
	private static final String PAY_SUCCESS = "9000";

	private Activity activity;
	private float amount;
	private PaySuccessListener listener;

	public PayManager(Activity activity, float amount, PaySuccessListener listener) {
		this.activity = activity;
		this.amount = amount;
		this.listener = listener;
		pay();
	}

	private void pay() {
		// total_fee always has two decimals, e.g. 12.5f gives "12.50"; out_trade_no is the
		// millisecond clock at the time of the call.
		final String orderInfo = "out_trade_no=" + System.currentTimeMillis()
				+ "&subject=" + AppUtils.getString2(R.string.app_name)
				+ "&total_fee=" + new DecimalFormat("0.00").format(amount);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes or leaves Alipay, which is why it
				// runs on this separate thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (PAY_SUCCESS.equals(resultStatus(result))) {
							listener.onPaySuccess();
						} else {
							// Any other code, or a result with no resultStatus field at all, only
							// shows this toast and the listener is not called.
							Toast.makeText(activity, "支付未完成！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	/** The code inside "resultStatus={...}" of Alipay's result text, or null. */
	private static String resultStatus(String result) {
		String key = "resultStatus={";
		if (result == null || !result.contains(key)) {
			return null;
		}
		// For "resultStatus={9000};memo={}", start points just past the opening brace and the text
		// read up to the next "}" is "9000".
		int start = result.indexOf(key) + key.length();
		return result.substring(start, result.indexOf("}", start));
	}

	public interface PaySuccessListener {
		void onPaySuccess();
	}
}
