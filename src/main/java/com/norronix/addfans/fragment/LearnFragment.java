/*
 * Shows a paged list of Learns items for one fragmentType in an XRecyclerView and, when an item is
 * tapped, opens either a detail fragment or a LuckyMoneyDialog. The type comes from the arguments
 * Bundle set by newInstance and decides both the action bar title and what LearnListLoader
 * fetches. onActivityCreated builds the adapter, wires the list and its click listener, then loads
 * page 1. Pull-to-refresh resets currentPage to 1 and replaces the data, while load-more advances
 * the page and appends to it. selectedPosition is saved on each tap and read again in
 * refreshOnReturn, which marks that item as downloaded when the user comes back.
 */
package com.norronix.addfans.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.bean.Learns;
import com.norronix.base.BaseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.LearnAdapter;
import unnamed.LearnListLoader;
import unnamed.LuckyMoneyDialog;
import unnamed.OnImageClickListener;
import unnamed.AppUtils;

public class LearnFragment extends BaseFragment {

    @BindView(R.id.learn_recyclerView)
    XRecyclerView learnRecyclerView;
    private LearnAdapter adapter;

    /**
     * Page number sent to LearnListLoader. It starts at 1, goes back to 1 on refresh and goes up
     * by one on each load-more, so one refresh followed by two load-mores leaves it at 3.
     */
    private int currentPage = 1;
    private int fragmentType;

    /**
     * Index into the adapter data of the last tapped item, which is its adapter position minus one
     * for the header; refreshOnReturn updates that entry.
     */
    private int selectedPosition;
    private AddFansListActivity activity;

    /**
     * fragmentType is kept in the arguments Bundle, so a fragment that the system rebuilds still
     * has it; onCreate reads it back.
     */
    public static LearnFragment newInstance(int type) {
        LearnFragment learnFragment = new LearnFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentType", type);
        learnFragment.setArguments(args);
        return learnFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AddFansListActivity. The reference is reused for the
        // loaders, the adapter, the title and fragment navigation.
        activity = (AddFansListActivity) getActivity();
        fragmentType = getArguments().getInt("fragmentType");
        // Type 1 gets the learn title. Every other value gets the tools title, including 0, which
        // getInt returns when the key is absent.
        if (fragmentType == 1) {
            activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_learn_title));
        }else{
            activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_tools_title));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before initRecyclerView and setItemClickListener, which both
        // use it, and before loadData's callback appends to it.
        adapter = new LearnAdapter(activity);
        initRecyclerView();
        setItemClickListener();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_fragment_layout, null);
        // Fills learnRecyclerView from the inflated view. onActivityCreated runs after
        // onCreateView, so the field is already set when initRecyclerView uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Initial load: appends the page that currentPage names and does not end any refresh or
     * load-more indicator.
     */
    public void loadData() {
        new LearnListLoader(activity, currentPage, fragmentType, new LearnListLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<Learns> data) {
                adapter.addData(data);
            }
        });
    }

    /**
     * Loads currentPage and, in the callback, ends the matching XRecyclerView indicator. A refresh
     * replaces the adapter data and a load-more appends to it.
     */
    public void loadPage(final boolean refresh) {
        new LearnListLoader(activity, currentPage, fragmentType, new LearnListLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<Learns> data) {
                if (refresh) {
                    learnRecyclerView.refreshComplete();
                    adapter.setData(data);
                } else {
                    learnRecyclerView.loadMoreComplete();
                    adapter.addData(data);
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        learnRecyclerView.setLayoutManager(llm);
        learnRecyclerView.setRefreshProgressStyle(22);
        learnRecyclerView.setLoadingMoreProgressStyle(0);
        learnRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        learnRecyclerView.setAdapter(adapter);
        learnRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, so setData replaces the list with the
                // first page.
                currentPage = 1;
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the first load-more after the
                // initial load asks for page 2.
                currentPage++;
                loadPage(false);
            }
        });
    }

    public void setItemClickListener() {
        adapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position 0 is the refresh header
                if (position >= 1) {
                    // For example, tapping adapter position 1 selects data index 0.
                    selectedPosition = position - 1;
                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                        final Learns learns = (Learns) adapter.getData().get(selectedPosition);
                        if (learns != null) {
                            // An item whose isDownload is "1" opens its detail fragment on the
                            // activity's stack. Any other value opens LuckyMoneyDialog with the
                            // item's money value, id and type.
                            if (learns.getIsDownload().equals("1")) {
                                activity.addFragment(LearnInfoFragment.newInstance(learns.getId(), fragmentType), "all_addfans_statck_tag");
                            } else {
                                new LuckyMoneyDialog(activity, learns.getMonery(), learns.getId(), fragmentType);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs when this fragment is back on top of the stack. It sets the title again by the same
     * rule as onCreate, then marks the last tapped item as downloaded and redraws the list.
     */
    @Override
    public void refreshOnReturn() {
        super.refreshOnReturn();
        if (activity != null) {
            if (fragmentType == 1) {
                activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_learn_title));
            }else{
                activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_tools_title));
            }
        }
        if (adapter != null) {
            ((Learns) adapter.getData().get(selectedPosition)).setIsDownload("1");
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name includes fragmentType, so each type is tracked as its own page; onPause
        // ends the same name.
        MobclickAgent.onPageStart("LearnFragment" + fragmentType);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LearnFragment" + fragmentType);
    }
}
