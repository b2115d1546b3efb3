/*
 * Applies core_app_theme. It must run before the activity's views are inflated, because views
 * inflated earlier keep the old theme.
 */
package unnamed;

import android.app.Activity;

import com.norronix.R;

/**
 * Sets the app theme (with its action bar) on an activity; called before super.onCreate.
 */
public class ActionBarStyler {

	public static void applyTheme(Activity activity) {
		activity.setTheme(R.style.core_app_theme);
	}
}
