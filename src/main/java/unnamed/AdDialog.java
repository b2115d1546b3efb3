/*
 * Shows a one-time notice before an add-fans payment. Only the confirm button stores the flag and
 * calls the listener. Cancel just closes the dialog, so the notice appears again next time.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norronix.R;

/**
 * The notice shown before an add-fans red packet is paid: what the ad asks of the people who
 * claim it. It is shown once: confirming stores "advertisment_no_tips", which the caller checks
 * before showing it again, and goes on to the payment.
 */
public class AdDialog {

	public interface Listener {
		void onConfirm();
	}

	public AdDialog(final Activity activity, final Listener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(AppUtils.getString(R.string.tips))
				.setMessage(AppUtils.getString(R.string.ad_dialog_message))
				.setPositiveButton(AppUtils.getString(R.string.ad_dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored before onConfirm runs, so the notice is skipped next time even if
						// the payment then fails.
						SharedPrefs.put(activity, "advertisment_no_tips", true);
						listener.onConfirm();
					}
				})
				.setNegativeButton(AppUtils.getString(R.string.ad_dialog_cancel), null)
				.show();
	}
}
