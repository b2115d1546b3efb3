/*
 * Pops up an AlertDialog from the constructor. Each of the title and message falls back
 * independently to a string resource when it is null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.norronix.R;

/**
 * "戳我" on a red-packet ad: a dialog with the title and message given, or when they are null the
 * app's own note on how to publish a red-packet ad of your own.
 */
public class TouchMeHelper {

	public TouchMeHelper(Activity activity, String title, String message) {
		// A null title with a given message mixes the default title and the caller's message. The
		// OK button has no listener and only closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(title != null ? title : AppUtils.getString(R.string.touch_me_title))
				.setMessage(message != null ? message : AppUtils.getString(R.string.touch_me_message))
				.setPositiveButton(AppUtils.getString(R.string.verify_dialog_ok), null)
				.show();
	}
}
