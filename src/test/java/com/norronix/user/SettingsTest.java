/*
 * Tests the settings screen in Robolectric against a stub backend, one test for each settings row:
 * clearing the cache, the about and QR code screens, sharing, and feedback. Every test starts
 * logged in, because the @Before logs out any earlier session and then logs in with the shared
 * phone and password. The @After logs out again, so a session never carries over into the next
 * test. Rows are clicked by position (0 clear cache, 1 about, 2 QR code, 3 share), so reordering
 * the settings list breaks these tests. Work posted to the main looper is run with idle(), while
 * slower results are polled for with waitUntil or waitForToast.
 */
package com.norronix.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.AboutActivity;
import com.norronix.activity.QRcodeActivity;
import com.norronix.activity.QuestionBackActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.ShareFragment;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void loggedIn() throws Exception {
		// The server is kept so that tests can compare against the files and records it holds.
		server = Accounts.server(backend);
		// Logging out first means the login below always starts from a clean state, whatever an
		// earlier test left behind.
		Accounts.logOut();
		Screens.logIn(Screens.PHONE, Screens.PASSWORD);
	}

	@After
	public void logOut() {
		Accounts.logOut();
	}

	@Test
	public void clearCacheEmptiesTheCacheAndForgetsTheLogin() throws Exception {
		// A 2 KB file inside an img subfolder shows that clearing deletes nested files, not only
		// the top folder; mkdirs is needed because that subfolder may not exist yet.
		File cached = new File(ImageCache.cacheDir + "img/old.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		// Row 0 opens a confirmation dialog, and nothing is cleared until its positive button is
		// pressed.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.settings_activity_listview)).performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button queued on the main looper, so the checks below see its
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertFalse(cached.exists());
		// Clearing the cache also ends the session: the stored login name is reset and there is no
		// current user id.
		assertEquals("", SharedPrefs.getString(settings, SharedPrefs.loginUsernameKey));
		assertNull(AppUtils.getCurrentUserId());
	}

	@Test
	public void aboutShowsItsGb2312TextAndTheQrCodesLongPressSavesTheServersImage() throws Exception {
		// Row 1 must start AboutActivity with is_about_file set, and that same intent then builds
		// the screen, so the test sees exactly what the settings row sent.
		Intent about = open(1, AboutActivity.class);
		assertTrue(about.getBooleanExtra("is_about_file", false));
		String text = ((TextView) Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.about)).getText().toString();
		// The text read from the screen is passed as the failure message, so a wrongly decoded
		// text shows up in the report.
		assertTrue(text, text.startsWith("关于我们") && text.contains("意见反馈"));

		QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, open(2, QRcodeActivity.class)).setup().get();
		File saved = new File(FileUtils.downloadDir, "erweima_android.png");
		// Deleting any earlier copy means the toast and the byte check can pass only after a fresh
		// save.
		saved.delete();
		qr.findViewById(R.id.qcode_activity_img).performLongClick();
		// The save finishes off the main thread, so the test polls for a toast that names the
		// file's absolute path.
		Accounts.waitForToast("图片已保存到：" + saved.getAbsolutePath());
		// The saved bytes must match, byte for byte, the file the stub server serves under that
		// name.
		assertArrayEquals(server.files().get("erweima_android.png").bytes, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void shareTakesTheServersLinkToQqAndSaysWeChatIsMissing() throws Exception {
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.settings_activity_listview);
		// Row 3 opens the share fragment, and idle() commits its transaction so that
		// findFragmentByTag can find it.
		rows.performItemClick(null, 3, 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ShareFragment share = (ShareFragment) settings.getSupportFragmentManager().findFragmentByTag("share");
		// targetUrl is private and only fills in later, so it is read through reflection and the
		// test polls until it is non-empty before pressing QQ.
		final java.lang.reflect.Field link = ShareFragment.class.getDeclaredField("targetUrl");
		link.setAccessible(true);
		Screens.waitUntil("the share link", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return ((String) link.get(share)).length() > 0;
			}
		});
		share.getView().findViewById(R.id.share_qq_img).performClick();
		// lastShareParams on the shared Tencent instance records what the QQ share was given.
		assertEquals("https://www.app.example/download.html", ShareFragment.tencentInstance.lastShareParams.getString("targetUrl"));

		// The share row is clicked again and the fragment is looked up afresh instead of reusing
		// share.
		rows.performItemClick(null, 3, 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShareFragment again = (ShareFragment) settings.getSupportFragmentManager().findFragmentByTag("share");
		again.getView().findViewById(R.id.share_wechat_friends_img).performClick();
		Accounts.waitForToast("您还未安装微信客户端");
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		QuestionBackActivity feedback = Robolectric.buildActivity(QuestionBackActivity.class).setup().get();
		// An empty submission is refused straight away, so the latest toast is checked without
		// waiting.
		feedback.findViewById(R.id.titleRight).performClick();
		assertEquals("反馈内容不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// nanoTime makes the content unique, so the store lookup below can only match this test's
		// row.
		final String content = "希望增加夜间模式 " + System.nanoTime();
		((TextView) feedback.findViewById(R.id.question_content_editview)).setText(content);
		feedback.findViewById(R.id.titleRight).performClick();
		Accounts.waitForToast("反馈成功，感谢您的支持");
		assertEquals("1", server.store().find("feedback", "content", content).getString("createUser"));
		// A successful submission closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	/** Clicks a settings row and returns the screen it opens. */
	private static Intent open(int row, Class<?> screen) {
		// Builds a new settings activity on each call; peekNextStartedActivity reads the started
		// intent, and Accounts.started checks which class it targets.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.settings_activity_listview)).performItemClick(null, row, row);
		Intent next = shadowOf(settings).peekNextStartedActivity();
		assertEquals(screen.getName(), Accounts.started(settings));
		return next;
	}
}
