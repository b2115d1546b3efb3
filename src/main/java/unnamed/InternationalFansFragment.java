/*
 * Lists users from a chosen country, drops entries with unusable mobile numbers, and pages through
 * them with a bottom load-more controller. Picking a country in a ClassifyDialog sends the name to
 * countryHandler. For an activated account the handler loads users directly; otherwise it charges
 * each load against a stored usage counter and sends the user to payment once that counter reaches
 * 1000. Results reach the list either through the searcher's callback in loadUsers or through
 * onResult for this fragment's requesters. Both paths fill the shared users list and set hasMore
 * on the controller.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.PayActiveActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.OtherUser;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONObject;

public class InternationalFansFragment extends BaseFragment implements NetworkCallback.ResultListener<JSONObject>,
        AddFansBottomController.PageRequestListener{
    private AddFansListActivity activity;
    private ListView userListView;
    private OtherUserAdapter userAdapter;
    /**
     * Search results come back through the callback passed in loadUsers; the bottom controller is
     * handed to the searcher as well.
     */
    private OtherUserSearcher userRepository;
    private NetworkCallback<JSONObject> userRequester;
    private NetworkCallback<JSONObject> photoRequester;
    private NetworkCallback<JSONObject> batchRequester;
    private AddFansBottomController loadMoreHelper;
    private LinearLayout countryLayout;
    private TextView countryView;
    private ArrayList<OtherUser> users = new ArrayList<>();
    /**
     * Fixed choices offered in the country dialog, filled in onActivityCreated.
     */
    private ArrayList<String> countries = new ArrayList<>();
    private String selectedCountry;
    /**
     * True when there is no current user or the user's activation status is anything other than
     * "1"; it decides whether country loads are metered.
     */
    private boolean notActivated;

    public static InternationalFansFragment newInstance() {
        return new InternationalFansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (AddFansListActivity) this.getActivity();

        activity.getActionBar().setTitle(AppUtils.getString2(R.string.add_fans_list_item_backup_title));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three requesters report to this fragment's onResult; the first is created with true,
        // the other two with false.
        userRequester = new NetworkCallback<JSONObject>(activity,true,this);
        photoRequester = new NetworkCallback<JSONObject>(activity,false,this);
        batchRequester = new NetworkCallback<JSONObject>(activity,false,this);

        userAdapter = new OtherUserAdapter(activity, true);
        userListView.setAdapter(userAdapter);

        // The controller pages the adapter and calls back into reloadPage; its views are made
        // visible right away.
        loadMoreHelper = new AddFansBottomController(activity, userAdapter, this);
        loadMoreHelper.bindViews.setVisibility(View.VISIBLE);

        userRepository = new OtherUserSearcher(activity, loadMoreHelper);

        setHasOptionsMenu(true);
        countries.add("加拿大");
        countries.add("新加坡");
        countries.add("美国");
        countries.add("英国");
        countries.add("韩国");
        countries.add("日本");
        // Both the text and its surrounding layout open the same country dialog, with
        // countryHandler as its reply target.
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClassifyDialog(activity, countries, countryHandler);
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClassifyDialog(activity, countries, countryHandler);
            }
        });

        // Evaluated only here, when the screen is set up; the activation flag is not re-read later
        // in this fragment.
        if (AppUtils.getCurrentUser() != null &&  AppUtils.getCurrentUser().getActivateStatus().equals("1")) {
            notActivated = false;
        } else {
            notActivated = true;
        }

        ClickCountReporter reporter = new ClickCountReporter(activity);
        reporter.reportClick(actionBar.getTitle().toString(), "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.international_fragment_layout, null);
        this.userListView = (ListView) view.findViewById(R.id.internation_user_listview);
        this.countryLayout = (LinearLayout) view.findViewById(R.id.internation_select_layout);
        this.countryView = (TextView) view.findViewById(R.id.internation_user_select);

        return view;
    }

    // Receives the selected country; non-activated users are limited by a usage counter
    Handler countryHandler = new Handler() {
        // msg.obj must be the country name string; it is stored for later loadUsers and reloadPage
        // calls and shown in the selector.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            selectedCountry = (String) msg.obj;
            countryView.setText(selectedCountry);
            if (!notActivated) {
                loadUsers();
            } else {
                // Each metered load adds one page size to the counter and saves it as text. With a
                // page size of 20, a counter at 980 still allows one load and becomes 1000; after
                // that, every selection shows a toast and opens the payment screen instead.
                if (AlsdApplication.launchCount < 1000) {
                    users.clear();
                    loadUsers();

                    AlsdApplication.launchCount += loadMoreHelper.pageSize;
                    SharedPrefs.putString(activity, SharedPrefs.dataAccountKey, "" + AlsdApplication.launchCount);
                } else {
                    Toast.makeText(activity, "想要继续操作，请先付费激活！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, PayActiveActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.removeGroup(0);
        menu.add(0, 1, 0, getResources().getString(R.string.clear_contact_title))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case 1:
                this.showClearContactDialog();
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Clears the list, then searches with the selected country as both the first and third
     * argument and an empty second. Only users whose mobile is non-empty and does not start with
     * "0" are kept, but hasMore is judged on the raw result size. A full page of pageSize means
     * more may follow; a shorter page ends paging and shows a "no more data" toast.
     */
    public void loadUsers() {
        users.clear();
        userRepository.searchUsers(selectedCountry, "", selectedCountry, new OtherUserSearcher.SearchCallback() {
            @Override
            public void onResult(ArrayList<OtherUser> userList) {
                for (int i = 0; i < userList.size(); i ++) {
                    OtherUser user = userList.get(i);
                    if (!user.getMobile().equals("") && !user.getMobile().startsWith("0")) {
                        users.add(user);
                    }
                }

                if (userList.size() < loadMoreHelper.pageSize) {
                    loadMoreHelper.hasMore = false;
                    Toast.makeText(activity, "已无更多数据！", Toast.LENGTH_LONG).show();
                } else {
                    loadMoreHelper.hasMore = true;
                }

                userAdapter.setUsers(users);
                userAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Merges a reply into the current list rather than replacing it. An entry from data.list is
     * skipped when its mobile already appears in users or starts with "0"; with 123 already
     * listed, a reply of 123, 0456 and 789 adds only 789. Here a page of fewer than 100 entries
     * ends paging.
     */
    @Override
    public void onResult(String url, JSONObject json, AjaxStatus ajaxStatus, LoadingDialog dialog) {
        if (json != null) {
            Response res = JsonUtils.parseObject(json.toString(), Response.class);
            if (res.isSuccess()) {
                com.alibaba.fastjson.JSONObject dataJson = (com.alibaba.fastjson.JSONObject) res.getData();
                JSONArray list = (JSONArray) dataJson.get("list");
                int size = list.size();
                boolean pass = true;
                for (int i = 0; i < size; i ++) {
                    OtherUser user = JsonUtils.parseObject(list.getString(i), OtherUser.class);
                    pass = true;
                    for (OtherUser aUser : users) {
                        if (aUser.getMobile().equals(user.getMobile())) {
                            pass = false;
                        }
                    }
                    if (pass) {
                        if (!user.getMobile().startsWith("0")) {
                            users.add(user);
                        }
                    }
                }
                if (size < 100) {
                    loadMoreHelper.hasMore = false;
                } else {
                    loadMoreHelper.hasMore = true;
                }
                userAdapter.setUsers(users);
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onShown() {
        if (loadMoreHelper != null) {
            loadMoreHelper.bindViews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadPage() {
        loadUsers();
        userListView.setSelection(0);
    }
}
