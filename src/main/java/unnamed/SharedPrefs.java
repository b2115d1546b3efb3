/*
 * Wraps one private SharedPreferences file with typed getters and setters and names the keys
 * shared between screens. Every method opens the same file by name, so values written through any
 * of them can be read through the others. Each write commits before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one file. The keys the app shares between screens are named
 * here; other keys are written by the screens themselves.
 */
public class SharedPrefs {

	/**
	 * Every method of this class reads and writes this single file. Renaming it would leave
	 * earlier values behind in the old file.
	 */
	private static final String PREFS_NAME = "norronix_prefs";

	/** Records used on trial (AlsdApplication.launchCount), stored as text. */
	public static String dataAccountKey = "data_account";
	/** Name the user last logged in with; empty when logged out. */
	public static String loginUsernameKey = "login_username";
	/** Session token sent as the "token" header of every request. */
	public static String requestTokenKey = "request_token";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously, so a read right after the call sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	/** Returns "" when the key was never written. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		// An absent key reads as 0, which cannot be told apart from a stored 0. The same holds for
		// getLong with 0L and getBoolean with false.
		return prefs(context).getInt(key, 0);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** Stores the value under its own type: Integer, Long, Boolean, Float, else its text. */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// The type checks run in a fixed order, and anything that is not Integer, Long, Boolean or
		// Float falls through to a string. A Double 1.5, for example, is stored as the text "1.5"
		// and must be read back with getString.
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A null value is passed on as a null string rather than being converted with
			// toString().
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}
}
