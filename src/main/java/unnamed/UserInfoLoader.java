/*
 * Loads and saves the current user's profile. saveUser sends the user map to the update endpoint,
 * and requestCurrentUser fetches the current user by id through a static NetworkCallback. onResult
 * tells the two replies apart by URL. A successful fetch caches the user to file, sets it on the
 * application and broadcasts it locally. An empty result clears the cached user and session. An
 * update reply triggers a fresh fetch of the current user. fetchUserById is a separate AQuery path
 * that returns another user's profile to a UserCallback without touching the cache.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class UserInfoLoader implements NetworkCallback.ResultListener<JSONObject>{

	/**
	 * Static and reassigned by every constructor, so results always go to the most recently
	 * created loader. requestCurrentUser does nothing until one has been created.
	 */
	private static NetworkCallback<JSONObject> requester;
	private HashMap<String, Object> params;
	private Activity activity;
	private UserCallback callback;
	/**
	 * Only ever incremented, so over the life of this object at most two failed replies are
	 * retried, for both fetch and save together.
	 */
	private int errorCount = 0;
	
	public UserInfoLoader(Activity activity){
		this.activity = activity;
		requester = new NetworkCallback<JSONObject>(this.activity,
				false,this) {
			@Override
			protected void skip(String url, JSONObject json, AjaxStatus status) {
				// AQuery drops a reply for a finished screen: a save made just before its screen
				// closed still refreshes the cached user.
				callback(url, json, status);
			}
		};
	}
	
	/**
	 * The original map is kept so a failed save can be resent as-is by onResult.
	 */
	public void saveUser(HashMap<String, Object> map) {
		this.params = map;
		HashMap<String, Object> params = new HashMap<String, Object>();
		try{
			params.put("user", JsonUtils.toJson(map));
		}catch(Exception e){
			e.printStackTrace();
		}		
		requester.request(ApiConfig.userUpdateUrl, params, JSONObject.class);
	}
	
	public static void requestCurrentUser(Activity activity){
		// No request is sent when there is no logged-in user id.
		if(AppUtils.getCurrentUserId() != null && !AppUtils.getCurrentUserId().equals("")
				&& requester != null){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", AppUtils.getCurrentUserId());
			requester.request(ApiConfig.userSelectUrl, params, JSONObject.class);
		}
	}
	
	@Override
	public void onResult(String urlString, JSONObject json, AjaxStatus status,
			LoadingDialog dialog) {
		
		if(json != null){
			Response response = JsonUtils.fromJson(json.toString(), Response.class);
			
			// Replies whose URL contains "yhxx/select" are treated as current-user fetches;
			// anything else is treated as a save reply.
			if (urlString.contains("yhxx/select")){
				if(response.isSuccess()){
					JSONArray array = JSONArray.parseArray(response.getData().toString());
					// A successful fetch with an empty array means the user no longer exists. Both
					// cache files are cleared, the application user is set to null and the saved
					// login name is emptied.
					if(array.size() > 0){
						User user = JsonUtils.fromJson(array.getString(0),User.class);
						user.setLogin(true);
						ImageCache.writeObjectFile("user_info", user);
						AlsdApplication.setCurrentUser(user);
						Intent intent = new Intent();
						intent.putExtra("user_info", user);
						// Screens listening through LocalBroadcastManager for this action receive
						// the refreshed user as the "user_info" extra.
						intent.setAction("com.norronix.user_info");
						LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					}else{
						ImageCache.writeObjectFile("user_info", null);
						ImageCache.writeObjectFile("user_session", null);
						AlsdApplication.setCurrentUser(null);
						SharedPrefs.putString(activity, SharedPrefs.loginUsernameKey, "");
					}
				}else{
					Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
				}
			}else{
				// After a save reply, success or not, the current user is fetched again so the
				// cache reflects the server, and the server's message is shown.
				requestCurrentUser(activity);
				Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
			}
		}else{
			errorCount++;
			if(errorCount <=2){
				// A null reply re-sends whichever request failed: the fetch by current id, or the
				// save using the stored map.
				if (urlString.contains("yhxx/select")){
					requestCurrentUser(activity);
				}else{
					if(params != null)
						saveUser(params);
				}
			}
		}
		
		
	}
	
	/**
	 * The callback is kept in a field, so a later call replaces it for any reply still pending.
	 */
	public void fetchUserById(String uid,UserCallback callback){
		this.callback = callback;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		
		AQuery aq = new AQuery(activity);
		try {
			
			SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
			
			@SuppressWarnings("rawtypes")
			AjaxCallback ajaxCallback = new AjaxCallback(){
				@SuppressWarnings("unchecked")
				@Override
				public void callback(String url,Object object,AjaxStatus status){
					// AQuery passes an untyped object; it is cast to JSONObject because the
					// request below asks for that type.
					handleResult(url,(JSONObject) object, status);
				}
				
				public void handleResult(String url,JSONObject json ,AjaxStatus status){
					super.callback(url, json, status);
					
					if(json != null){
						Response response = JsonUtils.fromJson(json.toString(), Response.class);
						if(response != null){
							if(response.isSuccess()){
								JSONArray array = JSONArray.parseArray(response.getData().toString());
								// An empty result array calls no callback, so the caller gets no
								// signal when the user is not found.
								if(array.size() > 0){
									User user = JsonUtils.fromJson(array.getString(0),User.class);
									UserInfoLoader.this.callback.onUser(user);
								}
								
							}else{
								Toast.makeText(UserInfoLoader.this.activity, response.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
								
					}
				}
			};
			// Both setters are static on AjaxCallback, so the socket factory and the 10-second
			// timeout (1000 × 10 ms) apply to all later AQuery requests in the app, not just this
			// one.
			AjaxCallback.setSSF(sslFactory);
			AjaxCallback.setTimeout(1000 * 10);
			
			aq.ajax(ApiConfig.userSelectUrl, params, JSONObject.class,ajaxCallback);
		} catch (Exception e) {
		}
		
	}
	
	public interface UserCallback {
		void onUser(User user);
	}
	
}
