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

	// 其他
	public static String descSelectUrl = API + "base/desc/select";
	public static String clickCountInsertUrl = API + "base/clickcount/insert";
	public static String feedbackInsertUrl = API + "base/feedback/insert";
	public static String fileUploadUrl = API + "base/file/upload";
	public static String fileDeleteUrl = API + "base/file/delete";

	// 短信网关 (the backend's SMS endpoint and the account the app sends with each message)
	public static String verificode_url = API + "sms/send";
	public static String verificode_ua = "norronix";
	public static String verificode_pwd = "norronix-sms";
	public static String verificode_gwid = "1";

	/** Base of file and image paths; callers append a path such as "BANNER/x.png" or a file url. */
	public static String webBaseUrl() {
		return BASE;
	}

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
