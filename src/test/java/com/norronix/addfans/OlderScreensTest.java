/*
 * Checks the standalone add-fans activities that the hub's fragments sit beside. It covers
 * keyword, area, industry, international and precise search, each built directly with Robolectric
 * and, where needed, an extra. Each search is checked on the people it lists and by loading the
 * next page. people waits for rows and returns the adapter's users, and nextPage clicks the shared
 * next button and waits until the first row changes. It also checks how a spaced mobile from the
 * store is shown in a row.
 */
package com.norronix.addfans;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.AddFansActivity;
import com.norronix.addfans.activity.AreaUserActivity;
import com.norronix.addfans.activity.IndustryActivity;
import com.norronix.addfans.activity.InternationalActivity;
import com.norronix.addfans.activity.PreciseActivity;
import com.norronix.bean.OtherUser;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.OtherUserAdapter;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void olderAddFansScreensFindPeopleWhenStartedWithTheirExtras() throws Exception {
		Fans.logIn();
		// Built with no extras; the keyword is typed before search is clicked.
		AddFansActivity keyword = Robolectric.buildActivity(AddFansActivity.class).setup().get();
		((TextView) keyword.findViewById(R.id.add_fans_activity_keyword)).setText("王芳");
		keyword.findViewById(R.id.add_fans_activity_search).performClick();
		for (OtherUser user : people(keyword, R.id.add_fans_activity_result_listview)) {
			assertEquals("王芳", user.getUserName());
		}
		// people has already waited for rows, so the list is not empty when nextPage reads its
		// first row.
		nextPage(keyword, R.id.add_fans_activity_result_listview);
		// a mobile with spaces: its row shows the number without them, or none when it is too short
		com.alibaba.fastjson.JSONObject spaced = new com.alibaba.fastjson.JSONObject();
		// The user with a spaced mobile is inserted straight into the backend store.
		spaced.put("userName", "空格号");
		spaced.put("mobile", "139 0012 345");
		backend.server().store().insert("userData", spaced);
		AddFansActivity again = Robolectric.buildActivity(AddFansActivity.class).setup().get();
		((TextView) again.findViewById(R.id.add_fans_activity_keyword)).setText("空格号");
		again.findViewById(R.id.add_fans_activity_search).performClick();
		// The user object keeps the mobile exactly as stored, spaces included.
		assertEquals("139 0012 345", people(again, R.id.add_fans_activity_result_listview).get(0).getMobile());
		ListView rows = (ListView) again.findViewById(R.id.add_fans_activity_result_listview);
		View row = rows.getAdapter().getView(0, null, rows);
		// Without its spaces the number has ten digits, and the row is expected to show an empty
		// string for it.
		assertEquals("", ((TextView) row.findViewById(R.id.search_other_user_mobile)).getText().toString());

		AreaUserActivity area = Robolectric.buildActivity(AreaUserActivity.class,
				new Intent().putExtra("isArea", true)).setup().get();
		assertTrue(Screens.texts(area).contains("地区加粉"));
		Fans.pick(area, area.findViewById(R.id.area_user_select), "江苏省");
		for (OtherUser user : people(area, R.id.area_user_listview)) {
			assertTrue(user.getGsmc().startsWith("南京市"));
		}
		nextPage(area, R.id.area_user_listview);

		IndustryActivity industry = Robolectric.buildActivity(IndustryActivity.class).setup().get();
		Fans.pick(industry, industry.findViewById(R.id.industry_select), "服装行业");
		for (OtherUser user : people(industry, R.id.industry_listview)) {
			// Same index rule as the hub's industry search: the digits after the third, mod 5,
			// must equal 2.
			assertEquals(2, Integer.parseInt(user.getMobile().substring(3)) % 5);
		}
		nextPage(industry, R.id.industry_listview);

		InternationalActivity international = Robolectric.buildActivity(InternationalActivity.class).setup().get();
		// the pages for 香港, 澳门 and 台湾 merged, without repeats
		final List<OtherUser> merged = people(international, R.id.internation_user_listview);
		// Polls the size of the list that people returned until it holds more than 100 users.
		Screens.waitUntil("three pages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return merged.size() > 100;
			}
		});
		java.util.Set<String> mobiles = new java.util.HashSet<String>();
		for (OtherUser user : merged) {
			// Set.add returns false for a repeat, so any duplicated mobile fails the test.
			assertTrue(mobiles.add(user.getMobile()));
		}
		nextPage(international, R.id.internation_user_listview);

		PreciseActivity precise = Robolectric.buildActivity(PreciseActivity.class).setup().get();
		((TextView) precise.findViewById(R.id.precise_activity_keyword)).setText("1501234");
		precise.findViewById(R.id.precise_activity_search).performClick();
		List<OtherUser> numbers = people(precise, R.id.precise_activity_result_listview);
		// The precise search on this screen is expected to list 500 people.
		assertEquals(500, numbers.size());
		assertTrue(numbers.get(0).getMobile().matches("1501234\\d{4}"));
	}

	/** 下一页 loads the next people. */
	private static void nextPage(Activity screen, int listId) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		// Reads the first row's mobile, so the list must already hold rows. The wait ends when row
		// 0 shows a different mobile.
		final String first = ((OtherUser) list.getAdapter().getItem(0)).getMobile();
		screen.findViewById(R.id.add_fans_bottom_search_next).performClick();
		Screens.waitUntil("the next page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 0 && !first.equals(((OtherUser) list.getAdapter().getItem(0)).getMobile());
			}
		});
	}

	private static List<OtherUser> people(Activity screen, int listId) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// Waits for rows before reading the adapter's users, so callers never get an empty list
		// from a search still in flight.
		Fans.waitForRows(list);
		return ((OtherUserAdapter) list.getAdapter()).getUsers();
	}
}
