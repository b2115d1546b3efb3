/*
 * Uncaught exception handler that chains: the constructor captures whatever default handler exists
 * at that moment, and uncaughtException writes a report file and then passes the same thread and
 * exception on to that earlier handler. The instance must be created before it is installed as the
 * default, otherwise it captures itself and the chain ends here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug crash reporter: writes each uncaught exception with the device and app version to a file
 * under ImageCache.cacheDir + "crash/", then hands it on to the handler that was installed before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashReportHandler(Context context) {
		// The application context, so a crashing activity is not held.
		this.context = context.getApplicationContext();
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashReportHandler create(Context context) {
		return new CrashReportHandler(context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(ImageCache.cacheDir + "crash/");
			// Made on every crash, since the cache may have been cleared in between.
			dir.mkdirs();
			// One file name per second; a second crash in the same second overwrites the file.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			writer.println("time: " + time);
			writer.println("app version: " + version);
			writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			// A failure while writing the report is only printed, so the exception still reaches
			// the earlier handler.
			e.printStackTrace();
		}
		// The != this check stops it calling itself forever when it was already the default at
		// construction.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
