/*
 * Opens the claim-records screen from an intent alone. The extras carry the claim records, the
 * sender and the points this user got. The test then checks the title, the amount shown and the
 * list rows.
 */
package com.norronix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.MoneyPackageInfoActivity;
import com.norronix.bean.AdRecord;
import com.norronix.bean.User;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyPackageInfoActivityTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void showsTheSenderWhatIGotAndEveryClaim() throws Exception {
		JSONObject me = Ads.logInNewUser(backend, 0, null);
		ArrayList<AdRecord> records = new ArrayList<AdRecord>();
		records.add(record("1", "测试用户", "8"));
		records.add(record(me.getString("id"), me.getString("name"), "12"));
		User sender = new User();
		sender.setName("奶茶店");
		// Score 0 is passed, yet the screen is expected to show 12, the score in the logged-in
		// user's own record.
		MoneyPackageInfoActivity screen = open(records, sender, 0);
		assertTrue(Screens.texts(screen).contains("奶茶店的红包"));
		assertEquals("12", ((TextView) screen.findViewById(R.id.text_money)).getText().toString());
		ListView claims = (ListView) screen.findViewById(R.id.lv_username);
		assertEquals(2, claims.getAdapter().getCount());
		// Row 1 is the second record, which belongs to the logged-in user.
		assertEquals(me.getString("name"), ((TextView) claims.getAdapter().getView(1, null, claims).findViewById(R.id.ad_record_name)).getText().toString());

		// The user's own record is removed, leaving only user "1" in the list.
		records.remove(1);
		// -1 is what the ad screen passes when every packet is taken; it shows the sold-out
		// message in place of an amount.
		screen = open(records, sender, -1);
		assertEquals("手慢了,红包已抢完!", ((TextView) screen.findViewById(R.id.text_money)).getText().toString());
	}

	private static MoneyPackageInfoActivity open(ArrayList<AdRecord> records, User sender, int score) {
		Intent intent = new Intent().putExtra("advertisment_adrecord", records)
				.putExtra("create_advertisment_user", sender).putExtra("advertisment_score", score);
		return Robolectric.buildActivity(MoneyPackageInfoActivity.class, intent).setup().get();
	}

	private static AdRecord record(String userId, String name, String score) {
		AdRecord record = new AdRecord();
		record.setCreateUser(userId);
		record.setUserName(name);
		record.setScore(score);
		record.setCreateDate("2016-06-01 10:00:00");
		return record;
	}
}
