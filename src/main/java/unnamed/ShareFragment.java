/*
 * Shows a dialog for sharing the app to QQ, Qzone, a WeChat chat or the WeChat timeline. onCreate
 * creates the QQ and WeChat clients, reports the click, and immediately asks the server for the
 * share link; onResult later stores the first entry's desc as targetUrl. onCreateView inflates the
 * four buttons and onActivityCreated wires them. A click refreshes a SettingsActivity host, closes
 * the dialog, and then builds the share request for the chosen channel using targetUrl as it
 * stands at that moment.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.user.SettingsActivity;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareFragment extends DialogFragment implements View.OnClickListener,
		NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private View rootView;
	private TextView qqButton;
	private TextView qqFriendsButton;
	private TextView wechatButton;
	private TextView wechatFriendsButton;
	/**
	 * The field is static, so it outlives this fragment and is shared by every instance. onClick
	 * creates it again if it is null.
	 */
	public static Tencent tencentInstance;
	private final String appId = "YOUR_QQ_APP_ID";
	private IWXAPI wxApi;
	private NetworkCallback<JSONObject> requester;

	public static final ShareFragment newInstance() {
		return new ShareFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity instanceof SettingsActivity) {
					((SettingsActivity) activity).refreshFragments();
				}
				dismiss();
			}
		});
		qqButton.setOnClickListener(this);
		qqFriendsButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		wechatFriendsButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		activity = getActivity();
		tencentInstance = Tencent.createInstance(appId, activity);
		wxApi = WXAPIFactory
				.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		// The WeChat client is registered under the app id before any sendReq call.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		setStyle(DialogFragment.STYLE_NORMAL, R.style.scheduleDialogTheme);
		// action reporter
		ClickCountReporter reporter = new ClickCountReporter(activity);
		reporter.reportClick("分享界面", "0");
		// requester
		requester = new NetworkCallback<JSONObject>(activity, true, this);
		// The share link is fetched on creation so it can arrive before the user picks a channel;
		// until then targetUrl keeps its initial value.
		requestShareInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.share_fragment_dialog_layout, null);
		qqButton = (TextView) rootView.findViewById(R.id.share_qq_img);
		qqFriendsButton = (TextView) rootView
				.findViewById(R.id.share_qq_friends_img);
		wechatButton = (TextView) rootView.findViewById(R.id.share_wechat_img);
		wechatFriendsButton = (TextView) rootView
				.findViewById(R.id.share_wechat_friends_img);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the share starts. The share calls are then made with the
		// host activity.
		if (activity instanceof SettingsActivity) {
			((SettingsActivity) activity).refreshFragments();
		}
		dismiss();
		switch (v.getId()) {
		case R.id.share_qq_img:
			final Bundle params = new Bundle();
			// QQ receives the image as a single imageUrl string, while the Qzone branch below
			// passes it as a one-element list.
			params.putInt("req_type", 1);
			params.putString("title",
					AppUtils.getString2(R.string.app_name));
			params.putString("summary",
					AppUtils.getString2(R.string.share_fragment_message_text));
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", imageUrl);
			params.putString("appName",
					AppUtils.getString2(R.string.app_name));
			if (tencentInstance == null) {
				tencentInstance = Tencent.createInstance(appId, activity);
			}
			tencentInstance.shareToQQ(activity, params, new ShareListener());
			break;
		case R.id.share_qq_friends_img:
			final Bundle qzoneParams = new Bundle();
			qzoneParams.putInt("req_type", 1);
			qzoneParams.putString("title",
					AppUtils.getString2(R.string.app_name));
			qzoneParams.putString("summary",
					AppUtils.getString2(R.string.share_fragment_message_text));
			qzoneParams.putString("targetUrl", targetUrl);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
			qzoneParams.putStringArrayList("imageUrl", imageUrls);
			if (tencentInstance == null) {
				tencentInstance = Tencent.createInstance(appId, activity);
			}
			tencentInstance
					.shareToQzone(activity, qzoneParams, new ShareListener());
			break;
		case R.id.share_wechat_img:
			// webpage
			shareToWechat(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.share_wechat_friends_img:
			// wechat friends
			shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}
	}

	private void shareToWechat(int scene) {
		// If the WeChat app is not installed, only a toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = targetUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = AppUtils.getString2(R.string.app_name);
			msg.description = AppUtils
					.getString2(R.string.share_fragment_message_text);
			// The thumbnail comes from the bundled logo drawable, not from imageUrl.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id for the request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// scene picks the destination: WXSceneSession for a chat and WXSceneTimeline for the
			// timeline.
			req.scene = scene;
			wxApi.sendReq(req);
		}
	}

	/**
	 * Callback for QQ and Qzone shares. Only onComplete acts, handing a JSONObject response to
	 * handleValues.
	 */
	private class ShareListener implements IUiListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			if (response != null) {
				try {
					// A response of any other type throws ClassCastException here, which is caught
					// and printed, so handleValues is skipped.
					JSONObject obj = (JSONObject) response;
					handleValues(obj);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Empty hook for handling the response of a completed share.
		 */
		protected void handleValues(JSONObject obj) {

		}

		@Override
		public void onError(UiError error) {

		}

	}

	private String targetUrl = "";
	/**
	 * Image sent to QQ and Qzone as given.
	 */
	private String imageUrl = "https://www.app.example/erweima.png";

	public void requestShareInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request carries only type "3", and its reply arrives in onResult.
		params.put("type", "3");
		requester.request(ApiConfig.descSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		if (object != null) {
			Response result = JsonUtils.fromJson(object.toString(),
					Response.class);
			// Only a successful reply changes targetUrl. A null or failed reply leaves it as it
			// was and is not retried.
			if (result.isSuccess()) {
				// The data must be a fastjson JSONArray with at least one element, and only the
				// first element's desc field is used.
				JSONArray array = (JSONArray) result.getData();
				targetUrl = array.getJSONObject(0).getString("desc");
			}
		}
	}
}
