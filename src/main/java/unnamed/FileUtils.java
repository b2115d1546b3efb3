/*
 * Static image-file helpers around the server and local storage. saveBitmap writes into
 * ImageCache.sessionCacheDir and uploadImage reads that same file back by the FileBean's name, so
 * saving must come first. uploadImage and deleteFile post through NetworkCallback and report
 * success to an optional callback, a null reply counting as failure. downloadImage fetches a URL
 * on its own thread, writes it under downloadDir, then returns to the UI thread to announce the
 * file to the media scanner and toast the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Image files: saving a bitmap to the session cache, uploading one to the file server, deleting a
 * server file, and downloading an image from the server into the phone's pictures.
 */
public class FileUtils {

	/** Where downloaded images are kept (shown in the gallery). */
	public static String downloadDir = ImageCache.rootDir + "download/";

	/**
	 * Saves the bitmap as ImageCache.sessionCacheDir + name (PNG when the name ends in ".png",
	 * else JPEG); uploadImage later reads it back by that name.
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		// A null bitmap writes nothing.
		if (bitmap == null) {
			return;
		}
		try {
			File dir = new File(ImageCache.sessionCacheDir);
			dir.mkdirs();
			// An existing file of the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Lower-cased so ".PNG" also counts; PNG is lossless and ignores the quality value,
			// while JPEG uses 90.
			if (name.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			// Failures are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the file named fileBean.getName() in the session cache to ApiConfig.fileUploadUrl,
	 * with the FileBean as JSON ("file"), the bytes ("fileStream") and the user ("createUser").
	 * The callback (may be null) gets whether the server stored it.
	 */
	public static void uploadImage(final Activity activity, FileBean fileBean, final UploadCallback callback) {
		// Plain string concatenation, so this matches saveBitmap's new File(dir, name) only when
		// sessionCacheDir ends with a separator.
		File file = new File(ImageCache.sessionCacheDir + fileBean.getName());
		byte[] data;
		try {
			data = readBytes(new FileInputStream(file));
		} catch (Exception e) {
			// On a missing or unreadable file the callback is never called.
			Toast.makeText(activity, R.string.image_file_missing, Toast.LENGTH_LONG).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("file", JsonUtils.toJson(fileBean).toString());
		// The raw bytes go as a parameter value beside the JSON text.
		params.put("fileStream", data);
		params.put("createUser", AppUtils.getCurrentUserId());
		new NetworkCallback<JSONObject>(activity, true, new NetworkCallback.ResultListener<JSONObject>() {
			@Override
			public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
				boolean success = false;
				// A null reply means the request failed: success stays false and no toast shows.
				if (object != null) {
					Response response = JsonUtils.fromJson(object.toString(), Response.class);
					success = response.isSuccess();
					if (!success) {
						// Only a refusal from the server shows its message.
						Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				if (callback != null) {
					callback.onComplete(success);
				}
			}
		}).request(ApiConfig.fileUploadUrl, params, JSONObject.class);
	}

	/**
	 * Deletes a file record (and its file) on the server; the callback gets whether it is gone.
	 */
	public static void deleteFile(final Activity activity, String fileId, final DeleteCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", fileId);
		new NetworkCallback<JSONObject>(activity, false, new NetworkCallback.ResultListener<JSONObject>() {
			@Override
			public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
				boolean success = false;
				if (object != null) {
					Response response = JsonUtils.fromJson(object.toString(), Response.class);
					success = response.isSuccess();
				}
				if (callback != null) {
					// Called with false both for a failed request and for a refused delete.
					callback.onResult(success);
				}
			}
		}).request(ApiConfig.fileDeleteUrl, params, JSONObject.class);
	}

	/**
	 * Downloads the image at url into downloadDir off the main thread, tells the media scanner,
	 * and toasts where it was saved (or that it failed).
	 */
	public static void downloadImage(final Activity activity, final String url) throws Exception {
		// The last path segment names the file: ".../a/b.jpg" gives "b.jpg".
		String name = url.substring(url.lastIndexOf('/') + 1);
		// A URL ending in "/" or carrying a query string gets a millisecond-time name ending in
		// .png instead.
		if (name.length() == 0 || name.contains("?")) {
			name = System.currentTimeMillis() + ".png";
		}
		final File target = new File(downloadDir, name);
		// Network I/O runs off the main thread, where Android refuses it.
		new Thread() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 6 s to connect and 60 s allowed between reads.
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(60000);
					// Any status other than 200 counts as failure and nothing is written.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] data = readBytes(conn.getInputStream());
						// The download directory is made on first use.
						target.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(target);
						out.write(data);
						out.close();
						saved = true;
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied to a final local so the inner Runnable can read it.
				final boolean ok = saved;
				// Toasts and the broadcast go back on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							// The scan broadcast lets the gallery list the new file.
							activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
							Toast.makeText(activity, activity.getString(R.string.image_saved) + target.getAbsolutePath(),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, R.string.image_save_failed, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Reads 4 KB at a time until end of stream, then closes the stream the caller passed in.
	 */
	private static byte[] readBytes(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			buf.write(buffer, 0, read);
		}
		in.close();
		return buf.toByteArray();
	}

	public interface UploadCallback {
		void onComplete(boolean success);
	}

	public interface DeleteCallback {
		void onResult(boolean success);
	}
}
