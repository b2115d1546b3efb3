/*
 * Tests the people searches of the hub: WeChat fans by province and city, with paging and import
 * into contacts; area and industry fans; backup fans by country; precise fans by number prefix;
 * and the trial limit that sends the user to the pay screen. Searches go through picker screens
 * via Fans.pick, a country dialog, or the local search helper, which fills the keyword field and
 * clicks search. The checks read OtherUser rows straight from OtherUserAdapter and the inserts
 * recorded by the shadow content resolver.
 */
package com.norronix.addfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.*;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.activity.PayActiveActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.OtherUserAdapter;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class FansSearchTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void wechatFansByProvinceAndCityArePagedAndImportedIntoContacts() throws Exception {
		AddFansListActivity hub = Fans.openEntry("微信加粉");
		Fans.pick(hub, hub.findViewById(R.id.select_province), "广东省");
		Fans.pick(hub, hub.findViewById(R.id.select_city), "深圳市");
		hub.findViewById(R.id.add_fans_activity_search).performClick();
		final ListView list = (ListView) hub.findViewById(R.id.add_fans_activity_result_listview);
		Fans.waitForRows(list);
		// The users are copied so the page-2 check still compares against page 1 after the adapter
		// has been refilled.
		List<OtherUser> page1 = new ArrayList<OtherUser>(((OtherUserAdapter) list.getAdapter()).getUsers());
		for (OtherUser user : page1) {
			// Every page-1 user must have a mobile that does not start with "0" and a gsmc that
			// starts with the chosen city.
			assertFalse(user.getMobile().startsWith("0"));
			assertTrue(user.getGsmc().startsWith("深圳市"));
		}

		hub.findViewById(R.id.add_fans_bottom_search_next).performClick();
		Screens.waitUntil("page 2", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Page 2 is recognised when the first row's mobile differs from the first mobile
				// of page 1.
				return list.getAdapter().getCount() > 0 && !((OtherUser) list.getAdapter().getItem(0)).getMobile()
						.equals(page1.get(0).getMobile());
			}
		});
		assertTrue(Screens.texts(hub).contains("第2页"));

		// a province clears the city: it is no longer searched
		Fans.pick(hub, hub.findViewById(R.id.select_province), "浙江省");
		hub.findViewById(R.id.add_fans_activity_search).performClick();
		Screens.waitUntil("the province's people", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Rows from either city of the newly picked province show that the earlier city
				// filter was dropped.
				return list.getAdapter().getCount() > 0 && ((OtherUser) list.getAdapter().getItem(0)).getGsmc().matches("(杭州|宁波)市.*");
			}
		});

		// Imports the users currently listed into the device contacts.
		hub.findViewById(R.id.add_fans_bottom_add_user).performClick();
		Fans.waitForToast("导入成功！");
		List<String> saved = new ArrayList<String>();
		for (ShadowContentResolver.InsertStatement insert : shadowOf(hub.getApplication().getContentResolver()).getInsertStatements()) {
			// Only inserts whose mimetype is the phone kind are counted, one per imported user.
			// Other rows, such as names, are skipped.
			if (Phone.CONTENT_ITEM_TYPE.equals(insert.getContentValues().getAsString("mimetype"))) {
				saved.add(insert.getContentValues().getAsString(Phone.NUMBER));
			}
		}
		// Expects one phone insert for every user in the adapter.
		assertEquals(((OtherUserAdapter) list.getAdapter()).getUsers().size(), saved.size());
		assertTrue(saved.contains(((OtherUser) list.getAdapter().getItem(0)).getMobile()));
	}

	@Test
	public void areaAndIndustryFansListThePeopleOfTheChoice() throws Exception {
		AddFansListActivity hub = Fans.openEntry("地区加粉");
		View area = hub.currentFragment.getView();
		Fans.pick(hub, area.findViewById(R.id.area_user_select), "浙江省");
		ListView list = (ListView) area.findViewById(R.id.area_user_listview);
		Fans.waitForRows(list);
		for (OtherUser user : ((OtherUserAdapter) list.getAdapter()).getUsers()) {
			assertTrue(user.getGsmc().matches("(杭州|宁波)市.*"));
		}
		assertEquals("浙江省", ((TextView) area.findViewById(R.id.area_user_select)).getText().toString());

		// goBack returns the same hub to its grid, so tapEntry can open the next entry without a
		// new login.
		hub.goBack();
		Fans.tapEntry(hub, "行业加粉");
		View industry = hub.currentFragment.getView();
		Fans.pick(hub, industry.findViewById(R.id.area_user_select), "物流行业");
		list = (ListView) industry.findViewById(R.id.area_user_listview);
		Fans.waitForRows(list);
		// the seed's i-th person works in the (i % 5)-th industry; 物流行业 is the fifth
		for (OtherUser user : ((OtherUserAdapter) list.getAdapter()).getUsers()) {
			// substring(3) drops the first three digits and leaves the person's index. For
			// example, remaining digits 00000009 parse to 9, and 9 % 5 = 4.
			assertEquals(4, Integer.parseInt(user.getMobile().substring(3)) % 5);
		}
	}

	@Test
	public void backupFansByCountryAndPreciseFansByPrefix() throws Exception {
		AddFansListActivity hub = Fans.openEntry("备用加粉");
		View backup = hub.currentFragment.getView();
		backup.findViewById(R.id.internation_user_select).performClick();
		// The country choice is a dialog, not a picker activity, so its list is read from the
		// latest dialog.
		ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_classify_listview);
		Fans.click(countries, "美国");
		ListView list = (ListView) backup.findViewById(R.id.internation_user_listview);
		Fans.waitForRows(list);
		// the seed's i-th person lives in the (i % 9)-th country; 美国 is the third
		for (OtherUser user : ((OtherUserAdapter) list.getAdapter()).getUsers()) {
			// Same index rule with nine countries. For example, index 11 gives 11 % 9 = 2.
			assertEquals(2, Integer.parseInt(user.getMobile().substring(3)) % 9);
		}

		hub.goBack();
		Fans.tapEntry(hub, "精准加粉");
		// a count of 0 leaves the page size as it was
		((TextView) hub.findViewById(R.id.add_fans_bottom_search_num)).setText("0");
		ListView numbers = search(hub, "1381234");
		// With a count of 0, the page is expected to hold 50 rows.
		assertEquals(50, numbers.getAdapter().getCount());
		for (OtherUser user : ((OtherUserAdapter) numbers.getAdapter()).getUsers()) {
			// Each mobile is the seven-digit prefix followed by exactly four digits.
			assertTrue(user.getMobile().matches("1381234\\d{4}"));
		}
		// A five-digit prefix is refused with a toast. The list returned by search is not used
		// here.
		search(hub, "12345");
		assertEquals("请输入正确的手机格式！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trialEndsAfter1000PeopleWithThePayNotice() throws Exception {
		AddFansListActivity hub = Fans.openEntry("精准加粉");
		int searches = 0;
		Intent next = null;
		// Capping the loop at 25 rounds stops the test if the pay screen never starts.
		while (next == null && searches < 25) {
			searches++;
			search(hub, "1391234");
			hub.findViewById(R.id.add_fans_bottom_add_user).performClick();
			// the import's dialog holds the screen until the contacts are saved
			Screens.waitUntil("the import", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// A missing or closed latest dialog means the import has finished.
					return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
				}
			});
			next = shadowOf(hub).getNextStartedActivity();
		}
		// each search counts a page of 50; an import counts nothing more
		assertEquals(20, searches);
		// 20 searches × 50 people = 1000, and after the twentieth round the started activity is
		// the pay screen.
		assertEquals(PayActiveActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("想要继续操作，请先付费激活！", ShadowToast.getTextOfLatestToast());
		// Both the application counter and the stored account value must hold 1000.
		assertEquals(1000, AlsdApplication.launchCount);
		assertEquals("1000", SharedPrefs.getString(hub, SharedPrefs.dataAccountKey));

		// Once the limit is reached, a single further search is expected to start the pay screen
		// again.
		search(hub, "1391234");
		assertEquals(PayActiveActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Idles only once and does not wait for rows. Callers read the list straight away.
	 */
	private static ListView search(AddFansListActivity hub, String prefix) {
		View precise = hub.currentFragment.getView();
		((TextView) precise.findViewById(R.id.precise_activity_keyword)).setText(prefix);
		precise.findViewById(R.id.precise_activity_search).performClick();
		Fans.idle();
		return (ListView) precise.findViewById(R.id.precise_activity_result_listview);
	}
}
