/*
 * Shows toasts. Several of the methods are aliases for the same short toast, and showAlert uses
 * the application context so it can be called without an Activity.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.norronix.app.AlsdApplication;

/**
 * Toasts.
 */
public class ToastUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		// showToast and showMessage only forward to show(), so all three behave the same.
		show(context, message);
	}

	public static void showMessage(Context context, String message) {
		show(context, message);
	}

	public static void showLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** A long toast in the middle of the screen; needs no context from the caller. */
	public static void showAlert(String message) {
		// The application context lets the toast appear even when no Activity is at hand, for
		// example after one has finished.
		Toast toast = Toast.makeText(AlsdApplication.getAppContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
