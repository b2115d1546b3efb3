/*
 * Searches users by a typed keyword and shows them in a paged list. A click on the search image
 * stores the keyword and calls searchUsers, which posts keyword, page index and page size through
 * a NetworkCallback whose replies come back to onResult. onResult parses the reply, keeps users
 * with new mobiles not starting with "0", records on the bottom controller whether more pages
 * exist, and refreshes the adapter. The bottom controller calls reloadPage to repeat the search
 * for its current page. The users list is shared by both sides: it is cleared before each request
 * and refilled from each reply.
 */
package com.norronix.addfans.activity;


import com.alibaba.fastjson.JSONArray;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.OtherUser;
import com.norronix.bean.PhoneBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AddFansBottomController;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.OtherUserAdapter;

/**
 * 加粉首页
 */
public class AddFansActivity extends ClearContactActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener {

	private EditText keywordEdit;
	private ImageView searchButton;
	private String keyword;
	private ListView resultListView;
	private NetworkCallback<JSONObject> requester;
	private OtherUserAdapter adapter;
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();
	/**
	 * Supplies currentPage and pageSize for each request and receives hasMore from each reply.
	 */
	private AddFansBottomController pageInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_fans_activity_layout);
		keywordEdit = (EditText) findViewById(R.id.add_fans_activity_keyword);
		resultListView = (ListView) findViewById(R.id.add_fans_activity_result_listview);
		searchButton = (ImageView) findViewById(R.id.add_fans_activity_search);
		searchButton.setOnClickListener(this);
		// This activity is passed as the result listener, so every response from this requester
		// arrives in onResult.
		requester = new NetworkCallback<JSONObject>(this, true, this);
		adapter = new OtherUserAdapter(mActivity, true);
		resultListView.setAdapter(adapter);
		pageInfo = new AddFansBottomController(mActivity, adapter, this);
		pageInfo.bindViews.setVisibility(View.VISIBLE);
		setupClearButton();
	}
	
	/**
	 * 根据加粉内容搜索用户
	 */
	public void searchUsers() {
		// A null or empty keyword sends no request, so the list keeps what it last showed.
		if(keyword != null && !keyword.equals("")) {
			users.clear();
			HashMap<String , Object> params = new HashMap<String, Object>();
			params.put("keyword", keyword);
			// The server page index is one more than currentPage; for example, currentPage 0
			// requests page 1.
			params.put("pageIndex", pageInfo.currentPage + 1);
			params.put("pageSize", pageInfo.pageSize);
			requester.request(ApiConfig.userDataSelectUrl, params, JSONObject.class);
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		if(object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if(response.isSuccess()) {
				// The url chooses how the data is read: a user search reply holds an object with a
				// "list" array, while any other reply is read as a bare array.
				if(url.contains("userdata/select")) {
					JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
					int length = array.size();
					for(int i = 0; i < length; i++) {
						OtherUser user = JsonUtils.fromJson(array.getString(i), OtherUser.class);
						boolean alreadyListed = false;
						for(OtherUser listed : users) {
							// Because searchUsers clears users before each request, this duplicate
							// check only compares against users kept from the same reply.
							if(listed.getMobile().equals(user.getMobile())) {
								alreadyListed = true;
							}
						}
						if(!alreadyListed) {
							// Mobiles starting with "0" are never listed, whether or not they are
							// repeated.
							if(!user.getMobile().startsWith("0")) {
								users.add(user);
							}
						}
						
					}
					// Fewer items than the page size marks the last page.
					if(length < pageInfo.pageSize) {
						// length counts raw items before filtering; with pageSize 20, a reply of
						// 12 items sets hasMore false and shows a toast, while exactly 20 keeps
						// hasMore true.
						pageInfo.hasMore = false;
						Toast.makeText(mActivity, "\u5df2\u65e0\u66f4\u591a\u6570\u636e\uff01", Toast.LENGTH_LONG).show();
					}else{
						pageInfo.hasMore = true;
					}
					adapter.setUsers(users);
					adapter.notifyDataSetChanged();
				}else{
					JSONArray array = (JSONArray) response.getData();
					int length = array.size();
					// Only the first pageSize entries of the array are read.
					if(length > pageInfo.pageSize) {
						length = pageInfo.pageSize;
					}
					for(int i = 0; i < length; i++) {
						PhoneBean bean = JsonUtils.fromJson(array.getString(i), PhoneBean.class); 
					}
				}
			}
		}
	}
	@Override
	public void reloadPage() {
		searchUsers();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.add_fans_activity_search:
				users.clear();
				// The keyword is read only on click, so a later reloadPage searches the stored
				// keyword and ignores any newer text in the box.
				keyword = keywordEdit.getText().toString();
				searchUsers();
				break;
		}
	}
}
