/*
 * Receives WeChat's callback through the WeChat SDK's handleIntent, which calls onReq or onResp on
 * this activity. Only a successful pay response turns into the two package-restricted broadcasts.
 * Every path ends in finish(), so the screen never stays open.
 */
package com.norronix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norronix.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: the WeChat app opens this screen (the WeChat SDK fixes its name,
 * package + ".wxapi.WXPayEntryActivity") with the response to a PayReq. Only a paid answer
 * (errCode 0) is passed on, as the broadcasts the pay screens listen for and take as paid,
 * "com.norronix.wechat_pay_result" (PayActiveActivity and the other pay screens) and
 * "com.norronix.wechat_agent_pay_result" (AgentPayActivity); some screens then confirm the payment
 * through the server's order query. A cancel or an error reaches none of them.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_entry_activity_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Closes at once when the intent carries nothing for the SDK.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest callback when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not handled; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String[] actions = { "com.norronix.wechat_pay_result", "com.norronix.wechat_agent_pay_result" };
			for (String action : actions) {
				Intent result = new Intent(action);
				// setPackage limits delivery to this app's own receivers.
				result.setPackage(getPackageName());
				// Both actions go out on every success. Each pay screen registers for the one it
				// needs.
				sendBroadcast(result);
			}
		}
		finish();
	}
}
