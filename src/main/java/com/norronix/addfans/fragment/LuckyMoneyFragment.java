/*
 * Inflates the lucky money layout, binds its XRecyclerView into luckyMoneyRecycler and keeps the
 * host activity from onCreate. newInstance builds the fragment without arguments, so unlike the
 * learn fragments it reads nothing from a Bundle.
 */
package com.norronix.addfans.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.base.BaseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import android.support.annotation.Nullable;

public class LuckyMoneyFragment extends BaseFragment {
    @BindView(R.id.lucky_money_recycler)
    XRecyclerView luckyMoneyRecycler;
    /**
     * Set in onCreate from getActivity, so it is null before that callback runs.
     */
    private Activity activity;

    public static LuckyMoneyFragment newInstance() {
        return new LuckyMoneyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lucky_money_fragment_layout, null);
        // Fills luckyMoneyRecycler through LuckyMoneyFragment$$ViewBinder.
        ButterKnife.bind(this, view);


        return view;
    }
}
