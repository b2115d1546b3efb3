/*
 * Shows a paged list of fans entries of type 3 that loads more rows when pulled up, and opens a
 * detail or create screen from it. onResume resets to page 1 and calls loadFans, which posts type,
 * pageIndex and pageSize through the NetworkCallback. onResult parses the "list" array into
 * fansList and refreshes the adapter. A full page sets hasMore; the next pull from the end clears
 * it, bumps pageIndex and loads again. The host AddFansListActivity shares state with this
 * fragment: its needsRefresh flag forces page 1 and a cleared list, and its fansData field
 * receives the tapped entry.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Paged list of fans entries of type 3, shown inside AddFansListActivity.
 */
public class AddFansListFragment extends BaseFragment implements NetworkCallback.ResultListener<JSONObject> {
    /**
     * Assigned in onCreateView, which the framework runs before onActivityCreated, where its mode,
     * adapter and listeners are set.
     */
    private PullToRefreshListView refreshList;
    private AddFansListActivity activity;
    private ListView listView;
    private FansDataAdapter fansAdapter;
    /**
     * Rows on screen; the adapter is handed this same list through setFansList, so every change
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<FansData> fansList = new ArrayList<FansData>();
    private NetworkCallback loader;
    /**
     * Counts null responses over the fragment's life: the first two each trigger a retry, and the
     * third and later show a toast instead.
     */
    private int failCount = 0;
    private TextView emptyView;
    /**
     * Sent as the page size; onResult takes a page of this size as a sign of more data.
     */
    private int pageSize = 10;
    /**
     * Starts at 0, but onResume sets it to 1 before its load, and loadFans does the same while
     * needsRefresh is set.
     */
    private int pageIndex = 0;
    /**
     * Set only when a page comes back full; onRefresh clears it before loading, so a second pull
     * before the next full page does nothing.
     */
    private boolean hasMore;

    public static AddFansListFragment newInstance() {
        return new AddFansListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be AddFansListActivity. super.onCreate must run first
        // because it fills actionBar, which the next line uses.
        activity = (AddFansListActivity) getActivity();
        actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_selling_title));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the title with "0" as the second argument, while BaseActivity.setUserClick sends
        // "1" for its titles.
        ClickCountReporter clickReporter = new ClickCountReporter(activity);
        clickReporter.reportClick(actionBar.getTitle().toString(), "0");
        // Only pulling from the end is enabled, so the gesture means "load the next page", never
        // "reload".
        refreshList.setMode(Mode.PULL_FROM_END);
        listView = refreshList.getRefreshableView();
        // Passing this fragment as the listener routes every response of this loader to onResult.
        loader = new NetworkCallback(activity, true, this);
        fansAdapter = new FansDataAdapter(activity);
        listView.setAdapter(fansAdapter);
        refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the pull indicator before loading; the new rows arrive later through
                // onResult.
                refreshList.onRefreshComplete();
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    loadFans();
                }
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is taken as one past the fansList index, so position 1 opens
                // fansList.get(0).
                FansData data = fansList.get(position - 1);
                // Stays empty when the entry has no file list or an empty one; otherwise it is the
                // first file's url prefixed with the web base url.
                String imageUrl = "";
                if (data.getFileList() != null) {
                    ArrayList<FileBean> array = data.getFileList();
                    if (array.size() > 0) {
                        FileBean file = array.get(0);
                        imageUrl = ApiConfig.webBaseUrl() + file.getUrl();
                    }
                }
                // Hands the whole entry to the activity before pushing the detail fragment, which
                // gets only the url and title as arguments.
                activity.fansData = data;
                activity.pushFragment(FansInfoFragment.newInstance(imageUrl, data.getTitle()), "all_addfans_statck_tag");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view to the fragment
        // container.
        View view = inflater.inflate(R.layout.bownden_fragment_view, null);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.bownden_listview);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        return view;
    }

    /**
     * Loads a list of fans from server.
     */
    public void loadFans() {
        // A pending activity refresh overrides the current page and restarts at page 1; onResult
        // then clears the old rows.
        if (activity.needsRefresh) {
            pageIndex = 1;
            refreshList.setMode(Mode.PULL_FROM_END);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Type "3" matches the type passed to CreateInfoFragment from the menu.
        params.put("type", "3");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        loader.request(ApiConfig.typeDataSelectUrl, params, JSONObject.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.NONE is group 0, so this also drops the item added here last time and repeated menu
        // builds do not stack copies.
        menu.removeGroup(0);
        MenuItem menuItem = menu.add(Menu.NONE, 1, 0, getResources().getString(R.string.create_info_activity_title_right));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
        // Id 1 is the item added in onCreateOptionsMenu; it opens the create screen for the same
        // type "3".
        case 1:
            activity.pushFragment(CreateInfoFragment.newInstance("3"), "all_addfans_statck_tag");
            ret = true;
            break;
        }
        return ret;
    }

    /**
     * Resets the action bar title when this fragment is shown again.
     */
    @Override
    public void onShown() {
        super.onShown();
        // activity is null until onCreate runs, so the title is only reset once the fragment is
        // created.
        if (activity != null) activity.getActionBar().setTitle(AppUtils.getString2(R.string.add_fans_list_item_selling_title));
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        // A null object is a failure and goes to the retry branch; a parsed Response that is not a
        // success is ignored without retry.
        if (object != null) {
            Response response = JsonUtils.fromJson(object.toString(), Response.class);
            if (response.isSuccess()) {
                // Clearing happens only after a successful response, so old rows stay on screen if
                // the refresh request fails.
                if (activity.needsRefresh) {
                    fansList.clear();
                    activity.needsRefresh = false;
                }
                try {
                    // data must be a fastjson object holding a "list" array; a missing list or
                    // wrong type throws, and the catch below swallows it.
                    JSONArray array = (JSONArray) ((com.alibaba.fastjson.JSONObject) response.getData()).get("list");
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        FansData fans = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString(), FansData.class);
                        fansList.add(fans);
                        // The adapter is re-given the same list and notified after every added
                        // row.
                        fansAdapter.setFansList(fansList);
                        fansAdapter.notifyDataSetChanged();
                    }
                    // Example: with pageSize 10, 10 rows set hasMore so the next pull asks for
                    // pageIndex + 1; 7 rows leave it unchanged.
                    if (size == pageSize) hasMore = true;
                    // The empty view depends on the whole accumulated list, not just this page.
                    if (fansList.size() == 0) {
                        refreshList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        refreshList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            failCount++;
            // failCount 1 and 2 retry with the same parameters; from 3 on only the toast shows.
            if (failCount <= 2) {
                loadFans();
            } else {
                Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when this fragment is the activity's current one. It clears the rows
        // itself, because onResult clears only while needsRefresh is set.
        if (activity.currentFragment instanceof AddFansListFragment) {
            if (fansList != null) {
                fansList.clear();
                fansAdapter.notifyDataSetChanged();
            }
            // With the clear above, each resume while this fragment is current reloads from the
            // first page.
            pageIndex = 1;
            loadFans();
        }
    }
}
