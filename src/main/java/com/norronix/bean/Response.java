/*
 * A plain holder of one server reply with no checks of its own. Callers test isSuccess, and data
 * may be null, an object or an array.
 */
package com.norronix.bean;

/**
 * The server's reply envelope: {success, message, data}. data is whatever the server sent
 * (parsed as a fastjson JSONObject or JSONArray); callers cast it or parse its toString().
 * method names the request a reply belongs to, where one callback serves several requests.
 */
public class Response {

    private boolean success;
    private String message;
    /**
     * A JSONObject for a single record or a JSONArray for a list. Either check with instanceof and
     * cast, or parse data.toString() into a bean.
     */
    private Object data;
    private String method;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
