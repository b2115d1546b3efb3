/*
 * Lists the entries of type "1" page by page in a pull-to-refresh list, and opens a detail screen
 * for the tapped one. loadFans posts the type, page index and page size. onResult parses the
 * returned page, appends it to fansList, records whether another page may follow and toggles the
 * empty view. Pulling up from the bottom asks for the next page only while hasMore is set.
 * onResume reloads from page 1 whenever this fragment is the activity's current one. The host's
 * needsRefresh flag makes the next load restart at page 1 and the next successful reply clear the
 * list first.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FansData;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FansListFragment extends BaseFragment implements NetworkCallback.ResultListener<JSONObject> {
	private PullToRefreshListView listView;
	private TextView emptyView;
	private FansDataAdapter fansAdapter;
	private NetworkCallback requester;
	public ArrayList<FansData> fansList = new ArrayList<FansData>();
	/**
	 * pageSize also drives paging: a reply with exactly this many items, 10, sets hasMore.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	private boolean hasMore;
	private int errorCount = 0;
	private AddFansListActivity activity;

	public static FansListFragment newInstance() {
		return new FansListFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActionBarStyler.applyTheme(getActivity());
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
		actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_bownden_title));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requester = new NetworkCallback<JSONObject>(activity, true, this);
		ClickCountReporter clickReporter = new ClickCountReporter(activity);
		if (actionBar != null) {
			// Reports one click under the current action bar title each time the fragment's
			// activity-created step runs.
			clickReporter.reportClick(actionBar.getTitle().toString(), "0");
		}
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		fansAdapter = new FansDataAdapter(activity);
		listView.setAdapter(fansAdapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh indicator is closed at once, and the actual load finishes later in
				// onResult. Clearing hasMore before the request keeps repeated pulls from asking
				// for the next page twice. For example, after page 1 returns 10 items, one pull
				// moves to page 2, and further pulls do nothing until that reply arrives.
				listView.onRefreshComplete();
				if (hasMore) {
					hasMore = false;
					pageIndex ++;
					loadFans();
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracts one because the pull-to-refresh list counts its header row in
				// position, so the first entry arrives as position 1.
				FansData data = fansList.get(position - 1);
				String imageUrl = "";
				if (data.getFileList() != null) {
					ArrayList<FileBean> list = data.getFileList();
					if (list.size() > 0) {
						FileBean bean = list.get(0);
						// Only the first attached file is used, made absolute by prefixing the web
						// base URL. With no files imageUrl stays empty, and the detail screen
						// shows its logo.
						imageUrl = ApiConfig.webBaseUrl() + bean.getUrl();
					}
				}
				// The detail screen reads the entry from activity.fansData, so this field must be
				// set before the push.
				activity.fansData = data;
				activity.pushFragment(FansInfoFragment.newInstance(imageUrl, data.getTitle()), "all_addfans_statck_tag");
			}
			
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bownden_fragment_view, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.bownden_listview);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		return view;
	}

	public void loadFans() {
		// needsRefresh forces page 1 whatever pageIndex holds; the flag itself is cleared only
		// when a successful reply arrives.
		if (activity.needsRefresh) {
			pageIndex = 1;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "1");
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		requester.request(ApiConfig.typeDataSelectUrl, params, JSONObject.class);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeGroup(0);
		MenuItem item = menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title_right));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 1:
				activity.pushFragment(CreateInfoFragment.newInstance("1"), "all_addfans_statck_tag");
				return true;
			}
		return false;
	}
	@Override
	public void onShown() {
		super.onShown();
		
		if (activity != null) {
			activity.getActionBar().setTitle(
					AppUtils.getString2(R.string.add_fans_list_item_bownden_title));
		}
	}
	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object != null) {
			Response response = JsonUtils.parseObject(object.toString(), Response.class);
			if (response.isSuccess()) {
				// On a refresh the old rows are dropped before the new page is appended, so page 1
				// replaces the list instead of extending it.
				if (activity.needsRefresh) {
					fansList.clear();
					activity.needsRefresh = false;
				}
				try {
					com.alibaba.fastjson.JSONObject page = (com.alibaba.fastjson.JSONObject) response.getData();
					JSONArray array = (JSONArray) page.get("list");
					int size = array.size();
					for (int i = 0; i < size; ++i) {
						String json = array.get(i).toString();
						FansData fans = com.alibaba.fastjson.JSONObject.parseObject(json, FansData.class);
						fansList.add(fans);
						fansAdapter.setFansList(fansList);
						fansAdapter.notifyDataSetChanged();
					}
					// A short page leaves hasMore as onRefresh last set it, which is false, and
					// that stops further paging. Only a full page of 10 turns paging back on.
					if (size == pageSize) {
						hasMore = true;
					}
					if (fansList.size() == 0) {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		} else {
			// retry a failed request up to two times
			errorCount ++;
			// errorCount is only ever incremented. The first two null replies therefore retry with
			// the same page index, and every later one shows the toast instead.
			if (errorCount <= 2) {
				loadFans();
			} else {
				Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_LONG).show();
			}
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading only when this fragment is current keeps a resume under a different top screen
		// from sending a request.
		if (activity.currentFragment instanceof FansListFragment) {
			if (fansList != null) {
				fansList.clear();
				fansAdapter.notifyDataSetChanged();
			}
			pageIndex=1;
			loadFans();
		}
	}
}
