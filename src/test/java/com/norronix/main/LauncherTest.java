/*
 * Tests the main tabbed screen against the server's data. It covers the home page's category grid
 * and its two banner blocks, the blocks' fallback to a cached copy, and the carousel timer that
 * must end with the screen. It also covers the 我的 tab while logged out and after a rotation. Each
 * test builds MainTabActivity through Robolectric, then either waits for rows to arrive or idles
 * the main looper before it checks views.
 */
package com.norronix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.alibaba.fastjson.JSONObject;
import com.norronix.user.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.TableStore;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void opensOnHomeWithCategoriesAndBothBannerBlocksFromTheServer() throws Exception {
		final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.main_activity_item_gridview);
		final AdapterView<?> life = (AdapterView<?>) activity.findViewById(R.id.main_activity_item_listview);
		final AdapterView<?> work = (AdapterView<?>) activity.findViewById(R.id.main_activity_work_item_listview);
		Screens.waitUntil("the home page", new Callable<Boolean>() {
			// The counts in toString describe the wait's current state, for example "10 3 0" while
			// the work block is still empty.
			public String toString() { return grid.getCount() + " " + life.getCount() + " " + work.getCount(); }
			@Override
			public Boolean call() {
				// Exactly 10 category cells are expected; each banner block only needs some rows.
				return grid.getCount() == 10 && life.getCount() > 0 && work.getCount() > 0;
			}
		});
		assertTrue(grid.isShown());
		assertTrue(Screens.texts(grid).contains("加粉"));
		assertTrue(Screens.texts(activity.findViewById(R.id.main_fragment_message).getRootView()).contains("消息")); // the button's word
	}

	@Test
	public void shortBannerListsStillFillBothBlocksFromTheServerAndTheCache() throws Exception {
		TableStore store = backend.server().store();
		String life = store.find("desc", "id", "1").getString("desc");
		String work = store.find("desc", "id", "3").getString("desc");
		// desc rows 1 and 3 hold comma-separated link lists: here one link with two empty entries,
		// and a single link. Both blocks are still expected to show 3 rows.
		store.update("desc", "1", new JSONObject().fluentPut("desc", "https://www.app.example/shop/1.html,,"));
		store.update("desc", "3", new JSONObject().fluentPut("desc", "https://www.app.example/work/1.html"));
		try {
			for (int open = 0; open < 2; open++) { // the server's lists, then the cached ones
				MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
				final AdapterView<?> lifeRows = (AdapterView<?>) activity.findViewById(R.id.main_activity_item_listview);
				final AdapterView<?> workRows = (AdapterView<?>) activity.findViewById(R.id.main_activity_work_item_listview);
				Screens.waitUntil("both banner blocks", new Callable<Boolean>() {
					public String toString() { return lifeRows.getCount() + " " + workRows.getCount(); }
					@Override
					public Boolean call() {
						return lifeRows.getCount() == 3 && workRows.getCount() == 3;
					}
				});
			}
		} finally {
			// The rows are restored even when a wait fails, so the store holds its original banner
			// lists again.
			store.update("desc", "1", new JSONObject().fluentPut("desc", life));
			store.update("desc", "3", new JSONObject().fluentPut("desc", work));
		}
	}

	@Test
	public void leavingTheHomeScreenEndsItsCarouselTimer() throws Exception {
		// Timers are counted relative to the threads alive beforehand, not from zero.
		final int before = timers();
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Setup starts exactly one new Timer thread, the carousel's.
		assertEquals(before + 1, timers());
		controller.pause().stop().destroy();
		// A cancelled Timer's thread ends on its own, so the count is polled rather than checked
		// once.
		Screens.waitUntil("the carousel's timer to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return timers() == before;
			}
		});
	}

	private static int timers() {
		int count = 0;
		// java.util.Timer names its threads Timer-N by default, so this counts live timers of any
		// owner.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += thread.getName().startsWith("Timer-") && thread.isAlive() ? 1 : 0;
		}
		return count;
	}

	@Test
	public void myTabLoggedOutShowsTheGuestAndSendsItemsToLogin() throws Exception {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// the tab's indicator holds its title
		((View) findText(activity.getWindow().getDecorView(), "我的").getParent()).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		TextView name = (TextView) activity.findViewById(R.id.my_fragment_user_name);
		assertTrue(name.isShown());
		assertEquals(activity.getString(R.string.canot_login), name.getText().toString());

		ListView list = (ListView) activity.findViewById(R.id.my_fragment_listview);
		int row = 0;
		// Finds the first TabItem row; while logged out, clicking it must open LoginActivity.
		while (!(list.getAdapter().getItem(row) instanceof com.norronix.bean.TabItem)) {
			row++;
		}
		list.performItemClick(null, row, row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		int spacer = 0;
		// Finds the first row that is not a TabItem, a spacer with nothing to copy.
		while (list.getAdapter().getItem(spacer) instanceof com.norronix.bean.TabItem) {
			spacer++;
		}
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, spacer, spacer)); // nothing to copy
	}

	@Test
	public void myTabKeepsItsRowsOnceAfterARotation() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		int rows = ((ListView) controller.get().findViewById(R.id.my_fragment_listview)).getCount();
		// recreate() rebuilds the activity as a rotation would. An unchanged row count shows the
		// rows are not added a second time.
		controller.recreate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(rows, ((ListView) controller.get().findViewById(R.id.my_fragment_listview)).getCount());
	}

	private static TextView findText(View view, String text) {
		// contentEquals compares a CharSequence by its characters, so a text that is not a String
		// still matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		// Searches the view tree depth-first and returns the first match, or null when no TextView
		// holds the text.
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
