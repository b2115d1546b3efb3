/*
 * Shows WeChat groups fetched page by page from the group-select endpoint, and opens a group's
 * details when it is tapped. loadGroups sends pageIndex and pageSize. onResult parses the reply,
 * appends each group to groups (the list behind the adapter) and sets hasMore when the page came
 * back full. A pull at the list end asks for the next page only while hasMore is set. onResume and
 * a return from group creation clear groups and restart at page 1.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.activity.CreateGroupActivity;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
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

public class AddGroupFragment extends BaseFragment implements
		NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener {
	private PullToRefreshListView groupListView;
	private TextView emptyView;
	private Button addButton;

	/**
	 * Built only around the adapter for its bottom bar, which is hidden at setup and again in
	 * onShown. reloadPage, its page callback, does nothing here.
	 */
	private AddFansBottomController pager;
	private NetworkCallback<JSONObject> requester;
	private WeChatGroupAdapter groupAdapter;
	private ArrayList<WeChatGroup> groups = new ArrayList<WeChatGroup>();

	private AddFansListActivity activity;

	private boolean filterByUser = false;
	/**
	 * One-based page number sent to the server. It goes up by one per load-more pull and is reset
	 * to 1 whenever groups is cleared.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Cleared just before a next-page request and set again by onResult only for a full page, so
	 * pulls made while a page is still loading send no extra request.
	 */
	private boolean hasMore;

	/**
	 * Counts null replies over the fragment's life and is never reset, so only the first two null
	 * replies trigger a reload; every later one shows a toast instead.
	 */
	private int failCount = 0;

	public static AddGroupFragment newInstance() {
		return new AddGroupFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
		activity.getActionBar().setTitle(
				AppUtils.getString2(R.string.add_fans_list_item_group_title));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		requester = new NetworkCallback<JSONObject>(activity, true, this);
		// Only a pull at the end of the list fires onRefresh, which this fragment uses as
		// load-more rather than as a reload.
		groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		groupAdapter = new WeChatGroupAdapter(activity);
		groupListView.setAdapter(groupAdapter);
		pager = new AddFansBottomController(activity, groupAdapter, this);
		pager.bindViews.setVisibility(View.GONE);

		groupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list position is one ahead of the index in groups.
						if (position >= 1 && position - 1 < groups.size()) {
							WeChatGroup group = groups.get(position - 1);
							Intent intent = new Intent(activity,
									WeiXinGroupInfoActivity.class);
							intent.putExtra("wechat_group_bean",
									groups.get(position-1));
							// Only the first attached file is passed on, as its name and a full
							// URL made of the web base plus its relative path. A group with no
							// files opens without image extras.
							if (group.getFileList() != null) {
								ArrayList<FileBean> fileBeans = group
										.getFileList();
								if (fileBeans.size() > 0) {
									FileBean file = fileBeans.get(0);
									String imgUrl = ApiConfig
											.webBaseUrl() + file.getUrl();
									intent.putExtra("wechat_group_image_url",
											imgUrl);
									intent.putExtra("wechat_group_image_name",
											file.getName());
								}
							}
							activity.startActivity(intent);
						}
					}

				});

		groupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				if (hasMore) {
					hasMore = false;
					pageIndex++;
					loadGroups();
				}
				String updatelabel = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				groupListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
				groupListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				groupListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + updatelabel);
				// The indicator is closed right away, before the requested page arrives; onResult
				// closes it again after appending.
				groupListView.onRefreshComplete();
			}
		});
		ClickCountReporter clickReporter = new ClickCountReporter(activity);
		// Reports one click for this screen under the action bar's current title, with "0" as the
		// second argument.
		clickReporter.reportClick(actionBar.getTitle().toString(), "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_group_activity_layout, null);
		groupListView = (PullToRefreshListView) v
				.findViewById(R.id.add_group_activity_listview);
		emptyView = (TextView) v.findViewById(R.id.empty_view);
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears any items already in group 0 before adding this fragment's single item, id 1,
		// which onOptionsItemSelected maps to the create-group screen.
		menu.removeGroup(0);
		menu.add(
				0,
				1,
				0,
				getResources().getString(
						R.string.create_weixin_group)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(activity, CreateGroupActivity.class);
			// Request code 0 is the case that onActivityResult handles by reloading from page 1.
			activity.startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}

	/**
	 * Each call requests the current pageIndex once. It neither clears groups nor changes
	 * pageIndex, so callers reset both before starting over.
	 */
	public void loadGroups() {
		if (requester == null && activity != null) {
			requester = new NetworkCallback<JSONObject>(activity, true, this);
		}
		HashMap<String, Object> paramsHashMap = new HashMap<>();
		if (filterByUser) {
			paramsHashMap.put("userId", AppUtils.getCurrentUserId());
			addButton.setVisibility(View.GONE);
		}
		paramsHashMap.put("pageIndex", pageIndex);
		paramsHashMap.put("pageSize", pageSize);
		requester.request(ApiConfig.groupSelectUrl, paramsHashMap,
				JSONObject.class);
	}

	/**
	 * Parses the envelope, reads data.list as a fastjson array, and turns each entry into a
	 * WeChatGroup appended to groups; the adapter is given that same list. A reply that is not a
	 * success changes nothing. Any exception while reading the list is printed, and the rest of
	 * the update is skipped.
	 */
	@Override
	public void onResult(String url, JSONObject json, AjaxStatus status,
			LoadingDialog dialog) {
		if (json != null) {
			Response response = JsonUtils.fromJson(json.toString(),
					Response.class);
			if (response.isSuccess()) {
				try {
					JSONArray list = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData())
							.get("list");
					int sizeOfList = list.size();
					for (int i = 0; i < sizeOfList; i++) {
						WeChatGroup group = com.alibaba.fastjson.JSONObject.parseObject(list.get(i)
								.toString(), WeChatGroup.class);
						groups.add(group);
						groupAdapter.setGroups(groups);
						groupAdapter.notifyDataSetChanged();
					}
					// A full page means more may exist. A shorter page leaves hasMore false and
					// ends paging.
					if (sizeOfList == pageSize) {
						hasMore = true;
					}

					// Depends on every group loaded so far, so only an empty first page after a
					// reset shows the empty view.
					if (groups.size() == 0) {
						groupListView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						groupListView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}

					groupListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			failCount++;
			// With failCount at 1 or 2 the same page is requested again; the third null reply
			// shows the toast and stops.
			if (failCount <= 2) {
				loadGroups();
			} else {
				Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume drops loaded groups and refetches page 1; hasMore is left as it was.
		if (groups != null) {
			groups.clear();
		}
		pageIndex = 1;
		loadGroups();
	}

	@Override
	public void reloadPage() {
	}

	@Override
	public void onShown() {
		if (pager != null) {
			pager.bindViews.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 创建微信群返回刷新数据
			// The result code is not checked, so a cancelled creation also reloads from page 1.
			if (groups != null) {
				groups.clear();
			}
			pageIndex = 1;
			loadGroups();
			break;

		default:
			break;
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}

}
