/*
 * The confirm button only calls the listener and leaves the dialog open; cancel only dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.norronix.R;

/**
 * Asks for the 6-digit pay password. The listener runs on "确定"; the caller reads the password
 * with getPassword() and dismisses the dialog itself.
 */
public class PasswordInputDialog extends Dialog {

	public interface Listener {
		void onConfirm();
	}

	private EditText passwordEdit;
	private Listener listener;

	public PasswordInputDialog(Activity activity) {
		super(activity, R.style.dialog);
		setContentView(R.layout.password_input_dialog_layout);
		passwordEdit = (EditText) findViewById(R.id.password_input_edit);
		// Confirm neither dismisses nor checks the entry; with no listener set it does nothing.
		findViewById(R.id.password_input_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		findViewById(R.id.password_input_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel calls no listener, so the caller learns nothing of it.
				dismiss();
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public String getPassword() {
		// Leading and trailing spaces are dropped; nothing checks that the result is 6 digits.
		return passwordEdit.getText().toString().trim();
	}
}
