/*
 * Lets the user pick a province or an industry, chosen by the "isArea" intent extra, and lists
 * users found for that choice page by page. A click on the select label opens the matching picker;
 * onActivityResult stores the picked name as keyword, posts it to the handler to update the label,
 * and calls searchUsers, which posts keyword, page index and page size. Replies arrive in
 * onResult, which keeps users with new mobiles not starting with "0", sets hasMore on the page
 * controller and refreshes the adapter. reloadPage lets the page controller repeat the search for
 * its current page.
 */
package com.norronix.addfans.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.SelectProvinceActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.OtherUser;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AddFansBottomController;
import unnamed.AppUtils;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.OtherUserAdapter;

/**
 * 地域用户
 */
public class AreaUserActivity extends ClearContactActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener {
	private TextView selectView;
	/**
	 * Request code of the industry picker; the province picker uses the literal 2, so the two
	 * results can be told apart.
	 */
	public static final int REQUEST_INDUSTRY = 0;
	private ListView listView;
	private String keyword;
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();
	private NetworkCallback<JSONObject> requester;
	private OtherUserAdapter adapter;
	/**
	 * Read once in onCreate, it picks the title, the label text and which picker a click opens.
	 */
	private boolean isArea;
	private boolean hasMore = true;
	private AddFansBottomController pageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_user_activity_layout);
		selectView = (TextView) findViewById(R.id.area_user_select);
		// A missing extra defaults to false, which gives the industry mode.
		isArea = getIntent().getBooleanExtra("isArea", false);
		if(isArea) {
			mActivity.setActionBarTitle(AppUtils.getString2(R.string.area_addfans_title));
			selectView.setText(AppUtils.getString2(R.string.select_area_title));
		}else{
			mActivity.setActionBarTitle(AppUtils.getString2(R.string.industry_addfans_title));
			selectView.setText(AppUtils.getString2(R.string.select_industry_title));
		}
		listView = (ListView) findViewById(R.id.area_user_listview);
		requester = new NetworkCallback<JSONObject>(this, true,this);
		adapter = new OtherUserAdapter(mActivity,true);
		listView.setAdapter(adapter);
		pageInfo = new AddFansBottomController(mActivity, adapter, this);
		pageInfo.bindViews.setVisibility(View.VISIBLE);
		selectView.setOnClickListener(this);
		setupClearButton();
	}
	
	/**
	 * 根据加粉内容搜索用户
	 */
	public void searchUsers() {
		// A null or empty keyword, as before anything is picked, sends no request.
		if(keyword != null && !keyword.equals("")) {
			users.clear();
			HashMap<String , Object> params = new HashMap<String, Object>();
			params.put("keyword", keyword);
			// The page index sent is one more than currentPage, as on the other search screens.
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
			case R.id.area_user_select:
				if(isArea) {
      				Intent intent = new Intent(AreaUserActivity.this, SelectProvinceActivity.class);
      				intent.putExtra("select_province", true);
      				// 2: 省份选择请求码
      				startActivityForResult(intent, 2);
      			}else{
      				Intent intent = new Intent(mActivity, IndustrySelectActivity.class);
      				// Its result comes back with requestCode REQUEST_INDUSTRY and the name in
      				// "industry_select_name".
      				mActivity.startActivityForResult(intent, REQUEST_INDUSTRY);
      			}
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
						// searchUsers cleared users before this request, so only users from this
						// same reply are compared.
						if(listed.getMobile().equals(user.getMobile())) {
							alreadyListed = true;
						}
					}
					if(!alreadyListed) {
						// Mobiles starting with "0" are never listed.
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
		// resultCode is not checked; a result counts whenever data is non-null, and requestCode
		// decides which extra holds the keyword.
		switch(requestCode) {
			case REQUEST_INDUSTRY:
				if(data != null) {
					keyword = data.getStringExtra("industry_select_name");
					Message msg = new Message();
					// what is 1 for industry and 0 for province, but the handler ignores it and
					// writes the label text in both cases.
					msg.what = 1;
					msg.obj = keyword;
					// The label update is queued on the handler and runs after this method
					// returns, while searchUsers runs at once.
					handler.sendMessage(msg);
					searchUsers();
				}
				break;
			case 2:
				if(data != null) {
					keyword = data.getStringExtra("province_name");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = keyword;
					handler.sendMessage(msg);
					searchUsers();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Built with the no-argument constructor, the handler uses the looper of the thread creating
	 * the activity, so handleMessage updates the label on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			selectView.setText((String)msg.obj);
		}
		
	};
	
}
