/*
 * Helpers shared by the wallet tests. logInNewUser copies the seeded user record under a fresh
 * phone number, stores it, wipes the cached session, user info and saved login name, and logs in
 * through Screens.logIn. refreshUser then waits until AppUtils' cached user carries the new id.
 * The other helpers poll the stub store or Robolectric's latest toast through Screens.waitUntil,
 * because the app's requests complete asynchronously.
 */
package com.norronix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.app.AlsdApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import unnamed.AppUtils;
import unnamed.ImageCache;
import unnamed.PayPasswordDialog;
import unnamed.SharedPrefs;
import unnamed.UserInfoLoader;

/** What the wallet tests share: a fresh logged-in user per test, typing, toasts, texted codes. */
final class Wallets {

	/**
	 * Added to the time-based phone number, so two users created within the same 10 ms still get
	 * different numbers; it is only changed under the class lock.
	 */
	private static int counter;

	private Wallets() {
	}

	static StubServer server(StubServerRule rule) {
		// A null server fails here with this message rather than later with a
		// NullPointerException.
		assertNotNull("the stub server runs in this class loader", rule.server());
		return rule.server();
	}

	/** A new user (seeded password, fresh phone) with these fields, logged in, its record cached. */
	static JSONObject logInNewUser(StubServer server, int score, String zfbAccount, String name, String payPass)
			throws Exception {
		// ButterKnife's click debounce re-enables by a post to the main looper, which Robolectric
		// drops between tests: a test that ended right after a click leaves clicks off
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		// The field is static, so it is set with a null instance.
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		// The seeded user is the template; its id is removed so the insert stores a separate
		// record, whose id the returned object carries.
		JSONObject user = server.store().find("user", "mobilePhone", Screens.PHONE);
		user.remove("id");
		synchronized (Wallets.class) {
			counter++;
			// The number is "137" plus eight zero-padded digits of (time/10 + counter) mod
			// 100000000; for example 123456789012 gives "13756789012".
			user.put("mobilePhone", "137" + String.format("%08d", (System.currentTimeMillis() / 10 + counter) % 100000000L));
		}
		user.put("score", score);
		user.put("zfbAccount", zfbAccount);
		user.put("name", name);
		// A null pay password leaves none set; any other is stored in the form
		// PayPasswordDialog.encode gives.
		user.put("payPass", payPass == null ? null : PayPasswordDialog.encode(payPass));
		final JSONObject stored = server.store().insert("user", user);
		// The cached session, user info and saved login name are cleared, so no earlier test's
		// user stays logged in before this log-in.
		ImageCache.createCacheDirs();
		ImageCache.writeObjectFile("user_session", null);
		ImageCache.writeObjectFile("user_info", null);
		SharedPrefs.putString(AlsdApplication.getAppContext(), SharedPrefs.loginUsernameKey, "");
		// The copied record keeps the seeded password, so Screens.PASSWORD logs in the new phone
		// number.
		Screens.logIn(stored.getString("mobilePhone"), Screens.PASSWORD);
		assertEquals(stored.getString("id"), AppUtils.getCurrentUserId());
		// Needed after the log-in check so that screens built next read this user's fields from
		// the cache.
		refreshUser(stored.getString("id"));
		return stored;
	}

	static void refreshUser(final String id) throws Exception {
		// A bare activity serves only as the context for loading the current user.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UserInfoLoader(activity);
		UserInfoLoader.requestCurrentUser(activity);
		Screens.waitUntil("the cached user", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the id to match, not just for any cached user, since an earlier one
				// could still be held.
				return AppUtils.getUser() != null && id.equals(AppUtils.getUser().getId());
			}
		});
	}

	static JSONObject user(StubServer server, String id) {
		return server.store().find("user", "id", id);
	}

	/**
	 * Sets the text in one step, with no key events, so the screens read it when their buttons are
	 * clicked.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void type(Activity activity, int id, String text) {
		// The decor view lets ids anywhere in the activity's window be found.
		type(activity.getWindow().getDecorView(), id, text);
	}

	static void waitForToast(final String text) throws Exception {
		Screens.waitUntil("the toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast counts: a matching toast that another toast has replaced
				// is missed.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String textedCode(StubServer server, String phone) {
		// Scans from the list's end and uses only the last message to this phone; if that message
		// has no code, the result is null even when an older one had a code.
		List<JSONObject> texts = server.store().select("sms", null, null);
		for (int i = texts.size() - 1; i >= 0; i--) {
			if (phone.equals(texts.get(i).getString("mobile"))) {
				// Takes the first run of six digits, so "code 482913" gives "482913" and "1234567"
				// gives "123456".
				Matcher code = Pattern.compile("\\d{6}").matcher(texts.get(i).getString("msg"));
				return code.find() ? code.group() : null;
			}
		}
		return null;
	}

	static void waitForCode(final StubServer server, final String phone) throws Exception {
		Screens.waitUntil("a code texted to " + phone, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return textedCode(server, phone) != null;
			}
		});
	}

	static void waitForField(final StubServer server, final String id, final String field, final Object value)
			throws Exception {
		Screens.waitUntil(field + " = " + value, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compares string forms, so 700 matches a stored 700 whether it is held as a
				// number or as text; a missing field reads "null".
				return String.valueOf(value).equals(String.valueOf(user(server, id).get(field)));
			}
		});
	}
}
