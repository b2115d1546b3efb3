/*
 * Static helpers used across screens: string lookups through the application context, the
 * logged-in user read back from ImageCache object files, an MD5 hex digest for passwords, a
 * clamped level icon, connectivity and soft-keyboard calls, and whole-string regex checks for
 * digits, mobile, landline and identity numbers. Several methods are plain aliases (getUser,
 * getUserId, isMobile, isPhoneNumber, isWeixinInstalled) and return exactly what their targets
 * return. Nothing is held in memory: every user lookup reads the file again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.Session;
import com.norronix.bean.User;

import java.util.regex.Pattern;

/**
 * App-wide helpers: string resources, the logged-in user, network state, keyboard and input
 * checks. The logged-in user is what LoginActivity/RegisterActivity cache as "user_session"
 * (token and user id) and UserInfoLoader caches as "user_info" (the user record).
 */
public class AppUtils {

	/**
	 * Indexed by getLevel; index 0 is level1.
	 */
	private static final int[] LEVEL_ICONS = { R.drawable.level1, R.drawable.level2,
			R.drawable.level3, R.drawable.level4, R.drawable.level5 };

	public static String getString(int resId) {
		return AlsdApplication.getAppContext().getString(resId);
	}

	/** The same lookup as getString: texts built with one are compared with the other. */
	public static String getString2(int resId) {
		return getString(resId);
	}

	public static String getResString(int resId) {
		return getString(resId);
	}

	/** The cached record of the logged-in user, or null. */
	public static User getCurrentUser() {
		// A missing file or an object of another type gives null rather than a cast error.
		Object user = ImageCache.readObjectFile("user_info");
		return user instanceof User ? (User) user : null;
	}

	/** The id of the logged-in user (from the session, else from the cached user), or null. */
	public static String getCurrentUserId() {
		Object session = ImageCache.readObjectFile("user_session");
		// The session id wins; a session without an id falls through to the cached user record.
		if (session instanceof Session && ((Session) session).getUserId() != null) {
			return ((Session) session).getUserId();
		}
		User user = getCurrentUser();
		return user != null ? user.getId() : null;
	}

	public static User getUser() {
		return getCurrentUser();
	}

	public static String getUserId() {
		return getCurrentUserId();
	}

	/** A password as it goes over the wire: the hex MD5 of its UTF-8 bytes (pay password). */
	public static String encodePassword(String password) {
		try {
			// A null password throws inside the try and comes out wrapped in
			// IllegalStateException.
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff"; each of the 16
				// digest bytes gives two lowercase hex digits, 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The icon of a user level, counted from 0. */
	public static Object getLevel(int level) {
		// Out-of-range levels are clamped: 7 gives level5's icon, -2 gives level1's; the int id
		// comes back boxed as Object.
		return LEVEL_ICONS[Math.max(0, Math.min(level, LEVEL_ICONS.length - 1))];
	}

	public static int getScreenWidth() {
		return AlsdApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetworkAvailable() {
		return isNetworkConnected(AlsdApplication.getAppContext());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network (e.g. airplane mode) gives null, which counts as not connected, as
		// does a network still connecting.
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void showKeyboard(Activity activity, View view) {
		// Focus first, since showSoftInput acts on the view that has it.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Hides the keyboard of the view that has the focus, if any. */
	public static void hideKeyboard(Activity activity) {
		// With no focused view there is no window token to hide from, so nothing happens.
		View view = activity.getCurrentFocus();
		if (view != null) {
			hideKeyboard(activity, view);
		}
	}

	public static boolean isDigitsOnly(String text) {
		// Pattern.matches needs the whole string to match, so "12a" is false; the empty string is
		// false as well.
		return text != null && text.length() > 0 && Pattern.matches("\\d+", text);
	}

	public static boolean containsChinese(String text) {
		// find looks for a single character of that range anywhere, so one such character is
		// enough.
		return text != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNumber(String text) {
		// E.g. 13812345678 matches; 12812345678 (second digit 2) and strings of 10 or 12 digits do
		// not.
		return text != null && Pattern.matches("1[3-9]\\d{9}", text);
	}

	public static boolean isMobile(String text) {
		return isMobileNumber(text);
	}

	public static boolean isPhoneNumber(String text) {
		return isMobileNumber(text);
	}

	/** A landline number, with or without its area code (e.g. 0731-88888888). */
	public static boolean isTelNumber(String text) {
		// The area code is 0 plus two or three digits and the dash is optional, so 88888888 and
		// 073188888888 both match.
		return text != null && Pattern.matches("(0\\d{2,3}-?)?\\d{7,8}", text);
	}

	/** An 18-digit identity card number (last character may be X) or an old 15-digit one. */
	public static boolean isIdCard(String text) {
		// Only the last of 18 characters may be X; 15 plain digits match the older form.
		return text != null && Pattern.matches("\\d{17}[\\dXx]|\\d{15}", text);
	}

	public static boolean isWeChatInstalled(Context context) {
		try {
			// A package that is not installed throws NameNotFoundException, which becomes false.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWeixinInstalled(Context context) {
		return isWeChatInstalled(context);
	}
}
