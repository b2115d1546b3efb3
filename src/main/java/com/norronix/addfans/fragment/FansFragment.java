/*
 * Navigation hub of the add-fans screens: five TextViews each open a different fragment in
 * AddFansListActivity, and every one is pushed with the same tag. The activity is cast once in
 * onCreate and used for all navigation. A FansFilterMenu is built once the activity exists, with
 * this fragment as its FilterListener, so resetFilter can restore the action bar title and hide
 * the filter view.
 */
package com.norronix.addfans.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.base.BaseFragment;
import com.norronix.tools.FansFilterMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FansAdapter;
import android.support.annotation.Nullable;
import unnamed.AppUtils;

public class FansFragment extends BaseFragment implements FansFilterMenu.FilterListener {
    @BindView(R.id.add_area)
    TextView addArea;
    @BindView(R.id.add_backup)
    TextView addBackup;
    @BindView(R.id.add_connections)
    TextView addConnections;
    @BindView(R.id.add_industry)
    TextView addIndustry;
    @BindView(R.id.add_precise)
    TextView addPrecise;
    private FansFilterMenu filterMenu;
    private FansAdapter fansAdapter;
    private AddFansListActivity addFansActivity;
    private ArrayList<HashMap<String, Object>> fansList = new ArrayList<HashMap<String, Object>>();
    public static FansFragment newInstance() {
        return new FansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the host to be AddFansListActivity; any other host fails here with
        // ClassCastException.
        addFansActivity = (AddFansListActivity) getActivity();
        getActivity().getActionBar().setTitle(AppUtils.getString(R.string.main_item_addfans_text));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here, after onCreate has set addFansActivity; it receives the fansAdapter field as
        // it stands and this fragment as its listener.
        filterMenu = new FansFilterMenu(addFansActivity, fansAdapter, this);
    }

    @Override
    public void resetFilter() {
        getActivity().getActionBar().setTitle(AppUtils.getString(R.string.main_item_addfans_text));
        // filterMenu exists only after onActivityCreated, so a reset before then only restores the
        // title.
        if (filterMenu != null) {
            filterMenu.filterView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fans_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFilterHidden() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is matched by onPageEnd in onPause under the name FansFragment.
        MobclickAgent.onPageStart("FansFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FansFragment");
    }

    @OnClick({R.id.add_area, R.id.add_industry, R.id.add_connections, R.id.add_precise, R.id.add_backup})
    public void onClick(View view) {
        // Area and industry both open AreaIndustryFragment: newInstance(true) for area and
        // newInstance(false) for industry. Every branch uses the tag all_addfans_statck_tag.
        switch (view.getId()) {
            case R.id.add_area:
                addFansActivity.addFragment(AreaIndustryFragment.newInstance(true), "all_addfans_statck_tag");
                break;
            case R.id.add_industry:
                addFansActivity.addFragment(AreaIndustryFragment.newInstance(false), "all_addfans_statck_tag");
                break;
            case R.id.add_connections:
                addFansActivity.addFragment(ConnectionsFragment.newInstance(), "all_addfans_statck_tag");
                break;
            case R.id.add_precise:
                addFansActivity.addFragment(PreciseFragment.newInstance(), "all_addfans_statck_tag");
                break;
            case R.id.add_backup:
                addFansActivity.addFragment(BackupFragment.newInstance(), "all_addfans_statck_tag");
                break;

        }
    }

}
