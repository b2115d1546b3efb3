/*
 * Collects payment for joining as an agent or user, or for an upgrade when the pay_update extra is
 * set, then reports an activation to the server. A payment goes through one of two paths.
 * PayManager's success callback calls submitActivate directly. Otherwise requestWxPay posts a
 * WeChat unified order, onResult hands the returned data to WeChatPayHelper, and the agent pay
 * result broadcast triggers queryOrder. onResult sorts each finished request by its URL; a SUCCESS
 * trade state leads to submitActivate. A successful activation returns to MainTabActivity with the
 * other activities cleared. The fields payUpdate, isUserMode and fee decide the amount and the
 * isJoin flag throughout.
 */
package com.norronix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.main.MainTabActivity;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.PayManager;
import unnamed.SharedPrefs;
import unnamed.WeChatPayHelper;

/**
 * @Description:   代理入驻支付
 */
public class AgentPayActivity extends BaseActivity implements View.OnClickListener,NetworkCallback.ResultListener<JSONObject>{
	
	private ImageView zhifubaoView,weixinView;
	private TextView tipsView,tipView;
	private EditText deviceEdit;
	/**
	 * Read once in onCreate. When true, the device field and role radios are hidden, the price is
	 * fixed at 200, and the device id comes from AlsdApplication.androidId.
	 */
	private boolean payUpdate;
	private NetworkCallback<JSONObject> requester;
	private IWXAPI wxApi;
	private RadioButton agentRadio,userRadio;
	/**
	 * True when the user radio is chosen; it is then sent as isJoin "0", otherwise "1".
	 */
	private boolean isUserMode;
	/**
	 * Price in whole units: 100 for the agent role (the default), 30 after the user radio is
	 * clicked. requestWxPay converts it to cents.
	 */
	private float fee=100;
	private DecimalFormat feeFormat;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_pay_activity_layout);
        
        payUpdate=getIntent().getBooleanExtra("pay_update", false);
        // One requester serves the requests made here, and each result comes back to onResult with
        // its URL, which is how the responses are told apart.
        requester=new NetworkCallback<JSONObject>(mActivity, true,this);
        
        // Registers the app with the WeChat SDK before any payment can be started.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        
		initViews();
		
		// The pattern "0" prints no decimals, so fee*100 becomes a whole-cent string, e.g. 30
		// gives "3000".
		feeFormat=new DecimalFormat("0");
		
		//注册广播
	    IntentFilter updatefilter = new IntentFilter();
		updatefilter.addAction("com.norronix.wechat_agent_pay_result");
		// Highest priority, so this receiver is among the first to get an ordered broadcast of
		// this action.
		updatefilter.setPriority(Integer.MAX_VALUE);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		mActivity.registerReceiver(payResultReceiver, updatefilter);
	}
	
	public void initViews(){
		zhifubaoView=(ImageView) findViewById(R.id.agent_pay_zhifubao);
		weixinView=(ImageView) findViewById(R.id.agent_pay_weixin);
		tipsView=(TextView) findViewById(R.id.agent_pay_activity_tips);
		deviceEdit=(EditText) findViewById(R.id.agent_pay_activity_divice);
		agentRadio=(RadioButton) findViewById(R.id.agent_pay_activity_agent);
		userRadio=(RadioButton)findViewById(R.id.agent_pay_activity_user);
		tipView=(TextView) findViewById(R.id.agent_pay_activity_tip);
		
		if(payUpdate){
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.pay_update_title));
			tipsView.setText(AppUtils.getString2(R.string.pay_update_tips_title));
			
			deviceEdit.setVisibility(View.GONE);
			agentRadio.setVisibility(View.GONE);
			userRadio.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
		}
		else{
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.agent_pay_title));
			tipsView.setText(AppUtils.getString2(R.string.agent_pay_tips_title));
			deviceEdit.setVisibility(View.VISIBLE);
			// In join mode the radios stay as laid out, and the tip text asks which role to take.
			tipView.setText(AppUtils.getString2(R.string.user_select_want_be_title));
		}
		
		zhifubaoView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		agentRadio.setOnClickListener(this);
		userRadio.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each radio clears the other by hand and sets role and fee together, so the amount
		// matches the selected role.
		case R.id.agent_pay_activity_agent:
			isUserMode=false;
			userRadio.setChecked(false);
			fee=100;
			break;
		case R.id.agent_pay_activity_user:
			isUserMode=true;
			agentRadio.setChecked(false);
			fee=30;
			break;
		case R.id.agent_pay_weixin:
			if(validateDevice()){
				Toast.makeText(mActivity, AppUtils.getString2(R.string.wating_pay), Toast.LENGTH_LONG).show();
				// The order request is posted to the main looper, so it runs after this click
				// handler returns and the toast is queued.
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						requestWxPay();
					}
				});
			}
			break;
		case R.id.agent_pay_zhifubao:
			if(validateDevice()){
				Toast.makeText(mActivity, AppUtils.getString2(R.string.wating_pay), Toast.LENGTH_LONG).show();
				// An upgrade always charges 200 and activates with isJoin "1"; a join charges the
				// current fee.
				if(payUpdate){
					new PayManager(this, 200.0f, new PayManager.PaySuccessListener() {
						@Override
						public void onPaySuccess() {
							submitActivate("1");
						}
					});
				}
				else
				{
					new PayManager(this, fee, new PayManager.PaySuccessListener() {
						@Override
						public void onPaySuccess() {
							// isUserMode is read when the payment succeeds, not when it started.
							submitActivate(isUserMode?"0":"1");
						}
					});
				}
				
			}
			break;
		}
	}
	
	public void requestWxPay(){
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("body", AppUtils.getString2(R.string.app_name));
        params.put("detail", AppUtils.getString2(R.string.app_name));
        params.put("attach", "");
        if(payUpdate){
        	// The upgrade price is given directly in cents: 20000 cents equals 200, the same
        	// amount PayManager charges.
        	params.put("total_fee", 20000);//以分为单位
        }
        else{
        	// E.g. user mode: 30*100 = 3000.0, formatted as "3000"; agent mode gives "10000".
        	params.put("total_fee", feeFormat.format(fee*100));//转成分
        }
        requester.request(ApiConfig.wxpayUnifiedOrderUrl, params, JSONObject.class);
	}
	
	/**
	 * Sends the activation for the device id with the current user and isJoin. With a null or
	 * empty id it only shows a toast and sends nothing.
	 */
	public void submitActivate(String isJoin){
		String diviceId;
		if(payUpdate){
			diviceId=AlsdApplication.androidId;
		}
		else{
			diviceId=deviceEdit.getText().toString();
		}
    	if(diviceId!=null&&!diviceId.equals("")){
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("createUser", AppUtils.getCurrentUserId());
			params.put("deviceToken", diviceId);
			params.put("isJoin", isJoin);
			requester.request(ApiConfig.userActivateUrl, params, JSONObject.class);
    	}
    	else{
    		Toast.makeText(mActivity, "用户设备号有误！", Toast.LENGTH_LONG).show();
    	}
	}

	/**
	 * Counts null responses. onResume resets it to 0, so each return to the screen allows up to
	 * two more retries.
	 */
	private int retryCount = 0;
	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		// A null object means the request produced no JSON; such results go to the retry branch
		// below.
		if(object!=null){
			Response response=JsonUtils.fromJson(object.toString(), Response.class);
			if(response.isSuccess()){
				try{
					// Requests are told apart by URL fragment: the unified order, the activation,
					// and anything else, which is handled as the order query.
					if(url.contains("wxpay/unifiedorder")){
						// The server's order data is passed as a string to WeChatPayHelper to
						// start the payment; the outcome arrives later by broadcast.
						WeChatPayHelper logic = new WeChatPayHelper(mActivity, response.getData().toString());
						logic.pay();
					} else if (url.contains("yhxx/activate")){
						Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
						Intent intent = new Intent(mActivity, MainTabActivity.class);
						// Clear-top plus clearActivities leaves MainTabActivity as the only
						// screen, carrying the user_pay_update_my_fragment flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("user_pay_update_my_fragment", true);
						((AlsdApplication)mActivity.getApplication()).clearActivities();
						mActivity.startActivity(intent);
						mActivity.finish();
					} else {
						JSONObject json = new JSONObject(response.getData().toString());
						// Only a trade_state of SUCCESS counts as paid; any other or missing state
						// shows a failure toast.
						if(json.has("trade_state") && json.getString("trade_state").equals("SUCCESS")){
							if(payUpdate){
								submitActivate("1");
							}
							else
							{
								submitActivate(isUserMode?"0":"1");
							}
						}
						else
						{
							Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					// Parse or payment-start errors are only logged, and the screen stays as it
					// is.
					e.printStackTrace();
				}
			}
		}
		else
		{
			retryCount++;
			// E.g. the first two null results resend (retryCount 1 and 2); the third is dropped
			// until onResume resets the count.
			if(retryCount <= 2){
				if(url.contains("wxpay/unifiedorder")){
					requestWxPay();
				} else if (url.contains("yhxx/activate")){
					if(payUpdate){
						submitActivate("1");
					}
					else
					{
						submitActivate(isUserMode?"0":"1");
					}
				} else {
					// Any other URL is the order query, so it is asked again.
					queryOrder();
				}
			}
		}
	}
	
	/**
	 * Picks the device id the same way as submitActivate. It guards both pay buttons, so no
	 * payment starts without a device id.
	 */
	public boolean validateDevice(){
		String diviceId;
		if(payUpdate){
			diviceId=AlsdApplication.androidId;
		}
		else{
			diviceId=deviceEdit.getText().toString();
		}
    	if(diviceId!=null&&!diviceId.equals("")){
    		return true;
    	}
    	else{
    		Toast.makeText(mActivity, "用户设备号不能为空!", Toast.LENGTH_LONG).show();
    		return false;
    	}
	}
	@Override
	protected void onDestroy() {
		if (mActivity != null && payResultReceiver != null)
		  mActivity.unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	
	/**
	 * @Description:  监听广播
	 */
	private BroadcastReceiver payResultReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the WeChat agent pay result action leads to an order query.
			if("com.norronix.wechat_agent_pay_result".equals(action)){
					queryOrder();
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
		}
		return true;
	}
	
	public void queryOrder(){
		// A new requester replaces the shared field, so later requests also go through it.
		requester = new NetworkCallback<JSONObject>(this, true, this);
		HashMap<String, Object> params=new HashMap<String, Object>();
		// The order number is read from SharedPrefs under current_wechat_pay_orderNo, so it must
		// be stored there before the payment result arrives.
		params.put("orderNo", SharedPrefs.getString(this, "current_wechat_pay_orderNo"));
        requester.request(ApiConfig.wxpayOrderQueryUrl, params, JSONObject.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the foreground, the retry budget is restored.
		retryCount = 0;
	}
}
