/*
 * Installs a CrashReportHandler as the process-wide default uncaught-exception handler, but only
 * when the debug_mode boolean resource is true for the given activity.
 */
package unnamed;

import android.app.Activity;

import com.norronix.R;

public class DebugCrashHelper {
    public static void installDebugHandler(Activity activity) {
        boolean isDebugMode = activity.getResources().getBoolean(R.bool.debug_mode);
        if(isDebugMode) {
            CrashReportHandler crashReportHandler = CrashReportHandler.create(activity);
            Thread.setDefaultUncaughtExceptionHandler(crashReportHandler);
        }
    }
}
