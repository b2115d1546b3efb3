/*
 * Drives the add-fans hub activity under Robolectric and checks three behaviours: tapping a grid
 * entry pushes that entry's fragment and going back pops it, clearing contacts asks for
 * confirmation and then deletes every raw contact the resolver returns, and a tip row starts the
 * web screen with its bundled page. Each test starts with Fans.openEntry, which logs in and builds
 * a fresh hub, so no screen carries over from one test to the next.
 */
package com.norronix.addfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract.RawContacts;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norronix.activity.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.norronix.R;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.AddFansListActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.AddFansFragment;
import unnamed.AddFansFragment2;

@RunWith(RobolectricTestRunner.class)
public class AddFansHubTest {

	/**
	 * JUnit builds a new test object for every method, so each test gets its own rule instance and
	 * its own backend.
	 */
	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void hubEntryPushesItsScreenAndBackPopsIt() throws Exception {
		AddFansListActivity hub = Fans.openEntry("微信加粉");
		GridView grid = (GridView) hub.findViewById(R.id.add_fans_activity_gridview);
		assertEquals(9, grid.getCount());
		// After openEntry, currentFragment is the fragment of the tapped entry. goBack must bring
		// back the fragment that holds the grid, and idle() runs the queued pop before the checks.
		assertTrue(hub.currentFragment instanceof AddFansFragment);
		assertEquals("微信加粉", hub.getActionBar().getTitle().toString());
		hub.goBack();
		Fans.idle();
		assertTrue(hub.currentFragment instanceof AddFansFragment2);
		assertTrue(grid.isShown());
	}

	@Test
	public void clearContactsAsksThenRemovesTheContactsTheAppSees() throws Exception {
		AddFansListActivity hub = Fans.openEntry("地区加粉");
		ShadowContentResolver contacts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// Any query on RawContacts.CONTENT_URI now returns the cursor with ids 7 and 9. The
		// expected deletes are therefore the two paths built from those ids, in cursor order.
		contacts.setCursor(RawContacts.CONTENT_URI, new Ids(7, 9));
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(hub.getString(R.string.clear_contact_message), shadowOf(ask).getMessage().toString());
		// In this dialog the negative button is the one the test expects to lead to the toast and
		// the deletes.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Fans.waitForToast("已清空通讯录!");
		List<String> deleted = new ArrayList<String>();
		// The shadow resolver records every delete, so the paths come back in the order the
		// deletes were issued.
		for (ShadowContentResolver.DeleteStatement delete : contacts.getDeleteStatements()) {
			deleted.add(delete.getUri().getPath());
		}
		assertEquals(Arrays.asList("/raw_contacts/7", "/raw_contacts/9"), deleted);
	}

	@Test
	public void tipsOpenTheirBundledPages() throws Exception {
		AddFansListActivity hub = Fans.openEntry("微商交流");
		// PullToRefreshListView wraps the real ListView, and getRefreshableView returns the inner
		// list whose adapter holds the rows.
		ListView list = ((PullToRefreshListView) hub.currentFragment.getView().findViewById(R.id.communion_listview)).getRefreshableView();
		// rows() subtracts header and footer views, so 18 counts only tip items.
		assertEquals(18, Fans.rows(list));
		Fans.click(list, "新代理必看");
		Intent page = shadowOf(hub).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The web screen receives its page through the "url" extra and its caption through the
		// "title" extra.
		assertEquals("file:///android_asset/4.html", page.getStringExtra("url"));
		assertEquals("新代理必看", page.getStringExtra("title"));
	}

	/** The raw contacts the app can see. */
	private static class Ids extends BaseCursor {
		private final long[] ids;
		private int position = -1;

		Ids(long... ids) {
			this.ids = ids;
		}

		/**
		 * position starts at -1, so the first call moves to index 0. With ids (7, 9) the calls
		 * return true, true, then false, which ends the caller's loop.
		 */
		@Override
		public boolean moveToNext() {
			return ++position < ids.length;
		}

		@Override
		public long getLong(int column) {
			return ids[position];
		}

		@Override
		public void close() {
		}
	}
}
