/*
 * Extends the async HTTP response handler with a waiting dialog and toast messages. onStart checks
 * connectivity and, when showDialog is set, builds and shows a cancelable dialog with a spinning
 * image; the String onSuccess, onFinish and onCancel dismiss it. Raw success bodies are decoded as
 * UTF-8 and handed to onSuccess(String), and failures reach onFailure(Throwable) after an optional
 * toast; subclasses override these two hooks to handle results.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class DialogResponseHandler extends AsyncHttpResponseHandler {
	public static final String TAG = "MgqDataHandler";
	private Context context;
	private Dialog progressDialog;
	private ImageView progressView;
	private boolean showDialog;//是否启动Dialog提示
	public boolean getShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
	private boolean showError = true;

	private boolean cancelled;
	public boolean getShowError() {
		return showError;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	/**
	 *
	 * @param context
	 * @param showDialog 是否启动Dialog提示
	 */
	public DialogResponseHandler(Context context, boolean showDialog,boolean clearCookie) {
		this.context = context;
		this.showDialog = showDialog;
	}

	@Override
	public void onStart() {
		// When offline, only a toast is shown and no dialog is built. super.onStart() still
		// runs in both cases.
		if (isNetworkAvailable()) {
			if (showDialog) {
				try {
					// Any exception while building the dialog or its animation is swallowed, so
					// progressDialog can stay null; every dismiss path checks for null first.
					progressDialog = new Dialog(context, R.style.dialog);
					LayoutInflater inflater = LayoutInflater.from(context);
					View view = inflater.inflate(R.layout.dialog_wait, null);
					progressDialog.setContentView(view);
					progressView = (ImageView) view.findViewById(R.id.progress);
					Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.progress);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					progressView.startAnimation(operatingAnim);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}catch (Exception e){}
			}
		} else {
			Toast.makeText(context, "网络连接不可用", 1500).show();
		}
		super.onStart();
	}

	/**
	 * Empty hook for subclasses, called by the four-argument onFailure after any toast, with the
	 * library's Throwable.
	 */
	public void onFailure(Throwable error) {

	}

	public void onFailureIgnored(Throwable error) {

	}

	/**
	 * Subclasses overriding this should call super to close the dialog early; onFinish still
	 * reaches dismissDialog afterwards.
	 */
	public void onSuccess(String response) {
		if (showDialog&&progressDialog!=null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * No active network gives false, which makes onStart show the offline toast instead of the
	 * dialog; otherwise the result is isConnected().
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null) {
            return false;
        } else
            return network.isConnected();
    }
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// If decoding fails, for example on a null body, the exception is only printed and
		// onSuccess(String) is skipped, so the dialog stays until onFinish.
		try {
			String response = new String(responseBody, "UTF-8");
			onSuccess(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Toasts are tied to showDialog, so silent requests fail without any message; connectivity
		// here is checked through AppUtils.
		if (showDialog) {
			if (!AppUtils.isNetworkConnected(context)) {
				Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(context, "数据请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whether or not a toast was shown.
		onFailure(error);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after super so the dialog closes when the request ends, on success and failure
		// alike.
		dismissDialog();
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
	}

	@Override
	public void onRetry(int retryNo) {
		super.onRetry(retryNo);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		dismissDialog();
	}

	/**
	 * Shared by onFinish and onCancel; an exception from dismiss is printed and not rethrown.
	 */
	private void dismissDialog(){
		try{
			if (showDialog&&progressDialog!=null) {
				progressDialog.dismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
