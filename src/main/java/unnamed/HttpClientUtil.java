/*
 * Posts form-encoded requests with Apache HttpClient and reports results through a
 * ResponseCallback. Both methods share one static client and run on the calling thread, so the
 * callback fires on that thread before the method returns. A 200 reply becomes a Response passed
 * to onResponse. Any other status is mapped to a tip by its first digit and sent to onError, and
 * so is any exception's message.
 */
package unnamed;

import com.norronix.bean.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 功能描述：基于HTTPCLIENT的工具类
 *
 */
public class HttpClientUtil {
    /**
     * One client instance is shared by both methods across all calls.
     */
    private static DefaultHttpClient httpClient = new DefaultHttpClient();

    /**
     * Post 提交
     */
    public static void postJson(String requestUrl, JSONObject params, ResponseCallback callBack) {
        HttpPost httpPost = new HttpPost(requestUrl);
        try {
            List<NameValuePair> paramLists = new ArrayList<NameValuePair>();
            // The whole JSON object goes out as the single form field "user", encoded as UTF-8.
            paramLists.add(new BasicNameValuePair("user", params.toString()));
            httpPost.setEntity(new UrlEncodedFormEntity(paramLists, HTTP.UTF_8));
            httpPost.setHeader("channel", "CHANNEL_ANDROID");
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // JsonUtils parses the body into Response, and the method tag is then set to
                // "register" whatever URL was called.
                Response res = JsonUtils.fromJson(EntityUtils.toString(entity), Response.class);
                res.setMethod("register");
                callBack.onResponse(res);
            } else {
                // A status outside 3xx to 5xx keeps the empty tip. For example, 204 gives "204",
                // which starts with "2" and matches no branch, so onError gets "".
                String tips = "";
                if ((response.getStatusLine().getStatusCode() + "").startsWith("3")) {
                    tips = "重定向错误";
                } else if ((response.getStatusLine().getStatusCode() + "").startsWith("4")) {
                    tips = "请求错误";
                } else if ((response.getStatusLine().getStatusCode() + "").startsWith("5")) {
                    tips = "服务器错误";
                }
                // the unread body would keep the shared client's connection allocated
                EntityUtils.consume(response.getEntity());
                callBack.onError(tips);
            }
        } catch (Exception e) {
            // The exception's message is passed on as it is and may be null.
            callBack.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void postForm(String requestUrl, HashMap<String, String> params, ResponseCallback callBack) {
        HttpPost httpPost = new HttpPost(requestUrl);
        try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Set<String> keySet = params.keySet();
            // Each map entry becomes one form pair, in HashMap iteration order rather than
            // insertion order.
            for (String key : keySet) {
                nvps.add(new BasicNameValuePair(key, params.get(key)));
            }
            try {
                // This body is encoded as gb2312, unlike the UTF-8 in postJson. If that encoding
                // is rejected, the request is sent with no entity.
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "gb2312"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // Only a body of exactly "1" counts as success, and any other text, even "1\n",
                // yields the failure Response. Both results carry the "getVerifyCode" tag.
                if (EntityUtils.toString(entity).equals("1")) {
                    Response res = new Response();
                    res.setMessage("短信发送成功");
                    res.setSuccess(true);
                    res.setMethod("getVerifyCode");
                    callBack.onResponse(res);
                } else {
                    Response res = new Response();
                    res.setMessage("短信发送失败");
                    res.setSuccess(false);
                    res.setMethod("getVerifyCode");
                    callBack.onResponse(res);
                }
            } else {
                String tips = "";
                if ((response.getStatusLine().getStatusCode() + "").startsWith("3")) {
                    tips = "重定向错误";
                } else if ((response.getStatusLine().getStatusCode() + "").startsWith("4")) {
                    tips = "请求错误";
                } else if ((response.getStatusLine().getStatusCode() + "").startsWith("5")) {
                    tips = "服务器错误";
                }
                // the unread body would keep the shared client's connection allocated
                EntityUtils.consume(response.getEntity());
                callBack.onError(tips);
            }
        } catch (Exception e) {
            callBack.onError(e.getMessage());
            e.printStackTrace();
        }
    }

}
