/*
 * Tests the screen that lists the user's WeChat groups for pinning, against group rows inserted on
 * the server. The list is an XRecyclerView whose adapter puts a refresh header at position 0 and
 * adds a footer, so groups start at adapter position 1 and waitRows subtracts 2. More rows load
 * when the list is scrolled to its end and reports an idle scroll state; pull() refreshes. Pinning
 * opens a pay dialog and completes when a PayEvent is posted on EventBus.
 */
package com.norronix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.WechatStickActivity;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
import com.norronix.app.AlsdApplication;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PayEvent;
import unnamed.RechargeDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class WechatStickActivityTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void listsMyGroupsAndPinsOneOncePaid() throws Exception {
		JSONObject user = Ads.logInNewUser(backend, 0, null);
		for (int i = 1; i <= 13; i++) { // the 13th is not reviewed yet: not listed
			JSONObject group = new JSONObject(true);
			group.put("groupName", "我的群" + i);
			group.put("groupDesc", "第" + i + "个群");
			group.put("createUser", user.getString("id"));
			group.put("topStatus", "0");
			group.put("status", i < 13 ? "2" : "1");
			Ads.db(backend).insert("group", group);
		}
		ActivityController<WechatStickActivity> controller = Robolectric.buildActivity(WechatStickActivity.class).setup();
		WechatStickActivity screen = controller.get();
		XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.stick_listview);
		// The first page shows 10 of the 12 reviewed groups.
		waitRows(list, 10);
		// Position 1 is the first group listed, and it is the last one inserted.
		assertEquals("我的群12", name(list, 1));

		row(list, 1).performClick();
		assertEquals(WeiXinGroupInfoActivity.class.getName(), Ads.started(screen).getComponent().getClassName());

		list.scrollToPosition(11);
		Ads.idle();
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		// The idle state at the end of the list loads the second page, bringing the reviewed
		// groups to 12.
		waitRows(list, 12);
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // past the data: nothing more
		Ads.idle();

		// Position 3 is the third group listed, 我的群10, the one whose row is checked on the server
		// below.
		row(list, 3).findViewById(R.id.stick_item_pin).performClick();
		Ads.idle();
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("pay") instanceof RechargeDialogFragment);
		assertTrue(AlsdApplication.isPaying);
		// The screen learns that the payment finished only through this event, so posting success
		// completes the pin.
		EventBus.getDefault().post(new PayEvent("success"));
		Screens.waitUntil("the pin shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(row(list, 3)).contains("置顶 1");
			}
		});
		assertEquals("1", Ads.db(backend).find("group", "groupName", "我的群10").getString("topStatus"));
		waitRows(list, 10); // reloaded from the first page
		// pull() refreshes only from the top, so the list is scrolled back to position 0 first.
		list.scrollToPosition(0);
		Ads.idle();
		pull(list);
		waitRows(list, 10);

		controller.pause().stop().destroy();
		// Destroying the screen must also unregister it from EventBus.
		assertFalse(EventBus.getDefault().isRegistered(screen));
	}

	@Test
	public void aRefreshWithoutGroupsEndsAndEmptiesTheList() throws Exception {
		JSONObject user = Ads.logInNewUser(backend, 0, null);
		JSONObject group = new JSONObject(true);
		group.put("groupName", "我的群");
		group.put("createUser", user.getString("id"));
		group.put("topStatus", "0");
		group.put("status", "2");
		group = Ads.db(backend).insert("group", group);
		final XRecyclerView list = (XRecyclerView) Robolectric.buildActivity(WechatStickActivity.class).setup().get()
				.findViewById(R.id.stick_listview);
		waitRows(list, 1);
		// The only group is removed on the server, so the refresh comes back with nothing.
		Ads.db(backend).delete("group", group.getString("id"));
		Ads.idle();
		pull(list);
		Screens.waitUntil("the refresh ended", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Position 0 is the refresh header, which is hidden once the refresh ends.
				return row(list, 0).getVisibility() == View.GONE;
			}
		});
		waitRows(list, 0);
	}

	private static View row(XRecyclerView list, int position) {
		// Scrolling first makes the holder exist, because findViewHolderForAdapterPosition returns
		// null for positions that are not laid out.
		list.scrollToPosition(position);
		Ads.idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String name(XRecyclerView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.stick_item_name)).getText().toString();
	}

	private static void pull(XRecyclerView list) {
		// A drag from y 10 to 400 over 150 ms, with the list at its top, pulls the header far
		// enough to start a refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static void waitRows(final XRecyclerView list, final int rows) throws Exception {
		Screens.waitUntil(rows + " groups", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getItemCount() - 2 == rows;
			}
		});
	}
}
