/*
 * Drives the ad detail screen against the server's rows. Each test inserts an ad, opens the screen
 * with it as the "advertisment" extra, and waits until the creator's name has loaded. Taps go
 * through tap(), which idles the main looper. Outcomes are read from views, the clipboard, toasts,
 * started intents or the server's rows. claim() is the claim path: it taps the claim button and
 * waits for the records screen's intent, whose extras carry the points won and the claim records.
 */
package com.norronix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.MoneyPackageInfoActivity;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.activity.AdvertisementInfoActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.AdBean;
import com.norronix.bean.AdRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementInfoActivityTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@After
	public void noManager() {
		// isManager is static and outlives a test, so it is cleared after each one to keep a
		// manager login from showing manager controls in the next test.
		AlsdApplication.isManager = false;
	}

	@Test
	public void showsTheAdAndItsCreatorAndClaimsAPacket() throws Exception {
		JSONObject me = Ads.logInNewUser(backend, 0, null);
		// 21 points spread over 2 packets; the claim below is expected to yield 10 of them.
		AdvertisementInfoActivity screen = open(ad(2, 21));
		assertEquals("加微信领优惠券", text(screen, R.id.ad_info_content));
		assertEquals("微信号:norronix_test", text(screen, R.id.ad_info_weixinNo));
		assertEquals(View.GONE, screen.findViewById(R.id.manager_layout).getVisibility());
		tap(screen, R.id.ad_info_weixinNo);
		assertEquals("norronix_test", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		tap(screen, R.id.ad_info_goto_weixin);
		assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
		tap(screen, R.id.touch_me);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tap(screen, R.id.all_tutorial);
		assertEquals(WebActivity.class.getName(), Ads.started(screen).getComponent().getClassName());
		tap(screen, R.id.ad_info_connect);
		assertEquals("tel:13800000001", Ads.started(screen).getDataString());
		tap(screen, R.id.ad_info_avatar);
		assertEquals("1", Ads.started(screen).getStringExtra("user_centre_userid"));

		// The user's own record is first in the list, and the server adds the 10 points to the
		// user's row.
		Intent records = claim(screen);
		assertEquals(10, records.getIntExtra("advertisment_score", 0));
		assertEquals(me.getString("id"), ((ArrayList<AdRecord>) records.getSerializableExtra("advertisment_adrecord")).get(0).getCreateUser());
		assertEquals(10, Ads.score(backend, me));
		// The records screen comes back cancelled; pressing back afterwards must still report
		// isRecord "1" to whoever opened the ad.
		shadowOf(screen).receiveResult(records, Activity.RESULT_CANCELED, null);
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("isRecord"));
	}

	@Test
	public void aCreatorWithoutANameIsShownByPhone() throws Exception {
		Ads.logInNewUser(backend, 0, null);
		AdBean ad = ad(1, 10);
		// A user row with only a phone number, so the creator has no name and the screen must fall
		// back to the phone.
		ad.setCreateUser(Ads.db(backend).insert("user", new JSONObject().fluentPut("mobilePhone", "13500000077")).getString("id"));
		open(ad, "13500000077"); // the creator's phone
	}

	@Test
	public void oneClaimPerUserAndNoneOnceAllAreTaken() throws Exception {
		AdBean ad = ad(1, 7);
		JSONObject first = Ads.logInNewUser(backend, 0, null);
		assertEquals(7, claim(open(ad)).getIntExtra("advertisment_score", 0));
		ad.setIsRecord("0"); // a list that still shows it unclaimed
		// The same user tries again on a fresh screen; the server refuses, and the points stay at
		// 7.
		tap(open(ad), R.id.advertisment_get_luckymoney);
		InsertMoneyPackageActivityTest.waitToast("您已经抢过这个红包了");
		assertEquals(7, Ads.score(backend, first));
		JSONObject second = Ads.logInNewUser(backend, 0, null);
		// The single packet is already taken, so a second user gets -1 and no points.
		assertEquals(-1, claim(open(ad)).getIntExtra("advertisment_score", 0));
		assertEquals(0, Ads.score(backend, second));
	}

	@Test
	public void onlyManagersPassOrDeleteAnAd() throws Exception {
		AdBean ad = ad(1, 10);
		Ads.logInNewUser(backend, 0, null);
		assertEquals(View.GONE, open(ad).findViewById(R.id.manager_layout).getVisibility());
		// 13800000901 is a seeded account that the screen treats as a manager, so the manager row
		// becomes visible.
		Ads.logIn("13800000901");
		AdvertisementInfoActivity screen = open(ad);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.manager_layout).getVisibility());
		tap(screen, R.id.manager_pass_textview);
		InsertMoneyPackageActivityTest.waitToast("审核通过");
		// The ad was inserted with status "1"; passing sets it to "2" and deleting sets it to "3".
		assertEquals("2", status(ad));
		tap(screen, R.id.manager_delete_textview);
		InsertMoneyPackageActivityTest.waitToast("已删除");
		assertEquals("3", status(ad));
	}

	private AdBean ad(int packets, int points) {
		// Inserts an active ad (status "1") created by user "1", then returns it as the AdBean the
		// screen receives, marked as not yet claimed.
		JSONObject row = new JSONObject(true);
		row.put("name", "开业红包");
		row.put("content", "加微信领优惠券");
		row.put("createUser", "1");
		row.put("num", packets);
		row.put("score", points);
		row.put("status", "1");
		AdBean ad = JSON.parseObject(Ads.db(backend).insert("ad", row).toJSONString(), AdBean.class);
		ad.setIsRecord("0");
		return ad;
	}

	private String status(AdBean ad) {
		return Ads.db(backend).find("ad", "id", ad.getId()).getString("status");
	}

	private static AdvertisementInfoActivity open(AdBean ad) throws Exception {
		// This is the name the screen is expected to show for user "1", who creates every ad made
		// by ad().
		return open(ad, "测试用户");
	}

	/** Opens the ad and waits until its creator is shown under that name. */
	private static AdvertisementInfoActivity open(AdBean ad, final String creator) throws Exception {
		final AdvertisementInfoActivity screen = Robolectric.buildActivity(AdvertisementInfoActivity.class,
				new Intent().putExtra("advertisment", ad)).setup().get();
		// The wait is the helper's only check, and aCreatorWithoutANameIsShownByPhone relies on it
		// alone.
		Screens.waitUntil("the creator " + creator, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(screen, R.id.ad_info_username).equals(creator);
			}
		});
		return screen;
	}

	/** Taps "抢红包" and answers the records screen it opens. */
	private static Intent claim(final AdvertisementInfoActivity screen) throws Exception {
		tap(screen, R.id.advertisment_get_luckymoney);
		// A one-slot array lets the anonymous Callable hand back the intent it found.
		final Intent[] records = new Intent[1];
		Screens.waitUntil("the records", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll takes intents off the queue, so an intent that is not the records
				// screen is dropped, and the first match is kept for good.
				Intent started = Ads.started(screen);
				if (started != null && started.getComponent() != null
						&& MoneyPackageInfoActivity.class.getName().equals(started.getComponent().getClassName())) {
					records[0] = started;
				}
				return records[0] != null;
			}
		});
		return records[0];
	}

	private static void tap(AdvertisementInfoActivity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling after the click runs what the click posted to the main looper before the caller
		// checks.
		Ads.idle();
	}

	private static String text(AdvertisementInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
