/*
 * Helpers shared by the red-packet tests. Each test inserts a fresh user row into the
 * StubServerRule's store, logs that user in through Screens, and caches the row as the app's User.
 * Later checks read the user's points back from the same store to see what a screen charged or
 * paid. started() drains the queue of started activities past the main screen that a login opens,
 * so callers see the screen they actually triggered.
 */
package com.norronix.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.bean.User;

import stubs.server.TableStore;
import unnamed.AppUtils;
import unnamed.CryptoUtil;
import unnamed.ImageCache;

/** What the red-packet tests share: a fresh logged-in user per test, the server's rows. */
final class Ads {

	/**
	 * Incremented for every new user, so two users made within the same microsecond still get
	 * different phone numbers.
	 */
	private static int count;

	private Ads() {
	}

	static void idle() {
		// Runs every task already posted to the main looper, so work a click or a setup queued has
		// happened before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TableStore db(StubServerRule backend) {
		return backend.server().store();
	}

	/** A new user (password Screens.PASSWORD) with these points and pay password (or none), logged in. */
	static JSONObject logInNewUser(StubServerRule backend, int score, String payPassword) throws Exception {
		// Salt and hash are copied from the seeded user "1", so every new user logs in with that
		// user's password.
		JSONObject seeded = db(backend).find("user", "id", "1");
		JSONObject row = new JSONObject(true);
		// Always 11 digits. A sum of 123456789 keeps 3456789 and gives the phone 13703456789, the
		// name suffix 6789 and the invite code 456789.
		String phone = String.format("1370%07d", (System.nanoTime() / 1000 + count++) % 10000000);
		row.put("mobilePhone", phone);
		row.put("name", "用户" + phone.substring(7));
		row.put("inviteCode", phone.substring(5));
		row.put("score", score);
		// A user with no pay password is stored with an empty payPass.
		row.put("payPass", payPassword == null ? "" : payPass(payPassword));
		row.put("salt", seeded.getString("salt"));
		row.put("passWordHash", seeded.getString("passWordHash"));
		row = db(backend).insert("user", row);
		logIn(phone);
		// The row is written after the login and parsed as a User.
		ImageCache.writeObjectFile("user_info", JSON.parseObject(row.toJSONString(), User.class));
		return row;
	}

	static void logIn(String phone) throws Exception {
		Screens.logIn(phone, Screens.PASSWORD);
	}

	/** The pay password as the app sends and the server keeps it. */
	static String payPass(String password) {
		return new String(CryptoUtil.encrypt(AppUtils.encodePassword(password).getBytes(), Base64.DEFAULT));
	}

	static int score(StubServerRule backend, JSONObject user) {
		return db(backend).find("user", "id", user.getString("id")).getIntValue("score");
	}

	/** The next screen started, past the launcher a login starts. */
	static Intent started(Activity screen) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Returns null once the queue holds nothing but starts of the main screen.
		while (started != null && started.getComponent() != null
				&& started.getComponent().getClassName().equals("com.norronix.main.MainTabActivity")) {
			started = shadowOf(screen).getNextStartedActivity();
		}
		return started;
	}
}
