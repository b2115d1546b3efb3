package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RestClient {
	/**
	 * A single static instance serves every request method in this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final String TAG = "MgqRestClient";
	private static final String baseUrl = "";

	/**
	 *异步get请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.addHeader("encoding", "UTF-8");
		client.addHeader("encoding", "Content-type:text/html;charset=UTF-8");

		params.setContentEncoding("UTF-8");
		client.setTimeout( 30000);
		client.get(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步post请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.addHeader("encoding", "UTF-8");
		client.addHeader("encoding", "Content-type:text/html;charset=UTF-8");

		params.setContentEncoding("UTF-8");
		client.setTimeout(60000);
		client.post(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步put请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.addHeader("encoding", "UTF-8");
		client.addHeader("encoding", "Content-type:text/html;charset=UTF-8");

		client.setTimeout( 60000);
		client.put(buildUrl(url), params, responseHandler);
	}

	/**
	 *异步delete请求
	 * @param url url
	 * @param params 请求参数
	 * @param responseHandler 请求结果处理
	 */
	public static void delete(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

		client.setTimeout(60000);
		client.delete(buildUrl(url), responseHandler);
	}

	/**
	 * 构造Url
	 */
	private static String buildUrl(String relativeUrl) {
		// The URL is returned unchanged, so callers pass the full address.
		return relativeUrl;
	}

}
