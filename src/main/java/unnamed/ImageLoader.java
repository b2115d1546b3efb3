/*
 * display tags the view with its address, answers from the memory cache when it can, and otherwise
 * queues load on a three-thread pool. load reads a disk file, the network or local storage, and
 * decode downsamples the bytes. The bitmap is cached in memory and posted to the main thread,
 * where the tag check drops it if the view now wants another address.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.norronix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: display(url, view, placeholder) shows the placeholder at once, then
 * loads the image off the main thread (memory cache, then the file cache in ImageCache.cacheDir,
 * then the network; a "file://" address or a plain path is read from storage) and sets it, unless
 * the view has been given another address meanwhile (reused list rows).
 */
public class ImageLoader {

	private static final int MAX_SIZE = 1024;
	/**
	 * Bounded to 8 MiB of bitmap bytes, since sizeOf counts each entry by getByteCount rather than
	 * as one.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void display(final String url, final ImageView imageView, int placeholderRes) {
		// Tagged first, even for an empty or cached address, so any load still running for the
		// view's previous address is ignored.
		imageView.setTag(R.id.image_loader_url, url);
		if (url == null || url.length() == 0) {
			imageView.setImageResource(placeholderRes);
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholderRes);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// On failure the placeholder stays and nothing is cached, so a later display tries
				// again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag(R.id.image_loader_url))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			byte[] data;
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// Disk cache entries are named by the address's hash code.
				File cacheFile = new File(ImageCache.cacheDir, "img_" + url.hashCode());
				// A zero-length file counts as missing and is downloaded again.
				if (cacheFile.exists() && cacheFile.length() > 0) {
					data = readBytes(new FileInputStream(cacheFile));
				} else {
					// Spaces are escaped as %20; other characters pass unchanged.
					HttpURLConnection conn = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(30000);
					// Any status other than 200 gives null and writes no cache file.
					if (conn.getResponseCode() != 200) {
						conn.disconnect();
						return null;
					}
					data = readBytes(conn.getInputStream());
					conn.disconnect();
					try {
						FileOutputStream out = new FileOutputStream(cacheFile);
						out.write(data);
						out.close();
					} catch (Exception e) {
						// no file cache: the image is still shown
					}
				}
			} else {
				String path = url.regionMatches(true, 0, "file://", 0, 7) ? url.substring(7) : url;
				data = readBytes(new FileInputStream(path));
			}
			return decode(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes the image, halved until neither side is above MAX_SIZE. */
	private static Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// For 3000 by 2000, a sample of 2 still leaves 1500 above 1024, so sample ends at 4,
		// giving about 750 by 500.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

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
}
