/*
 * showDialog offers camera or gallery, and the choice starts the matching activity for result. The
 * camera branch first creates a timestamped file under the session cache and stores its URI in
 * imageUri.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norronix.R;

import java.io.File;

/**
 * Asks where a picture comes from: the gallery (result as request 3, the picked image in
 * getData()) or the camera (result as request 4, the photo written to imageUri).
 */
public class ImageSourceDialog {

	public static final int REQUEST_GALLERY = 3;
	public static final int REQUEST_CAMERA = 4;

	private Activity activity;
	/** Where the camera writes its photo. */
	public Uri imageUri;

	public ImageSourceDialog(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		// Camera is index 0 and gallery is index 1, matching the which test below.
		String[] items = { activity.getString(R.string.image_source_camera),
				activity.getString(R.string.image_source_gallery) };
		new AlertDialog.Builder(activity).setTitle(R.string.image_source_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePhoto();
						} else {
							pickImage();
						}
					}
				}).create().show();
	}

	private void takePhoto() {
		File dir = new File(ImageCache.sessionCacheDir + "img");
		// Creates the folder if it is missing, so the camera app has somewhere to write.
		dir.mkdirs();
		imageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the photo goes to the file, so the caller reads imageUri, not the
		// result's data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Restricts the picker to images in external media storage.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}
}
