/*
 * Shows a paged list of records in a pull-to-refresh XRecyclerView. pageIndex is the next page to
 * fetch. onCreate and pull-to-refresh load page 1 and replace the adapter's records, while
 * load-more moves the index forward and appends. The fetch listener picks replace or append from
 * isRefresh and ends the matching progress indicator.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.wallet.bean.Record;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import unnamed.RecordFetcher;
import unnamed.RechargeRecordAdapter;

public class RechargeRecordActivity extends BasicActivity {
	public Activity activity;
	private RechargeRecordAdapter adapter;
	/**
	 * Moved back by one when a load-more page comes back empty, so the next load-more asks for the
	 * same page again. Example: after pages 1 and 2, load-more asks for page 3, gets nothing and
	 * leaves the index at 2.
	 */
	private int pageIndex = 1;

	@BindView(R.id.recharge_record_recycler)
	XRecyclerView recycler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_record_activity_layout);
		ButterKnife.bind(this);
		activity = this;
		// actionbar is not declared in this class. It is set here from this activity's action bar
		// before the title is applied.
		actionbar = activity.getActionBar();
		actionbar.setTitle("收支明细");
		adapter = new RechargeRecordAdapter();
		initRecycler();
		loadRecords(true);
	}

	private void initRecycler() {
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		recycler.setLayoutManager(llm);
		recycler.setRefreshProgressStyle(22);
		recycler.setLoadingMoreProgressStyle(0);
		recycler.setArrowImageView(R.drawable.iconfont_downgrey);
		recycler.setAdapter(adapter);
		recycler.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadRecords(true);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				loadRecords(false);
			}
		});
	}

	public void loadRecords(final boolean isRefresh) {
		// Only the RecordFetcher constructor is used. The page is read from pageIndex at call
		// time, and the listener captures isRefresh.
		new RecordFetcher(activity, pageIndex, new RecordFetcher.RecordFetchListener() {

			@Override
			public void onRecordsLoaded(ArrayList<Record> datas) {

				if (isRefresh) {
					adapter.setRecords(datas);
					recycler.refreshComplete();
				} else if (!isRefresh) {
					// An empty page is not appended. On refresh, even an empty list replaces the
					// records.
					if (datas.size() > 0) {
						adapter.addRecords(datas);
					} else {
						pageIndex--;
					}
					recycler.loadMoreComplete();
				}
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return false;
	}
}
