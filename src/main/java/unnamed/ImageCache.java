/*
 * Caches images and serialized objects, and reports the app's cache size. loadImage looks a URL up
 * in the static soft-reference memoryCache first, then in a file under cacheDir named by the URL's
 * hashCode. Otherwise a background thread downloads the image to that file, decodes it
 * downsampled, and passes it to the caller's callback on the main looper. Object files use Java
 * serialization in the app's private cache directory. An instance exists only for
 * queryPackageSize, whose observer posts stats to sizeHandler, which formats them for
 * CacheSizeCallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norronix.app.AlsdApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

public class ImageCache {
    // 图片下载的目录设定
	public static String rootDir = Environment.getExternalStorageDirectory() + "/weidaren/";
	public static String cacheDir = rootDir + "cache/";
	public static String sessionCacheDir = rootDir + "cache/session/";
	public static String longTermCacheDir = rootDir + "cache/longterm/";
	public static String remoteImageCacheDir = rootDir + "cache/session/remote-image-cache";
	

	private Context context;
	private CacheSizeCallback callback;
	/**
	 * Keyed by the image URL. Soft references let the GC reclaim bitmaps under memory pressure. It
	 * stays null until initMemoryCache or the first loadImage call. Downloaded bitmaps are not put
	 * here; a later loadImage picks them up from the cache file.
	 */
	public static HashMap<String, SoftReference<Bitmap>> memoryCache;

	private static final String PACKAGE_STATS_KEY = "PackageStats";
	
	public static final int MODE_NONE = 0;

	public static final int MODE_ACTIVE = 1;

	public ImageCache(Context context, CacheSizeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 
	 * @return SD卡的目录, 未挂载时为null
	 */
	public static String getSdCardPath() {
		File sdDir = null;
		boolean exist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir != null ? sdDir.toString() : null;
	}

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * ImageCache, and onSizeResult runs on that thread. Message code 1 matches what
	 * StatsCallbackAdapter sends; a null PackageStats produces no callback.
	 */
	private Handler sizeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PackageStats newPs = msg.getData().getParcelable(
						PACKAGE_STATS_KEY);
				if (newPs != null) {
					String infoString = formatFileSize(newPs.cacheSize);
					callback.onSizeResult(infoString);
				}
				break;
			default:
				break;
			}
		}
	};

	public  void queryPackageSize(String pkg) {
		PackageManager pm = context.getPackageManager();
		// getPackageSizeInfo is looked up by name at runtime. Any failure, such as a missing
		// method or a denied permission, is swallowed, and then the callback never fires.
		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });

			getPackageSizeInfo.invoke(pm, new Object[] { pkg,
					new StatsCallbackAdapter() });

		} catch (Exception ex) {

		}

	}

	/**
	 * 将表示尺寸的数字转换成带有尺寸单位的字符串,小数部分保留两位,其余截断
	 * 
	 * @param length 要显示的尺寸大小
	 * @return 转换成带有尺寸单位的字符串
	 */
	public static String formatFileSize(long length) {
		String result = null;
		int sub_string = 0;
		// Appending "000" guarantees at least two digits after the point, and substring cuts
		// there, so the value is truncated, not rounded. Example: 1536 gives 1.5f, "." is at index
		// 1, and "1.5000".substring(0,4) yields "1.50KB".
		if (length >= 1073741824) {
			sub_string = String.valueOf((float) length / 1073741824).indexOf(
					".");
			result = ((float) length / 1073741824 + "000").substring(0,
					sub_string + 3) + "GB";
		} else if (length >= 1048576) {
			sub_string = String.valueOf((float) length / 1048576).indexOf(".");
			result = ((float) length / 1048576 + "000").substring(0,
					sub_string + 3)  + "MB";
		} else if (length >= 1024) {
			sub_string = String.valueOf((float) length / 1024).indexOf(".");
			result = ((float) length / 1024 + "000").substring(0,
					sub_string + 3)  + "KB";
		} else if (length < 1024)
			result = Long.toString(length)+ "B" ;
		return result;
	}

	class StatsCallbackAdapter extends IPackageStatsObserver.Stub {
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			// Runs on a binder thread, so the stats are moved to sizeHandler's thread in a Bundle;
			// the succeeded flag is not passed on.
			Message msg = sizeHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(PACKAGE_STATS_KEY, pStats);
			msg.setData(data);
			sizeHandler.sendMessage(msg);
		}
	}

	// 创建缓存目录
	public static void createCacheDirs() {
		// mkdir creates one level only, so the order root, cache, session is required;
		// cache/longterm is not created here, so createLongTermDir only succeeds once that parent
		// exists.
		File rootF = new File(rootDir);
        cacheDir = rootDir + "cache/";
        sessionCacheDir = rootDir + "cache/session/";
		if (!rootF.exists()) {
			rootF.mkdir();
		}
		File f = new File(cacheDir);
		if (!f.exists()) {
			f.mkdir();
		}
		File fSession = new File(sessionCacheDir);
		if (!fSession.exists()) {
			fSession.mkdir();
		}
	}

	public static void createCacheDir(String dir) {
		// dir is relative to cacheDir and is created with a single mkdir, so its parent must
		// already exist.
		File f = new File(cacheDir + dir);
		if (!f.exists()) {
			f.mkdir();
		}
	}
	
	public static void createSessionDir(String dir) {
		File f = new File(sessionCacheDir + dir);
		if (!f.exists()) {
			f.mkdir();
		}
	}
	
	public static void createLongTermDir(String dir) {
		File f = new File(longTermCacheDir + dir);
		if (!f.exists()) {
			f.mkdir();
		}
	}
	
	public static void clearSessionCache() {
		try {
			deleteRecursively(sessionCacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void clearCache() {
		try {
			// Removes everything under cacheDir, including the session and long-term trees and all
			// downloaded images.
			deleteRecursively(cacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 删除文件以及文件夹
	public static void deleteRecursively(String filepath) throws IOException {
		// Depth-first: each subdirectory is emptied by the recursive call and then deleted. The
		// directory passed in is deleted only if it was already empty, so a directory with content
		// is emptied but kept. All errors are swallowed.
		try {
			File f = new File(filepath);
			if (f.exists() && f.isDirectory()) {
				if (f.listFiles().length == 0) {
					f.delete();
				} else {
					File delFile[] = f.listFiles();
					int i = f.listFiles().length;
					for (int j = 0; j < i; j++) {
						if (delFile[j].isDirectory()) {
							deleteRecursively(delFile[j].getAbsolutePath());
						}
						delFile[j].delete();
					}
				}
			} else
				f.delete();

		} catch (Exception e) {
		}

	}

	/** 对象文件的路径: 应用私有的缓存目录, 其它应用不能写入 */
	private static String objectFilePath(String fileName) {
		// Uses the application's internal cache directory, separate from the external cacheDir
		// used for images.
		return AlsdApplication.getAppContext().getCacheDir() + "/" + fileName;
	}

	/**
	 * 从文件中读取Object (应用私有的缓存目录, 其它应用不能写入)
	 * 
	 * @param fileName
	 *            文件名
	 * @return Object
	 */
	public static Object readObjectFile(String fileName) {
		// Returns null when the file is missing or reading or deserializing fails; the caller
		// casts the result.
		Object o = null;
		try {
			String s = objectFilePath(fileName);
			File file = new File(s);
			if (file.exists()) {
				FileInputStream fi = new FileInputStream(s);
				BufferedInputStream bi = new BufferedInputStream(fi, 10000);
				ObjectInputStream oi = new ObjectInputStream(bi);
				o = oi.readObject();
				oi.close();
				bi.close();
				fi.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

    /**
	 * 将序列化对象缓存至应用私有的缓存目录中的文件
	 * 
	 * @param fileName
	 *            待写入的文件 如果文件不存在，则创建
	 * @param object
	 *            要被缓存的对象
	 */
	public static void writeObjectFile(String fileName, Object object) {
		// A null or empty name is ignored. An existing file is overwritten.
		if (fileName == null || fileName.length() <= 0)
			return;
		try {
			String s = objectFilePath(fileName);
			FileOutputStream fo = new FileOutputStream(s);
			ObjectOutputStream oo = new ObjectOutputStream(
					new BufferedOutputStream(fo));
			oo.writeObject(object);
			// Closing flushes the BufferedOutputStream; without it the serialized bytes could stay
			// unwritten.
			oo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化内存缓存
	 */

	public static void initMemoryCache() {
		memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * 回调接口用来加载图片
	 * 
	 */
	public interface ImageLoadCallback {
		/**
		 * 在这里完成图片的设定
		 * 
		 * @param view
		 *            加载图片的view对象
		 * @param imageBitmap
		 *            要显示的图片
		 * @param murl
		 *            图片的网络地址
		 */
		void onImageLoaded(View view, Bitmap imageBitmap, String murl);
	}

	/**
	 * 先从内存缓存取, 再从SD卡cache取, 都没有则在后台下载
	 * 
	 * @param imageView
	 *            用来加载图片的IMAGEVIEW
	 * @param murl
	 *            图片连接
	 * @param imageCallback
	 *            下载完成后的回调
	 * @param adapter
	 *            调用方的adapter
	 * @return 已缓存的图片, 需要下载时返回null
	 */
	public static Bitmap loadImage(
			final ImageView imageView, final String murl,
			final ImageLoadCallback imageCallback, BaseAdapter adapter) {
		if (memoryCache == null)
			initMemoryCache();
		// 如果缓存过就从缓存中取出数据
		if (memoryCache.containsKey(murl)) {
			SoftReference<Bitmap> reference = memoryCache.get(murl);
			// A cleared soft reference means the bitmap was collected, so the stale entry is
			// dropped and the file cache is tried instead.
			if (reference != null && reference.get() != null) {
				return reference.get();
			} else {
				// 首先删除以前已缓存的
				memoryCache.remove(murl);
				// 再加载本地存在的图片
				String mLocal = cacheDir + "/" + murl.hashCode();
				Bitmap lBitmap = loadLocalImage(mLocal);
				if (lBitmap != null) {
					memoryCache.put(murl, new SoftReference<Bitmap>(lBitmap));
					return lBitmap;
				}
			}
		} else {
			// 从本地读取
			String mLocal = cacheDir + "/" + murl.hashCode();
			Bitmap lBitmap = loadLocalImage(mLocal);
			if (lBitmap != null) {
				memoryCache.put(murl, new SoftReference<Bitmap>(lBitmap));
				return lBitmap;
			}
		}
		// Bound to the main looper, so onImageLoaded runs on the UI thread even if loadImage is
		// called elsewhere. The bitmap may be null when the download or decode failed, and the
		// callback still fires.
		Looper looper = Looper.getMainLooper();
		final Handler handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.onImageLoaded(imageView, (Bitmap) msg.obj, murl);
			}
		};
		// 在本地和缓存中均不存在该图片
		new Thread() {
			@Override
			public void run() {
				try {
					Bitmap cBitmap = downloadImage(murl);
					Message msg = handler.obtainMessage(0, cBitmap);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// Null tells the caller the image will arrive later through imageCallback.
		return null;
	}

	/**
	 * 从本地加载
	 * 
	 * @param mLocal
	 *            本地图片地址
	 * @return
	 */
	public static Bitmap loadLocalImage(String mLocal) {
		File f = new File(mLocal);
		Bitmap lBitmap = null;
		if (f.exists()) {
			lBitmap = decodeLocalImage(mLocal);
		} else
			lBitmap = null;
		return lBitmap;
	}


	/**
	 * 从本地读取图片
	 * 
	 * @param localUri
	 *            图片的本地全路径名
	 * @return
	 */
	public static Bitmap decodeLocalImage(String localUri) {
		Bitmap bitmap = null;
		try {
			if (localUri != null) {
				if (localUri.length() != 0) {
					// Cache hits and downloads both pass through here, so every cached image comes
					// back sampled toward 40x40.
					bitmap = decodeSampledBitmap(localUri, 40, 40);
				}
			}
		} catch (Exception e) {
			System.err.println(e.toString());
			System.err.println("error writing to pic");
		}
		return bitmap;
	}

	
	/**
	* 根据要显示的图片的显示尺寸修改加载的图片的分辨率达到节省资源的目的
	* 设定最大的显示尺寸为MAX_WIDTH，MAX_HEITH
	* 如果要显示的图片的尺寸比MAX大，通过修改inSampleSize的修改这个图片的尺寸
	*/
	public static Bitmap decodeSampledBitmap( String mLocal, int MAX_WIDTH,int MAX_HEITH) {
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inJustDecodeBounds = true; // 只解码边框
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. If the file cannot
		// be decoded they are -1, so Scale stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(mLocal, options1);
		int Scale = 1;	//统一的缩放比例
		int picWidth = options1.outWidth;
		int picHeight = options1.outHeight;
		
		if (picWidth > MAX_WIDTH || picHeight > MAX_HEITH) {
			// The exponent is round(log2(larger side / MAX_WIDTH)); MAX_HEITH is not used.
			// Example: 400x300 with 40 gives log2(10)=3.32, rounded to 3, so Scale is 8 and the
			// result is about 50x37.
			Scale = (int) Math.pow(
					2, (int)Math.round( Math.log( ((double)MAX_WIDTH) / Math.max( picWidth, picHeight)) / Math.log( 0.5)));
		}
		if(Scale < 1)
			Scale = 1;
		// 下面这一步是必须的。
		options1.inJustDecodeBounds = false;
		options1.inSampleSize = Scale;
		// Lets the platform drop the pixel memory and decode again when needed, on versions that
		// honor this flag.
		options1.inPurgeable = true;
		return BitmapFactory.decodeFile(mLocal, options1);
	}
	
	/**
	 * 下载网络图片到本地
	 * 
	 * @param murl
	 *            网络图片路径
	 * @return
	 */
	public static Bitmap downloadImage(String murl) {
		// first create a local file name using hashCode for a URL.
		String url = murl;
		String mLocal = cacheDir + "/" + url.hashCode();
		File f = new File(mLocal);
		if (!f.exists()) {
			try {
				// The empty file is created before downloading. If the download fails it stays
				// empty, decodes to null, and the next loadImage downloads again.
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap data = null;
		if (url != null) {
			if (url.length() != 0) {
				url = url.replaceAll("&amp;", "&");
				url = url.replaceAll(" ", "%20");

				// Hack: add http if not present.
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				URL myFileUrl;
				try {
					myFileUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				}
				try {
					HttpURLConnection conn;
					if (url.startsWith("https")) {
						HttpsURLConnection https = (HttpsURLConnection) myFileUrl
								.openConnection();
						conn = https;
					} else {
						conn = (HttpURLConnection) myFileUrl.openConnection();
					}
					// 6 s connect and 60 s read timeouts. The header asks the server not to
					// compress, so the saved bytes are the raw image.
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(60000);
					conn.setDoInput(true);
					conn.setRequestProperty("accept-Encoding", "none");
					conn.connect();
					InputStream i = conn.getInputStream();
					DataInputStream in = new DataInputStream(i);
					FileOutputStream out = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					// Copies in 1 KB chunks, overwriting the file from the start, until read
					// returns -1 at end of stream.
					while (true) {
						int byteread = in.read(buffer);
						if (byteread == -1)
							break;
						out.write(buffer, 0, byteread);
					}
					conn.disconnect();
					in.close();
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 读取本地
				if (f.exists()) {
					data = decodeLocalImage(mLocal);
				} else
					data = null;
			}
		}

		return data;
	}

	/**
	 * timeStamp is seconds since the epoch. A time from an earlier calendar year is shown as
	 * yyyy/MM/dd, otherwise as MM/dd. The current year comes from a GMT calendar and the
	 * timestamp's year from the default zone.
	 */
	public static String formatTimestamp(Context mContext, int timeStamp) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("gmt"));
		Long tsLong = c.getTimeInMillis() / 1000;
		final int ts = Integer.parseInt(tsLong.toString());
		int i = ts - timeStamp;
		
		String mDate;
		Date date = new Date((long) timeStamp * 1000);
		int year1 = c.get(Calendar.YEAR);
		int year = date.getYear() + 1900;
		DateFormat.getDateFormat(mContext.getApplicationContext());

		if (year1 - year >= 1) {
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd");
			mDate = dataFormat.format(date);
		} else {
			SimpleDateFormat dataFormat = new SimpleDateFormat("MM/dd");
			mDate = dataFormat.format(date);
		}
		return mDate;
		
	}

	/**
	 * Checks the private object-file directory used by readObjectFile, not the image cache. Null
	 * or empty names give false.
	 */
	public static boolean isFileCached(String fileName) {
		if (fileName != null && fileName.length() != 0) {
			boolean i = false;
			String s = objectFilePath(fileName);
			File f = new File(s);
			if (f.exists()) {
				i = true;
			}
			return i;
		} else {
			return false;
		}
	}

	/**
	 * Receives the formatFileSize string on the thread that constructed the ImageCache.
	 */
	public interface CacheSizeCallback {
		/**
		 * 返回应用缓存大小
		 * 
		 * @param result
		 *            带有尺寸单位的缓存大小
		 */
		void onSizeResult(String result);
	}
}
