/*
 * Lists users from three region keyword searches in one list. loadUsers fires three requests with
 * identical paging through three loaders that all report to onResult. onResult parses each reply,
 * drops numbers already listed or starting with 0, and appends the rest to the shared users list
 * before refreshing the adapter. The paging controller calls reloadPage, which empties the list
 * and fires the three requests again; the clear button comes from ClearContactActivity.
 */
package com.norronix.addfans.activity;


import com.alibaba.fastjson.JSONArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import unnamed.NetworkCallback;
import unnamed.JsonUtils;
import unnamed.OtherUserAdapter;

public class InternationalActivity extends ClearContactActivity implements NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener
{
	private ListView userListView;
	private OtherUserAdapter userAdapter;
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();

	/**
	 * One loader per keyword, so the three requests are separate calls; all three use this
	 * activity as listener.
	 */
	private NetworkCallback<JSONObject> hongKongLoader;
	private NetworkCallback<JSONObject> macauLoader;
	private NetworkCallback<JSONObject> taiwanLoader;
	private LoadingDialog loadingDialog;
	private AddFansBottomController paging;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.international_activity_layout);
		mActivity.setActionBarTitle("国际加粉");
		userListView = (ListView) findViewById(R.id.internation_user_listview);

		hongKongLoader = new NetworkCallback<JSONObject>(this, true, this);
		macauLoader = new NetworkCallback<JSONObject>(this, false, this);
		taiwanLoader = new NetworkCallback<JSONObject>(this, false, this);

		userAdapter = new OtherUserAdapter(mActivity, true);
		userListView.setAdapter(userAdapter);
		// The controller owns currentPage, pageSize and hasMore, which loadUsers reads and
		// onResult writes.
		paging = new AddFansBottomController(mActivity, userAdapter, this);
		paging.bindViews.setVisibility(View.VISIBLE);
		loadUsers();

		setupClearButton();
	}

	public void loadUsers()
	{
		// Each keyword goes out as its own request with the same page index (one more than
		// currentPage) and size. All
		// responses land in the one onResult, which appends to the shared users list.
		String[] keywords = { "香港", "澳门", "台湾" };
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keywords[0]);
		params.put("pageIndex", paging.currentPage + 1);
		params.put("pageSize", paging.pageSize);
		hongKongLoader.request(ApiConfig.userDataSelectUrl, params, JSONObject.class);

		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("keyword", keywords[1]);
		params1.put("pageIndex", paging.currentPage + 1);
		params1.put("pageSize", paging.pageSize);
		macauLoader.request(ApiConfig.userDataSelectUrl, params1, JSONObject.class);

		HashMap<String, Object> params2 = new HashMap<String, Object>();
		params2.put("keyword", keywords[2]);
		params2.put("pageIndex", paging.currentPage + 1);
		params2.put("pageSize", paging.pageSize);
		taiwanLoader.request(ApiConfig.userDataSelectUrl, params2, JSONObject.class);
	}

	@Override
	public void reloadPage()
	{
		users.clear();
		loadUsers();
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog)
	{
		// A null reply is ignored, so that keyword adds nothing to this round.
		if (object != null)
		{
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if (response.isSuccess())
			{
				JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
				// Each of the three replies overwrites hasMore below, so its final value comes
				// from whichever reply arrives last.
				int length = array.size();
				for (int i = 0; i < length; i++)
				{
					OtherUser user = JsonUtils.fromJson(array.getString(i), OtherUser.class);
					// Checked against everything already listed, including rows added earlier in
					// this same loop: if the Hong Kong reply and a later Macau reply both hold one
					// mobile, only the first copy is kept.
					boolean alreadyListed = false;
					for (OtherUser listed : users)
					{
						if (listed.getMobile().equals(user.getMobile()))
						{
							alreadyListed = true;
						}
					}
					if (!alreadyListed)
					{
						// Mobiles starting with 0 are skipped even when they are new.
						if (!user.getMobile().startsWith("0"))
						{
							this.users.add(user);
						}
					}
				}
				// This compares the raw row count, taken before duplicates and "0" numbers are
				// filtered, against the page size. For example, a full page with 30 duplicates still
				// sets hasMore to true.
				if (length < paging.pageSize)
				{
					// 没有更多数据
					paging.hasMore = false;
				} else
				{
					// 还有更多数据
					paging.hasMore = true;
				}
				// The adapter is handed the same list each time, so it shows the combined rows
				// from all replies so far.
				userAdapter.setUsers(users);
				userAdapter.notifyDataSetChanged();
			}
		}
	}
}
