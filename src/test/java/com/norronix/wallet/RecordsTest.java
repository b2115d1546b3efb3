/*
 * Tests the two wallet history screens against walletRecord rows in a stub server. The records
 * list shows 10 rows at first and loads the rest when scrolled to its end. The transaction list
 * groups rows by month into expandable groups and loads a second page on scroll. Rows go straight
 * into the store through record, dated by monthsAgo, and title builds the month header each group
 * should show.
 */
package com.norronix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.bean.GroupBean;
import com.norronix.customview.ExpandableListPageView;
import com.norronix.wallet.activity.RechargeRecordActivity;
import com.norronix.wallet.activity.TransListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = Wallets.server(backend);
		// the device's clock reads the real date, as the server's dates do
		SystemClock.setCurrentTimeMillis(new Date().getTime());
		userId = Wallets.logInNewUser(server, 0, "a@b.com", "李四", null).getString("id");
	}

	@Test
	public void theRecordsScreenPagesTheUsersRecordsNewestFirst() throws Exception {
		// Twelve recharges this month with scores 100 to 1200; the first page holds 10, and the
		// last one inserted, with +1200, must be on it.
		for (int i = 1; i <= 12; i++) {
			record("充值" + i, i * 100, monthsAgo(0));
		}
		RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		final XRecyclerView list = (XRecyclerView) records.findViewById(R.id.recharge_record_recycler);
		waitForRows(list, 10);
		assertTrue(Screens.texts(list).contains("充值12"));
		assertTrue(Screens.texts(list).contains("+1200积分"));

		// Scrolling to the last item, waiting for layout and then reporting an idle scroll state
		// makes the list load its next page, which brings in the two remaining rows.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Screens.waitUntil("the layout", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !list.isLayoutRequested();
			}
		});
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		waitForRows(list, 12);
	}

	@Test
	public void theTransactionListGroupsThePagesByMonth() throws Exception {
		// One row from twelve months back, a spend and a recharge last month, and twelve spends
		// this month; twelve months back always lands in the previous year.
		record("去年", 100, monthsAgo(12));
		record("上月一", -200, monthsAgo(1));
		record("上月二", 300, monthsAgo(1));
		for (int i = 1; i <= 12; i++) {
			record("本月" + i, -i, monthsAgo(0));
		}
		TransListActivity trans = Robolectric.buildActivity(TransListActivity.class).setup().get();
		final ExpandableListPageView list = (ExpandableListPageView) trans.findViewById(R.id.trans_listview);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		Screens.waitUntil("the first page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) >= 10;
			}
		});
		// Reporting the last visible item at the end of the list asks for the second page.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		Screens.waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getGroupCount() == 3;
			}
		});
		// Groups come newest first: this month with 12, last month with 2, and the year-old group
		// with 1, which must already be expanded.
		assertEquals("本月", ((GroupBean) adapter.getGroup(0)).getTitle());
		assertEquals(12, adapter.getChildrenCount(0));
		assertEquals(title(1), ((GroupBean) adapter.getGroup(1)).getTitle());
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals(title(12), ((GroupBean) adapter.getGroup(2)).getTitle());
		assertEquals(1, adapter.getChildrenCount(2));
		assertTrue(list.isGroupExpanded(2));
	}

	private void record(String title, int score, String date) {
		// An ordered fastjson object keeps the fields in the order they are put.
		JSONObject row = new JSONObject(true);
		row.put("createUser", userId);
		// Only a positive score counts as a recharge; a zero or negative score is stored as a
		// spend.
		row.put("type", score > 0 ? "recharge" : "spend");
		row.put("title", title);
		row.put("score", score);
		row.put("createDate", date);
		server.store().insert("walletRecord", row);
	}

	private static String monthsAgo(int months) {
		// Uses the format yyyy-MM-dd HH:mm:ss, the same layout as the server's createDate text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(month(months).getTime());
	}

	private static String title(int months) {
		// The year prefix is added only outside the current year: title(1) in January gives the
		// previous year plus "12月", and in any other month just the month number plus "月".
		Calendar date = month(months);
		boolean thisYear = date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return (thisYear ? "" : date.get(Calendar.YEAR) + "年") + (date.get(Calendar.MONTH) + 1) + "月";
	}

	private static Calendar month(int monthsAgo) {
		Calendar date = Calendar.getInstance();
		// Setting the day to 1 first keeps every date inside its target month; for example, on the
		// 31st, one month back is the 1st of the month before.
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.add(Calendar.MONTH, -monthsAgo);
		return date;
	}

	private static void waitForRows(final XRecyclerView list, final int rows) throws Exception {
		Screens.waitUntil(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter counts two rows beyond the records, so 10 records give a count of
				// 12.
				return list.getAdapter().getItemCount() - 2 == rows;
			}
		});
	}
}
