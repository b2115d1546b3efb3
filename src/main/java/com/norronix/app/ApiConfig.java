/*
 * Derives every backend address from one base URL when the class loads. BASE is made to end in a
 * slash, API adds "api/", and each public field appends its endpoint path. Callers read the fields
 * directly and use webBaseUrl to prefix the relative file paths the server returns. The SMS
 * gateway url and account live here too; the application copies them into the preferences at
 * start.
 */
package com.norronix.app;

/**
 * The addresses of the app's own backend. Every server URL the app requests is built here on one
 * setting, the base URL:
 * <ul>
 * <li>system property {@code norronix.api.base}, default {@code http://127.0.0.1:18380/} (the stub
 * server in stubs/stubs/server on its default port).</li>
 * </ul>
 * The fields are read once, when this class is loaded, so the property must be set before that;
 * the stub server's start helper listens on the default port, so no property is needed for it.
 * Web files (images, uploads) are served from the base itself, the API from base + "api/".
 */
public class ApiConfig {

	private static final String BASE = withSlash(System.getProperty("norronix.api.base",
			"http://127.0.0.1:18380/"));
	private static final String API = BASE + "api/";

	// 用户
	public static String userAuthUrl = API + "base/yhxx/auth";
	// UserInfoLoader tells select replies from save replies by "yhxx/select?" in the URL.
	public static String userSelectUrl = API + "base/yhxx/select?";
	public static String userInsertUrl = API + "base/yhxx/insert";
	public static String userUpdateUrl = API + "base/yhxx/update";
	public static String userPassUrl = API + "base/yhxx/pass";
	public static String userActivateUrl = API + "base/yhxx/activate";
	// 微信支付 (the server's WeChat Pay orders)
	public static String wxpayUnifiedOrderUrl = API + "biz/wxpay/unifiedorder";
	public static String wxpayOrderQueryUrl = API + "biz/wxpay/orderquery";
	public static String userDataSelectUrl = API + "base/userdata/select";
	public static String userCountInsertUrl = API + "base/usercount/insert";

	// 分类与信息
	public static String classifySelectUrl = API + "base/classify/select";
	public static String classifyDataSelectUrl = API + "base/classifydata/select";
	public static String classifyDataInsertUrl = API + "base/classifydata/insert";
	public static String classifyDataUpdateUrl = API + "base/classifydata/update";
	public static String classifyDataLaudUrl = API + "base/classifydata/laud";
	public static String classifyCommentSelectUrl = API + "base/classifycomment/select";
	public static String classifyCommentInsertUrl = API + "base/classifycomment/insert";

	// 加粉信息
	public static String typeDataSelectUrl = API + "base/typedata/select";
	public static String typeDataInsertUrl = API + "base/typedata/insert";
	public static String typeDataUpdateUrl = API + "base/typedata/update";
	public static String typeDataLaudUrl = API + "base/typedata/laud";

	// 微信群
	public static String groupSelectUrl = API + "base/group/select";
	public static String groupSaveUrl = API + "base/group/save";

	// 红包广告、积分、支付密码、群置顶 (stub: AdApi)
	public static String adClaimUrl = API + "base/ad/claim";
	public static String adStatusUrl = API + "base/ad/status";
	public static String scorePayUrl = API + "base/score/pay";
	public static String groupTopUrl = API + "base/group/top";

	// 其他
	public static String descSelectUrl = API + "base/desc/select";
	public static String clickCountInsertUrl = API + "base/clickcount/insert";
	public static String feedbackInsertUrl = API + "base/feedback/insert";
	public static String fileUploadUrl = API + "base/file/upload";
	public static String fileDeleteUrl = API + "base/file/delete";

	// 钱包: records, recharge orders, withdrawals, the pay password and its SMS code
	public static String walletRecordSelectUrl = API + "wallet/record/select";
	public static String walletRechargeInsertUrl = API + "wallet/recharge/insert";
	public static String walletRechargeNotifyUrl = API + "wallet/recharge/notify";
	public static String walletWithdrawalInsertUrl = API + "wallet/withdrawal/insert";
	public static String walletPayPassUpdateUrl = API + "wallet/paypass/update";
	public static String walletSmsCodeUrl = API + "wallet/smscode/send";

	// 短信网关 (the backend's SMS endpoint and the account the app sends with each message)
	public static String verificode_url = API + "sms/send";
	/**
	 * These three account values are fixed strings that do not depend on BASE, so changing the
	 * base URL leaves them as they are.
	 */
	public static String verificode_ua = "norronix";
	public static String verificode_pwd = "norronix-sms";
	public static String verificode_gwid = "1";

	// 分区、评论、点赞与举报、用户中心、商家认证 (SectionApi)
	public static String sectionTypeSelectUrl = API + "base/section/types";
	public static String sectionListUrl = API + "base/section/select";
	public static String commentSelectUrl = API + "base/comment/select";
	public static String commentInsertUrl = API + "base/comment/insert";
	public static String infoActionUrl = API + "base/info/action";
	public static String userLaudCountUrl = API + "base/userlaud/count";
	public static String userLaudInsertUrl = API + "base/userlaud/insert";
	public static String authenSelectUrl = API + "base/authen/select";
	public static String authenInsertUrl = API + "base/authen/insert";
	public static String authenUpgradeUrl = API + "base/authen/upgrade";

	/** Base of file and image paths; callers append a path such as "BANNER/x.png" or a file url. */
	public static String webBaseUrl() {
		// BASE always ends in "/", so a relative path such as "BANNER/x.png" can be appended
		// without adding another slash.
		return BASE;
	}

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
