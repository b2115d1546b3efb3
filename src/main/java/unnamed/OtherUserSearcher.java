/*
 * Fetches a page of users for a city, search term and optional keyword from the user data
 * endpoint, and hands the parsed OtherUser list to a SearchCallback. Paging values come from the
 * shared AddFansBottomController. searchUsers goes through NetworkCallback and retries empty
 * replies via onResult, using the arguments it stored in fields. searchUsersWithHandler uses
 * RestClient with its own handler, sends no keyword and has no retry.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.app.Activity;
import android.widget.Toast;

import com.norronix.app.ApiConfig;
import com.norronix.bean.OtherUser;
import com.norronix.bean.Resp;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OtherUserSearcher implements NetworkCallback.ResultListener<JSONObject>{

	private String term;
	private String city;
	/**
	 * Counts consecutive failed replies for searchUsers. It is reset only when a reply arrives, so
	 * once it passes 2, later failures get no retry until a successful reply comes back.
	 */
	private int retryCount = 0;
	private String keyword;
	private Activity activity;
	private AddFansBottomController tools;
	private SearchCallback callback;
	private NetworkCallback<JSONObject> requester;
	
	public OtherUserSearcher(Activity activity, AddFansBottomController tools) {
		this.activity = activity;
		this.tools = tools;
		requester = new NetworkCallback<JSONObject>(activity,true,this);
	}
	
	/**
	 * The arguments are stored in fields so that onResult can resend the same search and deliver
	 * to the same callback. A second search started before the first returns overwrites them.
	 */
	public void searchUsers(String city,String key,String term,SearchCallback callback){
		this.term = term;
		this.keyword = key;
		this.callback = callback;
		this.city = city;
		
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A null or empty keyword is left out of the request entirely, rather than sent empty.
		if(!(key == null || key.equals(""))){
			params.put("keyword", key);
		}
		params.put("city", city);
		params.put("filed1", term);
		// currentPage counts from 0; the server's pageIndex counts from 1.
		params.put("pageIndex", tools.currentPage + 1);
		// The page size is read from the controller at call time, so a retry uses whatever paging
		// state the controller holds then.
		params.put("pageSize", tools.pageSize);
		requester.request(ApiConfig.userDataSelectUrl, params, JSONObject.class);
		
	}
	
	public void searchUsersWithHandler(String city,String key,String term,final SearchCallback callback){
		
			// The handler's onSuccess and onFailure are wired to this search's own callback, not
			// the shared field.
			DialogResponseHandler handler = new DialogResponseHandler(activity,false,false) {

				@Override
				public void onSuccess(String content) {
					// The reply is wrapped twice: Resp.data is reparsed as a Response, whose data
					// object holds the "list" array of user JSON.
					Resp resp = JsonUtils.fromJson(content, Resp.class);
					ArrayList<OtherUser> users = new ArrayList<OtherUser>();
					
						Response response = JsonUtils.fromJson(resp.getData().toString(),
								Response.class);
						JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
						if (array != null) {
							int length = array.size();
							for (int i = 0; i < length; i++) {
								OtherUser user = JsonUtils.fromJson(array.getString(i),
										OtherUser.class);
								users.add(user);
							}
						}
						callback.onResult(users);
				}

				@Override
				public void onFailure(Throwable error) {
					// A failure with a null error shows nothing, and the callback is not called in
					// either failure case.
					if (error != null) {
						Toast.makeText(OtherUserSearcher.this.activity, "网络连接失败", Toast.LENGTH_LONG).show();
					}
				}
			};

			RequestParams params = new RequestParams();
			params.put("city", city);
			params.put("filed1", term);
			params.put("pageIndex", tools.currentPage + 1);
			params.put("pageSize", tools.pageSize);
			RestClient.get(ApiConfig.userDataSelectUrl, params, handler);
		
	}
	
	@Override
	public void onResult(String urlString, JSONObject json, AjaxStatus status,LoadingDialog dialog) {
		// A non-null reply resets the retry count and always calls the callback, possibly with an
		// empty list when "list" is missing.
		if(json != null){
			retryCount = 0;
			ArrayList<OtherUser> users = new ArrayList<OtherUser>();
			Response response = JsonUtils.fromJson(json.toString(),
					Response.class);
			JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
			if (array != null) {
				int length = array.size();
				for (int i = 0; i < length; i++) {
					OtherUser user = JsonUtils.fromJson(array.getString(i),
							OtherUser.class);
					users.add(user);
				}
			}
			callback.onResult(users);
		}else{
			// A null reply re-sends the stored search. The first and second failures trigger
			// retries; the third stops, and the callback is then never called for that search.
			retryCount++;
			if(retryCount <=2){
				searchUsers(city, keyword, term, callback);
			}
		}
		// The loading dialog is dismissed after every reply, success or failure.
		if(dialog != null)
			dialog.dismiss();
	}

	public interface SearchCallback{
		void onResult(ArrayList<OtherUser> users);
	}
	
}
