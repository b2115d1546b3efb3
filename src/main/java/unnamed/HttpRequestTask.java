/*
 * The constructor fixes the request. doInBackground runs it and records the outcome in fields, and
 * onPostExecute passes that outcome on to the caller's callback.
 */
package unnamed;

import android.os.AsyncTask;

import com.norronix.bean.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runs one HttpClientUtil post off the main thread and answers the ResponseCallback on the main
 * thread: a form post (HttpClientUtil.postForm, the SMS gateway) or a JSON post
 * (HttpClientUtil.postJson, registration).
 */
public class HttpRequestTask extends AsyncTask<Void, Void, Void> {

	private String url;
	private HashMap<String, String> form;
	private JSONObject json;
	private ResponseCallback callback;

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
	 */
	private Response response;
	private String error;
	private boolean failed;

	public HttpRequestTask(String url, HashMap<String, String> form, ResponseCallback callback) {
		this.url = url;
		this.form = form;
		this.callback = callback;
	}

	public HttpRequestTask(String url, JSONObject json, ResponseCallback callback) {
		this.url = url;
		this.json = json;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only records the outcome, so the caller's callback is never invoked from the background
		// thread.
		ResponseCallback result = new ResponseCallback() {
			@Override
			public void onResponse(Response res) {
				response = res;
			}

			@Override
			public void onError(String message) {
				failed = true;
				error = message;
			}
		};
		try {
			// A form wins when given; otherwise the JSON body is posted.
			if (form != null) {
				HttpClientUtil.postForm(url, form, result);
			} else {
				HttpClientUtil.postJson(url, json, result);
			}
		} catch (Exception e) {
			// e.g. no URL at all: reported like any other failed request
			failed = true;
			error = e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		// failed takes precedence; if neither callback ran, onResponse gets a null response.
		if (failed) {
			callback.onError(error);
		} else {
			callback.onResponse(response);
		}
	}
}
