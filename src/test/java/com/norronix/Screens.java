/*
 * Helpers for Robolectric screen tests. waitUntil() steps the main looper until a condition holds.
 * texts() walks a view tree and collects visible TextView text. logIn() drives LoginActivity with
 * typed credentials and then waits on loggedIn(), which checks the cached session file. logIn()
 * clears the cached session first, so that wait reflects only the new login.
 */
package com.norronix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.bean.Session;
import com.norronix.user.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import unnamed.ImageCache;

/** What the screen tests share: waiting for the server's replies, reading texts, logging in. */
public final class Screens {

	/** The stub server's seeded user (stubs/stubs/server/seed-data.json). */
	public static final String PHONE = "13800000001";
	/**
	 * Must match the seeded user's password for logIn(PHONE, PASSWORD) to succeed.
	 */
	public static final String PASSWORD = "test1234";

	private Screens() {
	}

	/**
	 * Runs the main looper (AQuery and the other clients answer from their own threads and post
	 * back to it) until the condition holds; fails after 10 s.
	 */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, because replies come from real background threads, not
		// from the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each pass advances the looper's clock by 50 ms and runs whatever the background
			// threads have posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// A condition that returns null counts as false.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// The real sleep gives network threads time to post results before the next looper
			// pass.
			Thread.sleep(30);
		}
		// Failing here stops the test with the description and the condition's toString.
		fail("timed out waiting for " + what + " (" + condition + ")");
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Logs in through LoginActivity as a user would, and waits until the session is stored. */
	public static void logIn(String phone, String password) throws Exception {
		// an earlier test's session stays in the cache files: drop it, so the wait is for this login
		ImageCache.writeObjectFile("user_session", null);
		// The wait below checks this file, so clearing it first keeps an old session from
		// satisfying loggedIn() at once.
		ImageCache.writeObjectFile("user_info", null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_activity_user_name)).setText(phone);
		((TextView) login.findViewById(R.id.login_activity_user_password)).setText(password);
		// The click goes through the button's own listener, the same path a user's tap takes.
		login.findViewById(R.id.login_activity_login_button).performClick();
		waitUntil("the login", loggedIn());
	}

	/** A stored session: the login's own, not a user that an earlier test's late reply cached. */
	public static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Object session = ImageCache.readObjectFile("user_session");
				// A cached Session with a null userId does not count as logged in.
				return session instanceof Session && ((Session) session).getUserId() != null;
			}
		};
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view skips its whole subtree, since nothing under it is shown either.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped, so blank labels do not appear in the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
