/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss in 24-hour form, always 19 characters, with a
 * new formatter on each call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtils {

	/** The current time as shown by the lists' "last refreshed" label. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
