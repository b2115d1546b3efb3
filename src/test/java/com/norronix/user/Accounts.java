/*
 * Helpers for the user-package tests: fresh phone numbers, the code read back from the stub's sms
 * table, a complete registration through the screen, and a logout that clears stored session
 * state. register chains these: it logs out, asks for a code, polls texted, fills in textedCode
 * and waits for Screens.loggedIn. Test classes call logOut before and after every case.
 */
package com.norronix.user;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.app.AlsdApplication;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import stubs.server.StubServer;
import unnamed.ImageCache;
import unnamed.SharedPrefs;

/** What the account tests share: fresh phone numbers, the texted code, registering, logging out. */
public final class Accounts {

	/**
	 * Only changed inside the synchronized freshPhone, so calls from different threads see
	 * distinct values.
	 */
	private static int counter;

	private Accounts() {
	}

	static StubServer server(StubServerRule rule) {
		assertNotNull("the stub server runs in this class loader", rule.server());
		return rule.server();
	}

	/** A phone number no test used before in this run. */
	public static synchronized String freshPhone() {
		counter++;
		// Hundredths of a second plus the counter, modulo 10^8, zero-padded to eight digits: a
		// remainder of 1234 gives "13900001234", an eleven-digit number.
		return "139" + String.format("%08d", (System.currentTimeMillis() / 10 + counter) % 100000000L);
	}

	/**
	 * The filter map shape the store's select takes. Callers may add more fields for an AND match.
	 */
	static java.util.Map<String, String> equal(String field, String value) {
		java.util.Map<String, String> map = new java.util.HashMap<String, String>();
		map.put(field, value);
		return map;
	}

	/** The 6-digit code of the last text the gateway took for this phone, or null. */
	static String textedCode(StubServer server, String phone) {
		// Null filters select every sms row. Scanning from the end makes the latest row for the
		// phone, in the store's order, win.
		List<JSONObject> texts = server.store().select("sms", null, null);
		for (int i = texts.size() - 1; i >= 0; i--) {
			if (phone.equals(texts.get(i).getString("mobile"))) {
				Matcher code = Pattern.compile("\\d{6}").matcher(texts.get(i).getString("msg"));
				// Only the newest matching row is tried. If it has no six-digit run, the result is
				// null even when older texts have one.
				return code.find() ? code.group() : null;
			}
		}
		return null;
	}

	static Callable<Boolean> texted(final StubServer server, final String phone) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return textedCode(server, phone) != null;
			}
		};
	}

	/** Registers the phone through RegisterActivity and waits until its session is stored. */
	public static RegisterActivity register(StubServer server, String phone, String password) throws Exception {
		// Logs out first, so the new user's session is the only one stored.
		logOut();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		set(register, R.id.register_activity_user_name, phone);
		register.findViewById(R.id.register_activity_get_verificode).performClick();
		// The code arrives asynchronously, so the test waits for it before the code field is
		// filled.
		Screens.waitUntil("the text to " + phone, texted(server, phone));
		set(register, R.id.register_activity_user_password, password);
		set(register, R.id.register_activity_user_password_confirm, password);
		set(register, R.id.register_activity_verificode_edit, textedCode(server, phone));
		register.findViewById(R.id.register_activity_button).performClick();
		Screens.waitUntil("the registration", Screens.loggedIn());
		return register;
	}

	static void set(android.app.Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The class name of the screen the activity started last. */
	static String started(android.app.Activity activity) {
		// getNextStartedActivity removes the intent it returns, so the next call gives the
		// following one. If nothing was started, this throws a NullPointerException.
		return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Waits for a toast that starts with the text. */
	static void waitForToast(final String text) throws Exception {
		Screens.waitUntil("the toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
				// Matches on the start because some toasts go on after their fixed text, such as a
				// saved path.
				return toast != null && toast.startsWith(text);
			}
		});
	}

	/** Forgets the session, the cached user and the login name; the SMS gateway is the stub's again. */
	static void logOut() {
		// Makes sure the cache directories exist before the null objects are written over the
		// session and user info.
		ImageCache.createCacheDirs();
		ImageCache.writeObjectFile("user_session", null);
		ImageCache.writeObjectFile("user_info", null);
		SharedPrefs.putString(AlsdApplication.getAppContext(), SharedPrefs.loginUsernameKey, "");
		SharedPrefs.putString(AlsdApplication.getAppContext(), SharedPrefs.requestTokenKey, "");
		// Undoes tests that point the code URL elsewhere.
		SharedPrefs.putString(AlsdApplication.getAppContext(), "verificode_url", com.norronix.app.ApiConfig.verificode_url);
	}
}
