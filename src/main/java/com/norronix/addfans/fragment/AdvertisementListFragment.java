/*
 * Shows a paged, pull-to-refresh list of ad items filtered by a status that the user picks from
 * three tabs, and opens a detail screen for a tapped item. Each load goes through AdListRequest,
 * and its callback either replaces the adapter's data (on a refresh) or appends to it (on a
 * load-more). The fields page, status and selectedPosition are shared by the loading listener, the
 * tab clicks and the detail-screen round trip. Views are bound in onCreateView before
 * onActivityCreated builds the adapter and requests page 1. An options menu item swaps in the ad
 * creation fragment.
 */
package com.norronix.addfans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.activity.AdvertisementInfoActivity;
import com.norronix.base.BaseFragment;
import com.norronix.bean.AdBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import android.support.annotation.Nullable;
import unnamed.AdListRequest;
import unnamed.AdAdapter;
import unnamed.OnImageClickListener;

public class AdvertisementListFragment extends BaseFragment {

    @BindView(R.id.lucky_money_recycler)XRecyclerView luckyMoneyRecycler;
    @BindView(R.id.advertisment_fragment_status1)TextView advertismentFragmentStatus1;
    @BindView(R.id.advertisment_fragment_status2)TextView advertismentFragmentStatus2;
    @BindView(R.id.advertisment_fragment_status3)TextView advertismentFragmentStatus3;
    /**
     * The host is cast in onCreate, so this fragment works only inside an AddFansListActivity and
     * otherwise throws ClassCastException.
     */
    private AddFansListActivity activity;
    private AdAdapter adapter;
    /**
     * This is a 1-based page number. onRefresh and the tab clicks reset it to 1, and onLoadMore
     * increments it.
     */
    private int page=1;
    /**
     * This stays null until a tab is tapped, so the first load sends a null status.
     */
    private String status;
    /**
     * This stays -1 until an item is tapped, and after that it holds an index into the adapter's
     * data.
     */
    private int selectedPosition=-1;
    /**
     * The detail screen is started with this code, and onActivityResult matches on it.
     */
    public final static int REQUEST_ADVERTISEMENT_INFO=998;

    public static AdvertisementListFragment newInstance(){
        return new AdvertisementListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=(AddFansListActivity)getActivity();
        getActivity().getActionBar().setTitle("抢红包");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before setupRecyclerView attaches it and before
        // setupAdapterListener registers the item click handler.
        adapter=new AdAdapter(activity);
        setupRecyclerView();
        loadData(true);
        setupAdapterListener();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.lucky_money_fragment_layout,null);
        // Binding here fills the view fields before onActivityCreated uses them.
        ButterKnife.bind(this,view);
        return view;
    }

    private void setupRecyclerView(){
        LinearLayoutManager llm=new LinearLayoutManager(activity);
        luckyMoneyRecycler.setLayoutManager(llm);
        luckyMoneyRecycler.setRefreshProgressStyle(22);
        luckyMoneyRecycler.setLoadingMoreProgressStyle(0);
        luckyMoneyRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
        luckyMoneyRecycler.setAdapter(adapter);
        luckyMoneyRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadData(true);
            }
            @Override
            public void onLoadMore() {
                // page advances before the request is sent, and the callback rolls it back when
                // the page comes back empty.
                page++;
                loadData(false);
            }
        });
    }

    public void setupAdapterListener(){
        adapter.setOnItemClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                Intent intent=new Intent(activity,AdvertisementInfoActivity.class);
                // position counts the refresh header
                selectedPosition=position-1;
                // For example, a tap at position 3 picks index 2, the third loaded item, which the
                // detail screen receives as a serialized extra.
                intent.putExtra("advertisment", (Serializable)adapter.getData().get(selectedPosition));
                activity.startActivityForResult(intent,REQUEST_ADVERTISEMENT_INFO);
            }
        });
    }

    public void loadData(final boolean isRefresh){
        // The request uses the values of page and status at the moment of the call.
        new AdListRequest(activity,page,status,new AdListRequest.Callback() {
            @Override
            public void onLoaded(ArrayList<AdBean> ads) {
                // On a refresh the spinner stops and the adapter's data is replaced with the
                // result even if that result is empty.
                if(isRefresh) {
                    luckyMoneyRecycler.refreshComplete();
                    adapter.setData(ads);
                } else{
                    // For example, if loading page 3 returns nothing, page goes back to 2, so the
                    // next load-more asks for page 3 again.
                    if(ads!=null&&ads.size()>0)
                         adapter.addData(ads);
                    else
                        page--;
                    luckyMoneyRecycler.loadMoreComplete();
                }
            }
        });
    }
        @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and is closed by the matching call in onPause.
        MobclickAgent.onPageStart("AdvertisementListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdvertisementListFragment");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the default group before adding the item keeps it from being added twice when
        // the menu is rebuilt.
        menu.removeGroup(Menu.NONE);
        menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.create_advertisment_activity_title_right)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        switch (item.getItemId()){
            // Id 1 is the item added in onCreateOptionsMenu.
            case 1:
                activity.showFragment(CreateAdvertisementFragment.newInstance(false),"all_addfans_statck_tag");
                result=true;
                break;
        }
        return result;
    }

    @Override
    public void restoreTitle() {
        super.restoreTitle();
        // The title is set again when this fragment returns to the front.
        getActivity().getActionBar().setTitle("抢红包");
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_ADVERTISEMENT_INFO:
                // A null intent means the detail screen returned no result, so the list is left
                // unchanged.
                if(data!=null) {
                    ((AdBean)adapter.getData().get(selectedPosition)).setIsRecord(data.getStringExtra("isRecord"));
                    adapter.refresh();
                }
                break;
        }
    }

    @OnClick({R.id.advertisment_fragment_status1,R.id.advertisment_fragment_status2,R.id.advertisment_fragment_status3})
    public void onClick(View view){
        // page is reset before the switch runs, so every tab starts again from page 1.
        page=1;
        switch (view.getId()){
            case R.id.advertisment_fragment_status1:
                // The first tab sends an empty status and the others send "2" and "3". Each tap
                // reloads as a refresh from page 1.
                status="";
                loadData(true);
                break;
            case R.id.advertisment_fragment_status2:
                status="2";
                loadData(true);
                break;
            case R.id.advertisment_fragment_status3:
                status="3";
                loadData(true);
                break;
        }
    }
}
