/*
 * Drives the category, nearby-places, search and my-posts screens under Robolectric against the
 * rule's stub server, and checks what their lists load. Each test builds an activity with the
 * extras the app sends. It then polls through waitForRows until the asynchronous load has filled
 * the list. The static helpers unwrap header adapters, read row beans, tap rows and drag the list.
 * category, rows, waitForRows, tap and pullUp are not private because PostTest reuses them.
 */
package com.norronix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
import com.norronix.bean.BaseBean;
import com.norronix.bean.WeChatGroup;
import com.norronix.map.MapViewActivity;
import com.norronix.user.MyMessageActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;
import unnamed.MixedItemAdapter;

/** Category browse, nearby places, search and my posts. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * JUnit applies this rule around every test method, and all screens below send their requests
	 * to its server.
	 */
	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void aCategoryListsItsPostsPagesOnAndOpensAPost() throws Exception {
		Screens.logIn(Screens.PHONE, Screens.PASSWORD);
		// Category "创业" with id "2"; the left column must list exactly three subcategories for it.
		ItemGroupActivity activity = category("创业", "2");
		ListView left = (ListView) activity.findViewById(R.id.left_listview);
		assertEquals(3, left.getAdapter().getCount());
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pinnedListView)).getRefreshableView();
		// The first page holds ten posts and row 0 is "加盟奶茶店12号". After the pull, row 11 is number
		// 1, so this category's twelve posts run from 12 down to 1.
		waitForRows(list, 10);
		assertEquals("加盟奶茶店12号", name(list, 0));
		pullUp((PullToRefreshListView) activity.findViewById(R.id.pinnedListView)); // page 2
		// Pulling up appends the second page rather than replacing the first, so the exact count
		// becomes 12.
		waitForRows(list, 12);
		assertEquals("加盟奶茶店1号", name(list, 11));
		// tap adds the header count, so row 0 is the first post and not a header; the started
		// intent must name the detail screen.
		assertEquals(ShopInfoActivity.class.getName(), tap(activity, list, 0).getComponent().getClassName());

		// Position 1 is the second subcategory. The exact count of 1 below proves the main list
		// was reloaded with only its post, not appended to.
		left.performItemClick(left.getChildAt(1), 1, 1); // 店铺转让
		waitForRows(list, 1);
		assertEquals("临街店铺转让", name(list, 0));
	}

	@Test
	public void aCategoryWithoutPostsShowsNearbyPlacesThatOpenTheMap() throws Exception {
		// This category lists PoiInfo places instead of posts, which the cast two lines down
		// depends on.
		ItemGroupActivity activity = category("休闲", "8");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pinnedListView)).getRefreshableView();
		// -1 waits for one or more rows, because the number of places is not fixed.
		waitForRows(list, -1);
		PoiInfo place = (PoiInfo) rows(list).get(0);
		Intent map = tap(activity, list, 0);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the tapped place's name under the "title" extra.
		assertEquals(place.name, map.getStringExtra("title"));
	}

	@Test
	public void nearbyPlacesWithin1000mPageOnAndOpenTheMap() throws Exception {
		// no location is known here: the app's fixed centre
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
		intent.putExtra("main_item_title", "酒店");
		// setup() runs create, start and resume, so the first search is already under way when the
		// activity is returned.
		StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.startup_activity_listview);
		// Ten places on the first page; tapping the footer loads three more for an exact total of
		// 13.
		waitForRows(list, 10);
		activity.findViewById(R.id.xlistview_footer_content).performClick(); // load more
		waitForRows(list, 13);
		for (Object place : rows(list)) {
			// Every loaded place, including the second page, must lie within 1000 of the fixed
			// centre.
			assertTrue(StandInPlaces.distance(new LatLng(28.164728, 113.038896), ((PoiInfo) place).location) <= 1000);
		}
		list.performItemClick(null, 1, 1); // after the header row
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// Row 0 of the unwrapped items is list position 1, the row that was clicked.
		assertEquals(((PoiInfo) rows(list).get(0)).name, map.getStringExtra("title"));
	}

	@Test
	public void aKeywordListsPostsAndGroupsAndHistoryAndHotWordsSearchAgain() throws Exception {
		SearchActivity activity = search("奶茶");
		ListView results = (ListView) activity.findViewById(R.id.search_result_listview);
		waitForRows(results, 11); // a page of posts and the one group
		// The loop counts WeChatGroup rows and keeps the index of the last one; exactly one group
		// must sit among the posts.
		int groups = 0;
		int group = -1;
		for (Object item : rows(results)) {
			groups += item instanceof WeChatGroup ? 1 : 0;
			group = item instanceof WeChatGroup ? rows(results).indexOf(item) : group;
		}
		assertEquals(1, groups);
		// The intent from tapping the group row feeds the group detail screen directly, which must
		// show its account and area texts.
		WeiXinGroupInfoActivity detail = Robolectric.buildActivity(WeiXinGroupInfoActivity.class,
				tap(activity, results, group)).setup().get();
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("微信号: naicha_jm", "区域: 湖南省长沙市")));
		((EditText) activity.findViewById(R.id.search_edit)).setText("店铺转让");
		activity.findViewById(R.id.search).performClick();
		// An exact count of 1 shows that the earlier 11 rows are gone.
		waitForRows(results, 1); // replaced, not appended
		assertEquals("临街店铺转让", name(results, 0));

		// A new search screen reads the history, which must now contain "奶茶" from the first
		// search; the loop finds its grid position.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView history = (GridView) again.findViewById(R.id.search_activity_history);
		int row = 0;
		while (!"奶茶".equals(history.getAdapter().getItem(row))) {
			row++;
		}
		history.performItemClick(null, row, row);
		// Tapping a history entry repeats that search and yields the same 11 rows.
		waitForRows((ListView) again.findViewById(R.id.search_result_listview), 11);

		final SearchActivity hot = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((GridView) hot.findViewById(R.id.search_activity_hot)).performItemClick(null, 0, 0); // 酒店: no posts
		// The hot-word search returns no rows, so the test waits for the empty-result view to show
		// instead of waiting on rows.
		Screens.waitUntil("the empty result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hot.findViewById(R.id.search_result_empty).isShown();
			}
		});
	}

	@Test
	public void myPostsPageOnAndOpenOne() throws Exception {
		Screens.logIn(Screens.PHONE, Screens.PASSWORD);
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_message_listview);
		waitForRows(list, 10);
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		// -11 only sets a lower bound after loading more, because the total number of this user's
		// posts is not fixed.
		waitForRows(list, -11);
		for (Object post : rows(list)) {
			// Every listed post must have been created by the logged-in user.
			assertEquals(AppUtils.getCurrentUserId(), ((BaseBean) post).getCreateUser());
		}
		assertEquals(ShopInfoActivity.class.getName(), tap(activity, list, 0).getComponent().getClassName());
	}

	/** A category screen; no location is known here, so the app searches around its fixed centre. */
	static ItemGroupActivity category(String title, String id) {
		// These are the two keys the category screen reads: its title and its id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemGroupActivity.class);
		intent.putExtra("main_item_title", title);
		intent.putExtra("main_item_id", id);
		return Robolectric.buildActivity(ItemGroupActivity.class, intent).setup().get();
	}

	/**
	 * Types the keyword and presses search, as a user would. Results load asynchronously, so
	 * callers must wait on the result list.
	 */
	private static SearchActivity search(String keyword) {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
		activity.findViewById(R.id.search).performClick();
		return activity;
	}

	/** The items of a list of posts and places (behind its header and footer rows). */
	static List<Object> rows(ListView list) {
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter.
		// Unwrapping reaches the MixedItemAdapter, whose items exclude those rows, so indexes here
		// are data indexes.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return ((MixedItemAdapter) adapter).getItems();
	}

	static String name(ListView list, int row) {
		// Valid only for rows holding BaseBean posts; a place row fails this cast.
		return ((BaseBean) rows(list).get(row)).getName();
	}

	/** Waits for exactly count rows; -n: for n or more. */
	static void waitForRows(final ListView list, final int count) throws Exception {
		Screens.waitUntil(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int size = list.getAdapter() == null ? -1 : rows(list).size(); // the list may get its adapter later
				// Example: count -11 accepts 11, 12 and more, while count 10 accepts only 10. A
				// missing adapter gives size -1, which meets neither, because a negative count
				// needs at least one row.
				return count < 0 ? size >= -count : size == count;
			}
		});
	}

	/** Taps a row as shown and returns the screen it opens. */
	static Intent tap(Activity activity, ListView list, int row) {
		// Turns a data index into a list position, e.g. row 0 with one header view becomes
		// position 1.
		int position = row + list.getHeaderViewsCount();
		// Builds the row's view and clicks it, so a click listener on the row view runs rather
		// than the list's item listener. The started activity is then read from the shadow.
		list.getAdapter().getView(position, null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Drags the list up past the threshold from its end, as a finger would. */
	public static void pullUp(PullToRefreshListView pull) {
		ListView view = pull.getRefreshableView();
		// Scrolls in steps of 200 px, at most 20 times, until the last position is visible, so the
		// drag starts at the end of the list.
		for (int i = 0; i < 20 && view.getLastVisiblePosition() < view.getCount() - 1; i++) {
			view.scrollListBy(200);
		}
		// One more scroll after the loop pushes past the last row before the touch sequence
		// begins.
		view.scrollListBy(200);
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() - 10;
		// Presses 10 px above the bottom edge, moves up by 40 and then 300 px, and lifts. The drag
		// is long enough to cross the pull threshold and load the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y - 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y - 300, 0));
	}
}
