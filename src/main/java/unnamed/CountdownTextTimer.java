/*
 * Runs a CountDownTimer that writes the whole seconds left into the given TextView through the
 * countdown_text string on each tick, and calls the optional listener once at the end.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.norronix.R;

/**
 * Countdown of the "get verification code" button: writes the seconds left into the view each
 * tick and tells the listener when the time is up.
 */
public class CountdownTextTimer extends CountDownTimer {

	private TextView textView;
	private CountdownListener listener;

	public CountdownTextTimer(long millisInFuture, long countDownInterval, TextView textView,
			CountdownListener listener) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are truncated: 59,950 ms left shows 59.
		textView.setText(textView.getContext().getString(R.string.countdown_text,
				(int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		// The text stays as the last tick left it; any reset is up to the listener.
		if (listener != null) {
			listener.onCountdownFinished();
		}
	}

	public interface CountdownListener {
		void onCountdownFinished();
	}
}
