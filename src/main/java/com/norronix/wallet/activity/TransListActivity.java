/*
 * Expandable list of records grouped under month titles and loaded page by page. onCreate sets up
 * the list with a page size of 10 and fetches page 1. The list's page callback fetches the next
 * page, and canLoadMore allows it only while the last page held a non-zero multiple of 10 records.
 * Each page adds any new month titles to the adapter's groups, appends its records to the matching
 * group's children, and expands every group.
 */
package com.norronix.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.bean.GroupBean;
import com.norronix.customview.ExpandableListPageView;
import com.norronix.wallet.bean.Record;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.RecordFetcher;
import unnamed.TransListAdapter;

public class TransListActivity extends BasicActivity implements ExpandableListPageView.PageListener,RecordFetcher.RecordFetchListener{
	private Activity activity;
	/**
	 * Scratch list rebuilt for each group in onRecordsLoaded. It holds that group's earlier
	 * children followed by this page's matching records.
	 */
	private ArrayList<Record> groupRecords = new ArrayList<Record>();
	/**
	 * Holds only the latest page, so canLoadMore judges by that page's size.
	 */
	private ArrayList<Record> records = new ArrayList<Record>();
	/**
	 * Maps each month title to that group's child list and is kept across pages.
	 */
	private HashMap<String, ArrayList> groupChildren = new HashMap<>();
	private TransListAdapter adapter;
	private int pageIndex = 1;

	@BindView(R.id.trans_listview)
	ExpandableListPageView transListview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.trans_list_activity_layout);
		ButterKnife.bind(this);
		actionbar.setTitle("收支明细");
		initListView();
		// The activity itself is the fetch listener, so onRecordsLoaded receives each page.
		new RecordFetcher(activity, pageIndex, this);
	}

	public void initListView() {
		registerForContextMenu(transListview);
		adapter = new TransListAdapter(activity, transListview);
		transListview.setOnPageLoadListener(this);
		transListview.setLoadMessage("load");
		transListview.setAdapter(adapter);
		transListview.setPageSize(10);
	}

	@Override
	public void onPageLoad(int pageSize, int current) {
		pageIndex += 1;
		new RecordFetcher(activity, pageIndex, this);
	}

	@Override
	public boolean canLoadMore() {
		int size = records.size();
		// Example: a page of 10 or 20 allows another load, while a page of 7 or 0 stops it.
		if (size != 0 && size % 10 == 0) {
			return true;
		}
		return false;
	}

	// Group title: "本月" for the current month, otherwise "<month>月" ("<year>年<month>月" in another year)
	public String getMonthTitle(Record info) {
		String title = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(info.getCreateDate());
			// The current time is taken in GMT+8, while the record's date is parsed in the
			// device's default zone.
			Time time = new Time("GMT+8");
			time.setToNow();
			int nowMonth = time.month + 1;
			// Both month values are zero-based, hence +1. Another year's month carries its year.
			int recordMonth = date.getMonth() + 1;
			if (date.getYear() + 1900 != time.year) {
				title = (date.getYear() + 1900) + "年" + recordMonth + "月";
			} else if (recordMonth == nowMonth) {
				title = "本月";
			} else {
				title = recordMonth + "月";
			}
		} catch (ParseException e) {
			// An unparsable date leaves the title empty, so such records group under the "" title.
			e.printStackTrace();
		}
		return title;
	}

	@Override
	public void onRecordsLoaded(ArrayList<Record> datas) {
		if (records != null) {
			records.clear();
			// From here on, records is the page list itself.
			records = datas;
		}
		if (datas != null && datas.size() > 0) {
			for (Record info : datas) {
				// The first record into an empty group list adds its title directly. After that, a
				// title is added only if no group has it yet, so titles stay unique and in order
				// of first appearance.
				if (adapter.groups != null && adapter.groups.size() == 0) {
					adapter.groups.add(new GroupBean(getMonthTitle(info)));
				} else {
					boolean found = false;
					for (int j = 0; j < adapter.groups.size(); j++) {
						if (adapter.groups.get(j).getTitle()
								.equals(getMonthTitle(info))) {
							found = true;
						}
					}
					if (found == false) {
						adapter.groups.add(new GroupBean(getMonthTitle(info)));
					}
				}
			}

			for (GroupBean bean : adapter.groups) {
				groupRecords = new ArrayList<Record>();
				for (Record info : datas) {
					if (bean.getTitle().equals(getMonthTitle(info))) {
						// On the first match, the group's existing children are copied in first,
						// so the new list is the old children plus this page's matches in page
						// order.
						if (groupRecords.size() == 0) {
							// GroupBean's list is typed for tools; here it holds Records.
							groupRecords.addAll((ArrayList) bean.getChildrenList());
						}
						groupRecords.add(info);
					}
				}
				// A title with no stored list takes groupRecords. A stored list is replaced only
				// when both it and groupRecords are non-empty; otherwise it stays. Example: page 1
				// stores 10 records under "本月", and page 2 adds 3 more, so the 13-record list
				// replaces the entry.
				if (groupChildren.size() == 0
						|| groupChildren.get(bean.getTitle()) == null) {
					groupChildren.put(bean.getTitle(), groupRecords);
				} else if (groupChildren.get(bean.getTitle()).size() == 0 || groupRecords.size() == 0){
					// do nothing
				} else {
					groupChildren.put(bean.getTitle(), groupRecords);
				}

				bean.setChildrenList(groupChildren.get(bean.getTitle()));
			}

			// Every group is expanded after each page, including groups from earlier pages.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				transListview.expandGroup(i);
			}

		} else if (adapter.groups.size() == 0) {
			transListview.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return false;
	}
}
