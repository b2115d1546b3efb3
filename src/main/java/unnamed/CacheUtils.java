/*
 * Measures and empties the app's caches: getCacheSize sums, recursively, the files under
 * ImageCache.cacheDir and the internal and external cache directories, and clearCache deletes
 * their contents, recreates ImageCache's directories and drops the application's current user.
 */
package unnamed;

import android.content.Context;

import com.norronix.app.AlsdApplication;

import java.io.File;

/**
 * Size and clearing of the app's caches: the image cache (ImageCache.cacheDir) and the system
 * cache directories of the app (the internal one holds ImageCache's object files, the login
 * session among them).
 */
public class CacheUtils {

	public static String getCacheSize(Context context) throws Exception {
		// getExternalCacheDir can be null when external storage is absent; sizeOf counts that as
		// 0.
		long size = sizeOf(new File(ImageCache.cacheDir)) + sizeOf(context.getCacheDir())
				+ sizeOf(context.getExternalCacheDir());
		return ImageCache.formatFileSize(size);
	}

	/** Deletes every cached file; the cache directories are made again afterwards. */
	public static void clearCache(Context context) {
		ImageCache.clearCache();
		// Only the contents go; the two system cache directories themselves stay.
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		// Recreated after the deletes, so later image caching finds its directories.
		ImageCache.createCacheDirs();
		// The logged-in user held by the application is cleared along with the files.
		AlsdApplication.setCurrentUser(null);
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				// Children go first because File.delete fails on a directory that is not empty.
				child.delete();
			}
		}
	}
}
