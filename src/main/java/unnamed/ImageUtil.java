/*
 * cropImage asks the system crop activity for a 300 by 300 square returned inside the result
 * intent. loadBitmap reads that bitmap back out of the extras and writes it to the session cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Cropping a picked or taken photo: cropImage starts the system crop (result as request 9),
 * loadBitmap keeps the cropped bitmap it returns.
 */
public class ImageUtil {

	public static final int REQUEST_CROP = 9;

	/** Starts a square crop of the image at uri; the result comes back with request code 9. */
	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// Returns the bitmap in the result's extras under "data", where loadBitmap looks for it.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Takes the cropped bitmap from the crop result, saves it as fileName in the session cache
	 * (FileUtils.saveBitmap, ready for FileUtils.uploadImage) and returns it; null without one.
	 */
	public static Bitmap loadBitmap(Intent data, String fileName) {
		Bundle extras = data.getExtras();
		// No extras gives null and saves nothing.
		if (extras == null) {
			return null;
		}
		Bitmap bitmap = extras.getParcelable("data");
		// Saved before returning, so the file exists when the caller uploads it.
		FileUtils.saveBitmap(bitmap, fileName);
		return bitmap;
	}
}
