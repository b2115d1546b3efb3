/*
 * Shows a fixed AlertDialog built from string resources as soon as it is constructed; the OK
 * button only dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.norronix.R;

/**
 * Shows how to let people add you on WeChat without verification and let strangers see ten
 * photos, which an add-fans red packet requires.
 */
public class VerifyDialog {

	public VerifyDialog(Activity activity) {
		// The OK label is the same resource TouchMeHelper uses.
		new AlertDialog.Builder(activity)
				.setTitle(AppUtils.getString(R.string.verify_dialog_title))
				.setMessage(AppUtils.getString(R.string.verify_dialog_message))
				.setPositiveButton(AppUtils.getString(R.string.verify_dialog_ok), null)
				.show();
	}
}
