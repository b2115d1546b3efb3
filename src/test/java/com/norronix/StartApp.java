/*
 * Runs MainTabActivity against the stub backend and reports what the first screen shows. The
 * StubServerRule starts the server. The test then pumps the main looper until both the visible
 * texts and the server's request log stop changing. Finally it renders the decor view to a PNG and
 * prints the texts and the logged requests.
 */
package com.norronix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norronix.main.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, no test (its name does not end in Test, so normal runs skip it):
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. Starts the stub
 * backend, opens MainTabActivity, waits until the server's replies are shown, saves the window to
 * target/start-screen.png and prints the texts of the visible TextViews.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/**
	 * The rule's before() runs ahead of start(), so the server is up before the activity loads.
	 */
	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void start() throws Exception {
		// setup() runs the activity through create, start, resume and visible, so its first
		// requests go out here.
		Activity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();

		// AQuery answers on its own threads and posts to the main looper: run the looper (and its
		// clock, for layout passes) until the server has been asked and the screen and the server's
		// request log have stayed unchanged for 2 s (at most 15 s).
		List<String> shown = new ArrayList<String>();
		// Starting at -1 makes the first pass always record a change and reset the stable timer.
		int requests = -1;
		long stableSince = System.currentTimeMillis();
		long end = stableSince + 15000;
		// The loop keeps going while no request is logged, even when the screen is steady. When
		// the log reads 0 after the first pass, waiting continues until the 15 s limit.
		while (System.currentTimeMillis() < end
				&& (requests == 0 || System.currentTimeMillis() - stableSince < 2000)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<String> now = Screens.texts(window);
			// When server() is null, 1 is used, so the count is never 0 and the 2 s stability rule
			// alone ends the wait.
			int logged = backend.server() == null ? 1 : backend.server().log().size();
			// Any change in the texts or the request count restarts the 2 s window.
			if (!now.equals(shown) || logged != requests) {
				shown = now;
				requests = logged;
				stableSince = System.currentTimeMillis();
			}
			Thread.sleep(100);
		}

		// If the decor view was never laid out, 480x800 is used instead.
		int width = window.getWidth() > 0 ? window.getWidth() : 480;
		int height = window.getHeight() > 0 ? window.getHeight() : 800;
		// A view with no width is measured and laid out at the fallback size so draw() has
		// something to paint.
		if (window.getWidth() == 0) {
			window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			window.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Drawing happens in native graphics mode, so the PNG shows real pixels.
		window.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// A quality of 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("screenshot: " + png.getAbsolutePath() + " (" + width + "x" + height + ")");
		System.out.println("texts shown:");
		for (String text : shown) {
			System.out.println("  " + text);
		}
		if (backend.server() != null) {
			System.out.println("server requests:");
			for (String request : backend.server().log()) {
				System.out.println("  " + request);
			}
		}
	}
}
