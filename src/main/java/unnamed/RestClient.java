package unnamed;

public class RestClient {
	/**
	 * A single static instance serves every request method in this class.
	 */
	private static vd client = new vd();
	public static final String TAG = "MgqRestClient";
	private static final String baseUrl = "";

	/**
	 *异步get请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void get(String url, vv params, AsyncResponseHandler responseHandler) {
		client.a("encoding", "UTF-8");
		client.a("encoding", "Content-type:text/html;charset=UTF-8");

		params.a("UTF-8");
		client.b( 30000);
		client.b(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步post请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void post(String url, vv params, AsyncResponseHandler responseHandler) {
		client.a("encoding", "UTF-8");
		client.a("encoding", "Content-type:text/html;charset=UTF-8");

		params.a("UTF-8");
		client.b(60000);
		client.c(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步put请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void put(String url, vv params, AsyncResponseHandler responseHandler) {
		client.a("encoding", "UTF-8");
		client.a("encoding", "Content-type:text/html;charset=UTF-8");

		client.b( 60000);
		client.d(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步delete请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void delete(String url, vv params, AsyncResponseHandler responseHandler) {

		client.b(60000);
		client.e(buildUrl(url), responseHandler);
	}

	/**
	 * 构造Url
	 */
	private static String buildUrl(String relativeUrl) {
		// The URL is returned unchanged, so callers pass the full address.
		return relativeUrl;
	}

}
