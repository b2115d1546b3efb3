/*
 * Shows a fixed list of article titles and opens the matching bundled HTML page when one is
 * tapped. loadItems builds the titles in code, hands them to the adapter and keeps them in items,
 * so the click handler can look up a title by position. Opening the screen also reports a click
 * under the action-bar title.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.ApiConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class InfoListFragment extends BaseFragment {
    private AddFansListActivity activity;
    private CommunionAdapter adapter;
    private PullToRefreshListView pullListView;
    private ListView listView;

    private ArrayList<String> items = new ArrayList<>();
    private String baseUrl = ApiConfig.webBaseUrl() + "information/";

    public static InfoListFragment newInstance() {
        return new InfoListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any setup the base class does.
        ActionBarStyler.applyTheme(getActivity());
        super.onCreate(savedInstanceState);

        this.activity = (AddFansListActivity) this.getActivity();
        actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_open_title));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new CommunionAdapter(activity);
        // Only pulling from the bottom end is enabled.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        // Fills items and the adapter before the click listener is attached; the listener reads
        // titles from items.
        loadItems();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions are treated as one-based: tapping position 1 opens asset 1.html titled
                // with items.get(0), the first title. The page is loaded from the app's assets and
                // flagged as local.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/" + position + ".html");
                intent.putExtra("title", items.get(position -1));
                intent.putExtra("local", true);
                activity.startActivity(intent);
            }
        });
        // Counts one visit to this screen under the current action-bar title.
        ClickCountReporter reporter = new ClickCountReporter(activity);
        reporter.reportClick(actionBar.getTitle().toString(), "0");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.communion_fragment_view, null);
        pullListView = (PullToRefreshListView) view
                .findViewById(R.id.communion_listview);
        return view;
    }

    /**
     * Every call appends all eighteen titles to items without clearing it, so the list is meant to
     * be loaded once, from onActivityCreated.
     */
    public void loadItems() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("群发及发圈软文");
        titles.add("群规");
        titles.add("软件图片和软文");
        titles.add("新代理必看");
        titles.add("新代理前期准备工作");
        titles.add("早安语录");
        titles.add("附加发给客户的");
        titles.add("软件安装步骤");
        titles.add("售后问题解答");
        titles.add("售前问题解答");
        titles.add("常用加人通过率较高的方法");
        titles.add("代理去哪里找客户");
        titles.add("添加微信陌生人被通过七要素");
        titles.add("微商的零售技巧");
        titles.add("微商十招");
        titles.add("微商营销方法与技巧");
        titles.add("微信上怎么才能把货卖出去方法技巧大全");
        titles.add("新手微商刷朋友圈的技巧");

        for (int i=0; i< titles.size(); i++) {
            items.add(titles.get(i));
        }

        adapter.setTitles(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes group 0 and adds nothing back, leaving only items from other groups.
        menu.removeGroup(0);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {
            // An item with id 1 opens the create form with type "2", which shows the open title,
            // pushed onto the activity's stack under the given tag.
            case 1:
                activity.pushFragment(CreateInfoFragment.newInstance("2") , "all_addfans_statck_tag");
                result = true;
                break;
            default:
                break;
        }

        return result;
    }
}
