/*
 * Shows a dialog offering a zhifubao or a WeChat payment of a fixed amount and, once paid,
 * activates the user through the server. The lifecycle order matters: onCreate stores the activity
 * and reports the click, onCreateView inflates the two buttons, and onActivityCreated wires them
 * and builds the WeChat API, the network requester and the price format that later requests need.
 * Both the activation request and the WeChat order request report to onResult. It tells them apart
 * by URL, restarts the main tab screen after activation, hands order data to WeChatPayHelper, or
 * retries when the reply is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class PayFragment extends DialogFragment implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private float amount;
	private NetworkCallback<JSONObject> requester;
	private IWXAPI wxApi;
	private TextView zhifubaoButton;
	private TextView wechatButton;
	private View rootView;
	private boolean isNormal;

	/**
	 * The arguments are kept only in fields, not in the fragment's argument bundle.
	 */
	public static final PayFragment newInstance(boolean isNomal, float amount) {
		PayFragment dialog = new PayFragment();
		dialog.isNormal = isNomal;
		dialog.amount = amount;
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		zhifubaoButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		// One requester serves both server calls, so every reply arrives in onResult.
		requester = new NetworkCallback<JSONObject>(activity, true, this);
		priceFormat = new DecimalFormat("0");
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		activity = getActivity();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.scheduleDialogTheme);
		ClickCountReporter action = new ClickCountReporter(activity);
		action.reportClick(
				AppUtils.getString2(R.string.pay_fragment_action_title), "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pay_fragment_layout, null);
		zhifubaoButton = (TextView) rootView
				.findViewById(R.id.pay_fragment_for_zhifubao);
		wechatButton = (TextView) rootView
				.findViewById(R.id.pay_fragment_for_wechat);
		return rootView;
	}

	public void requestActivation() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createUser", AppUtils.getCurrentUserId());
		params.put("deviceToken", AlsdApplication.androidId);
		// isJoin is "0" for a normal payment and "1" otherwise.
		params.put("isJoin", isNormal ? "0" : "1");
		requester.request(ApiConfig.userActivateUrl, params, JSONObject.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_fragment_for_zhifubao:
			Toast.makeText(activity,
					AppUtils.getString2(R.string.wating_pay),
					Toast.LENGTH_LONG).show();
			// The dialog closes first. The listener below requests activation only when the
			// zhifubao payment reports success.
			dismiss();
			// request
			PayManager payManager = new PayManager(activity, amount,
					new PayManager.PaySuccessListener() {

						@Override
						public void onPaySuccess() {
							requestActivation();
						}
					});
			break;
		case R.id.pay_fragment_for_wechat:
			Toast.makeText(activity,
					AppUtils.getString2(R.string.wating_pay),
					Toast.LENGTH_LONG).show();
			requestWechatOrder();
			// Dismissal is posted to the main looper, so it runs after the order request has been
			// issued and this click handler has returned.
			Handler handler = new Handler(activity.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			});
			break;
		}
	}

	public void requestWechatOrder() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("body", AppUtils.getString2(R.string.app_name));
		params.put("detail", AppUtils.getString2(R.string.app_name));
		params.put("attach", "");
		// The amount becomes a whole number of hundredths with no decimals; for example, 12.5
		// gives "1250". priceFormat exists only after onActivityCreated has run.
		params.put("total_fee", priceFormat.format(amount * 100));
		requester.request(
				ApiConfig.wxpayUnifiedOrderUrl,
				params, JSONObject.class);
	}

	private DecimalFormat priceFormat;
	private int retryCount = 0;

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog lodingDialog) {
		if (object != null) {
			Response result = JsonUtils.fromJson(object.toString(),
					Response.class);
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG)
					.show();
			if (result.isSuccess()) {
				// Replies are told apart by URL: the activation endpoint contains yhxx/activate,
				// and anything else is the WeChat order.
				if (url.contains("yhxx/activate")) {
					Intent intent = new Intent(activity, MainTabActivity.class);
					// Earlier activities are cleared through the application before the main tab
					// screen starts again with the user_pay_update_my_fragment flag set.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("user_pay_update_my_fragment", true);
					((AlsdApplication) activity.getApplication())
							.clearActivities();
					activity.startActivity(intent);
					activity.finish();
				} else {
					// invoke wechat pay
					WeChatPayHelper logic = new WeChatPayHelper(activity,
							result.getData().toString());
					logic.pay();
				}
			}
		} else {
			// A null reply retries the same request. The counter is shared by both requests and
			// never reset, so one instance retries at most twice in total.
			retryCount++;
			if (retryCount <= 2) {
				if (url.contains("yhxx/activate")) {
					requestActivation();
				} else {
					requestWechatOrder();
				}
			}
		}
	}
}
