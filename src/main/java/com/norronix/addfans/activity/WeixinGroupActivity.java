/*
 * Pages through WeChat groups from groupSelectUrl into a pull-to-refresh list. onResume resets to
 * page 1 and clears the list before each load, and pulling at the list end raises pageIndex and
 * loads the next page. Every reply goes to onResult, which appends groups and toggles an empty
 * view. When the screen is opened for the user's own groups, the request carries the current user
 * id and the publish button is hidden. A tapped group opens WeiXinGroupInfoActivity with the bean
 * and, if the group has files, the first file's image URL and name.
 */
package com.norronix.addfans.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.bean.WeChatGroup;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.WeChatGroupAdapter;

public class WeixinGroupActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject>
{
	private ArrayList<WeChatGroup> groups = new ArrayList<WeChatGroup>();
	private PullToRefreshListView refreshList;
	private ListView listView;
	private NetworkCallback<JSONObject> groupLoader;
	private WeChatGroupAdapter groupAdapter;
	/**
	 * 1-based page number sent as pageIndex; onResume sets it back to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private Button publishButton;
	private boolean byMe;
	private TextView emptyView;
	/**
	 * Counts null replies for the screen's whole life, including across resumes.
	 */
	private int errorCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group_activity_layout);
		mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_2));
		byMe = getIntent().getBooleanExtra("get_weixin_group_by_me", false);
		publishButton = (Button) findViewById(R.id.titleRight);
		publishButton.setText("发布群");
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setOnClickListener(this);
		groupLoader = new NetworkCallback<JSONObject>(mActivity, true, this);

		refreshList = (PullToRefreshListView) findViewById(R.id.add_group_activity_listview);
		// Only pulling from the end is enabled, so the gesture loads more rather than refreshing
		// from the top.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 加载更多
				pageIndex++;
				loadGroups();
			}
		});
		listView = refreshList.getRefreshableView();
		emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setHeaderDividersEnabled(false);
		groupAdapter = new WeChatGroupAdapter(this);
		listView.setAdapter(groupAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions count the header row the pull-to-refresh list adds, so the first group
				// is at position 1.
				WeChatGroup group = groups.get(position - 1);
				Intent intent = new Intent(mActivity, WeiXinGroupInfoActivity.class);
				intent.putExtra("wechat_group_bean", group);
				if (group.getFileList() != null)
				{
					ArrayList<FileBean> array = group.getFileList();
					if (array.size() > 0)
					{
						FileBean file = array.get(0);
						// File urls are relative; only the first file is passed on.
						String imageUrl = ApiConfig.webBaseUrl() + file.getUrl();
						intent.putExtra("wechat_group_image_url", imageUrl);
						intent.putExtra("wechat_group_image_name", file.getName());
					}
				}
				mActivity.startActivity(intent);
			}
		});
	}

	public void loadGroups()
	{
		if (groupLoader == null && mActivity != null)
		{
			groupLoader = new NetworkCallback<JSONObject>(mActivity, true, this);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (byMe)
		{
			params.put("userId", AppUtils.getCurrentUserId());
			// Own-groups mode hides publishing on each load.
			publishButton.setVisibility(View.GONE);
		}
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);

		groupLoader.request(ApiConfig.groupSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titleRight:
			Intent intent = new Intent(mActivity, CreateGroupActivity.class);
			// The result is not read here; onResume reloads page 1 when this screen comes back.
			mActivity.startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog loadingDialog)
	{
		if (object != null)
		{
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if (response.isSuccess())
			{
				try
				{
					JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
					int size = array.size();
					for (int i = 0; i < size; i++)
					{
						// Rows are appended, so pages build up until onResume clears the list.
						WeChatGroup group = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString(), WeChatGroup.class);
						groups.add(group);
						groupAdapter.setGroups(groups);
						groupAdapter.notifyDataSetChanged();
					}
					// Checked after parsing, so a first page with no rows shows the empty view.
					if (groups.size() == 0)
					{
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else
					{
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					refreshList.onRefreshComplete();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} else
		{
			errorCount++;
			// errorCount values 1 and 2 retry the same page; the third null reply shows the toast,
			// and because the count is not reset, no later failure retries.
			if (errorCount <= 2)
			{
				loadGroups();
			} else
			{
				Toast.makeText(mActivity, "暂无更多数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This is also the first load, since onCreate does not call loadGroups; it also refreshes
		// the list after returning from CreateGroupActivity.
		if (groups != null)
		{
			groups.clear();
		}
		pageIndex = 1;
		loadGroups();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.removeGroup(0);
		// Menu item id 1 in group 0 opens the same create screen as the title button.
		menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
		case 1:
			Intent intent = new Intent(mActivity, CreateGroupActivity.class);
			mActivity.startActivityForResult(intent, 0);
			result = true;
			break;
		case android.R.id.home:
			finish();
			break;
		}
		// Only item 1 reports handled; home closes the screen but still returns false.
		return result;
	}
}
