/*
 * Receives a parsed Response on success or an error text on failure.
 */
package unnamed;

import com.norronix.bean.Response;

/**
 * 请求结果回调
 *
 */
public interface ResponseCallback {
    public void onResponse(Response response);

    public void onError(String message);
}
