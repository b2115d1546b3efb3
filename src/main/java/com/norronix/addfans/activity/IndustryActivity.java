/*
 * Lists users matching an industry picked in IndustrySelectActivity, page by page. A click on the
 * select label opens the picker; onActivityResult puts the picked name into keyword and onto the
 * label, then calls searchUsers, which posts keyword, page index and page size. onResult keeps
 * users with new mobiles not starting with "0", sets hasMore on the page controller and refreshes
 * the adapter. reloadPage lets the page controller repeat the search for its current page.
 */
package com.norronix.addfans.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.OtherUser;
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
 * 行业加粉
 */
public class IndustryActivity extends ClearContactActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener {
	
	private ListView listView;
	private TextView selectView;
	private String keyword;
	private NetworkCallback<JSONObject> requester;
	private AddFansBottomController pageInfo;
	private OtherUserAdapter adapter;
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();
	/**
	 * Request code of the picker; onActivityResult reacts only to this code.
	 */
	public static final int REQUEST_INDUSTRY = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_activity_layout);
		mActivity.setActionBarTitle("\u884c\u4e1a\u52a0\u7c89");
		listView = (ListView) findViewById(R.id.industry_listview);
		selectView = (TextView) findViewById(R.id.industry_select);
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, IndustrySelectActivity.class);
				// The result returns with requestCode REQUEST_INDUSTRY and the picked name in
				// "industry_select_name".
				mActivity.startActivityForResult(intent, REQUEST_INDUSTRY);
			}
		});
		adapter = new OtherUserAdapter(mActivity, true);
		listView.setAdapter(adapter);
		pageInfo = new AddFansBottomController(mActivity, adapter, this);
		pageInfo.bindViews.setVisibility(View.VISIBLE);
		requester = new NetworkCallback<JSONObject>(this, true,this);
		setupClearButton();
	}
	
	/**
	 * 根据行业搜索用户
	 */
	public void searchUsers() {
		// A null or empty keyword, as before any industry is picked, sends no request.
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
	public void reloadPage() {
		searchUsers();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.industry_select:
				Intent intent = new Intent(mActivity, IndustrySelectActivity.class);
				mActivity.startActivityForResult(intent, REQUEST_INDUSTRY);
				break;
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		if(object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if(response.isSuccess()) {
				// The reply data is read as an object whose "list" entry is an array of users.
				JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
				int length = array.size();
				for(int i = 0; i < length; i++) {
					OtherUser user = JsonUtils.fromJson(array.getString(i), OtherUser.class);
					boolean alreadyListed = false;
					for(OtherUser listed : users) {
						if(listed.getMobile().equals(user.getMobile())) {
							// A match counts as a duplicate only when the new mobile does not
							// start with "0". Zero-leading mobiles are dropped below anyway, so
							// the kept users are the same as on the other search screens.
							if(!user.getMobile().startsWith("0")) {
								alreadyListed = true;
							}
						}
					}
					if(!alreadyListed) {
						if(!user.getMobile().startsWith("0")) {
							users.add(user);
						}
					}
				}
				// Fewer items than the page size marks the last page.
				if(length < pageInfo.pageSize) {
					// length counts raw items before filtering; with pageSize 20, a reply of 12
					// items sets hasMore false and shows a toast, while exactly 20 keeps hasMore
					// true.
					pageInfo.hasMore = false;
					Toast.makeText(mActivity, "\u5df2\u65e0\u66f4\u591a\u6570\u636e\uff01", Toast.LENGTH_LONG).show();
				}else{
					pageInfo.hasMore = true;
				}
				adapter.setUsers(users);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Choosing an industry sets keyword and the label, then searches.
		if(requestCode == REQUEST_INDUSTRY && data != null) {
			keyword = data.getStringExtra("industry_select_name");
			// The label is set directly here, not through a handler as on the area screen.
			selectView.setText(keyword);
			selectView.invalidate();
			searchUsers();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
