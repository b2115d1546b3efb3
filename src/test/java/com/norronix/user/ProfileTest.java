/*
 * Robolectric tests of the "My" tab and the profile screen: name and gender edits, an agent's
 * certificate being drawn, uploaded, replaced and saved, the screen each tab row opens, copying
 * the device id, and avatar uploads from the gallery and the camera. Each test starts logged out
 * and then registers or logs in. Server state is read from the stub's user and file tables, and
 * screens are checked through shadows of started activities, dialogs and activity results. myTab
 * builds a new launcher on tab 1, which tests also use as a restart. files filters file rows by
 * owner and mkPath.
 */
package com.norronix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.CertificateActivity;
import com.norronix.activity.PostTest;
import com.norronix.app.ApiConfig;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.TabItem;
import com.norronix.main.MainTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;
import unnamed.AppUtils;
import unnamed.UserInfoLoader;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void loggedOut() {
		server = Accounts.server(backend);
		Accounts.logOut();
	}

	@After
	public void logOut() {
		Accounts.logOut();
	}

	@Test
	public void profileEditsAreSavedAndReachTheRowAndTheMyTab() throws Exception {
		String phone = Accounts.freshPhone();
		Accounts.register(server, phone, "secret99");
		final String id = AppUtils.getCurrentUserId();
		MainTabActivity main = myTab();
		final TextView header = (TextView) main.findViewById(R.id.my_fragment_user_name);
		// The header masks the middle four digits: "13912345678" shows as "139****5678".
		waitForText(header, "用户：" + phone.substring(0, 3) + "****" + phone.substring(7));

		main.findViewById(R.id.my_fragment_info_layout).performClick();
		// peek leaves the intent in place for Accounts.started to consume, and the peeked intent
		// then builds the screen.
		Intent next = shadowOf(main).peekNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), Accounts.started(main));
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
		final ListView rows = (ListView) info.findViewById(R.id.user_info_activity_listview);
		assertEquals(phone, ((TabItem) rows.getAdapter().getItem(0)).getInfo());
		assertEquals(7, rows.getCount());

		// Position 1 is the name row. Its dialog's text field takes the new name.
		rows.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.dialog_eidt)).setText("小明");
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// Once the name is saved, it replaces the masked phone in the header and in the row and
		// the user table.
		waitForText(header, "用户：小明");
		assertEquals("小明", server.store().find("user", "id", id).getString("name"));
		assertEquals("小明", ((TabItem) rows.getAdapter().getItem(1)).getInfo());

		rows.performItemClick(null, 2, 2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.gender_man).performClick();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// The gender is stored as "1" on the server, and the row then shows the male label.
		Screens.waitUntil("the gender", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(server.store().find("user", "id", id).getString("gender"));
			}
		});
		assertEquals("男", ((TabItem) rows.getAdapter().getItem(2)).getInfo());
	}

	@Test
	public void anAgentDrawsUploadsAndDownloadsTheCertificate() throws Exception {
		// Logs in as the seeded agent account, whose user id is 2.
		Screens.logIn("13800000002", Screens.PASSWORD);
		myTab();
		// Waits until the cached current user is user 2, because the profile screen is given that
		// cached object as its extra.
		Screens.waitUntil("the agent's record", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppUtils.getCurrentUser() != null && "2".equals(AppUtils.getCurrentUser().getId());
			}
		});
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("user", AppUtils.getCurrentUser())).setup().get();
		ListView rows = (ListView) info.findViewById(R.id.user_info_activity_listview);
		// Position 7 is a row the earlier test's seven-row list lacks, and here it opens the
		// certificate screen.
		rows.performItemClick(null, 7, 7);
		Intent next = shadowOf(info).peekNextStartedActivity();
		assertEquals(CertificateActivity.class.getName(), Accounts.started(info));

		CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, next).setup().get();
		// The certificate is drawn into the image view as a bitmap.
		assertNotNull(((BitmapDrawable) ((ImageView) certificate.findViewById(R.id.cartificate_img)).getDrawable()).getBitmap());
		assertEquals(3, PostTest.refusedUploads(backend, certificate, certificate.uploadItemId));
		shadowOf(certificate).clickMenuItem(certificate.uploadItemId);
		Accounts.waitForToast("授权证书已上传成功，可在官网查询！");
		// Exactly one file row under "Certificate" for user 2 after the first upload.
		assertEquals(1, files("2", "Certificate").size());

		// with the record that lists the upload, a new upload replaces it; opened again with the
		// record that lists the new one, the long press saves it
		certificate = reopened(certificate, next, files("2", "Certificate").get(0).getString("url"));
		// The first upload's file name, kept so the wait below can tell a replacement from the
		// original.
		final String first = files("2", "Certificate").get(0).getString("name");
		shadowOf(certificate).clickMenuItem(certificate.uploadItemId);
		Screens.waitUntil("the replaced certificate", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A replacement, not an addition: still one row, with a new name.
				return files("2", "Certificate").size() == 1 && !files("2", "Certificate").get(0).getString("name").equals(first);
			}
		});
		certificate = reopened(certificate, next, files("2", "Certificate").get(0).getString("url"));
		certificate.findViewById(R.id.cartificate_img).performLongClick();
		Accounts.waitForToast("图片已保存到：");
	}

	/** The certificate screen opened again once the cached user's record lists the file at url. */
	private static CertificateActivity reopened(CertificateActivity shown, Intent intent, final String url) throws Exception {
		// Asks for the current user again, then polls until the cached record's file list mentions
		// url. String.valueOf turns a null list into "null", so the poll keeps waiting instead of
		// throwing.
		UserInfoLoader.requestCurrentUser(shown);
		Screens.waitUntil("the record with " + url, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return String.valueOf(AppUtils.getCurrentUser().getFileList()).contains(url);
			}
		});
		// A new screen built from the same intent reads the refreshed record.
		return Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
	}

	@Test
	public void myTabRowsOpenTheirScreensLongPressCopiesTheDeviceAndTheAvatarIsUploaded() throws Exception {
		String phone = Accounts.freshPhone();
		Accounts.register(server, phone, "secret99");
		final String id = AppUtils.getCurrentUserId();
		MainTabActivity main = myTab();
		waitForText((TextView) main.findViewById(R.id.my_fragment_user_name), "用户：" + phone.substring(0, 3) + "****" + phone.substring(7));
		ListView list = (ListView) main.findViewById(R.id.my_fragment_listview);
		ShadowActivity shadow = shadowOf(main);
		List<String> opened = new ArrayList<String>();
		int deviceRow = -1;
		// Drains the intents started while registering, so each tap below is matched with its own
		// intent.
		while (shadow.getNextStartedActivity() != null) {
			// what registering started
		}
		// Only TabItem rows are tapped. A tap that starts nothing is taken as the device row and
		// recorded as "-".
		for (int row = 0; row < list.getCount(); row++) {
			if (list.getAdapter().getItem(row) instanceof TabItem) {
				list.performItemClick(null, row, row);
				Intent next = shadow.getNextStartedActivity();
				deviceRow = next == null ? row : deviceRow;
				// Keeps the simple class name by stripping everything up to the last dot.
				opened.add(next == null ? "-" : next.getComponent().getClassName().replaceAll(".*\\.", ""));
			}
		}
		assertEquals(Arrays.asList("GradeActivity", "WeixinGroupActivity", "MyMessageActivity", "PayActiveActivity",
				"SettingsActivity", "-", "UserInfoActivity", "QuestionBackActivity"), opened);
		assertEquals(AlsdApplication.androidId, ((TabItem) list.getAdapter().getItem(deviceRow)).getInfo());
		// A long press on the device row puts the device id on the clipboard.
		list.getOnItemLongClickListener().onItemLongClick(list, null, deviceRow, deviceRow);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(AlsdApplication.androidId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		pickAvatar(main, false);
		Screens.waitUntil("the uploaded avatar", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return files(id, "USERAVATAR").size() == 1;
			}
		});

		// a second avatar, taken with the camera, replaces the first and is listed before the user's
		// other files; a third replaces it too, and after a restart the My tab shows each by its own address
		JSONObject other = new JSONObject();
		// Another file row for the same user, under "Certificate", so the avatar has to be picked
		// out among several files.
		other.put("foreignId", id);
		other.put("mkPath", "Certificate");
		server.store().insert("file", other);
		String shown = null;
		// Round 2 takes the picture with the camera and round 3 picks it from the gallery.
		for (int avatar = 2; avatar <= 3; avatar++) {
			// The current avatar row's id, used to detect that the new upload replaced it.
			final String before = files(id, "USERAVATAR").get(0).getString("id");
			pickAvatar(main, avatar == 2);
			Screens.waitUntil("avatar " + avatar, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return files(id, "USERAVATAR").size() == 1 && !files(id, "USERAVATAR").get(0).getString("id").equals(before);
				}
			});
			// A fresh launcher stands in for a restart. The avatar view's image-loader tag must
			// become the full URL of the newest avatar.
			final ImageView restarted = (ImageView) myTab().findViewById(R.id.my_fragment_user_avatar);
			final String url = ApiConfig.webBaseUrl() + files(id, "USERAVATAR").get(0).getString("url");
			Screens.waitUntil("avatar " + avatar + " after a restart", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return url.equals(restarted.getTag(R.id.image_loader_url));
				}
			});
			// Each round must show a different URL from the round before. The first is compared
			// with null.
			assertNotEquals(shown, url);
			shown = url;
		}
	}

	/** Picks an avatar from the gallery or takes it with the camera, and crops it. */
	private static void pickAvatar(MainTabActivity main, boolean camera) {
		// Taps the avatar and picks a dialog item: 0 for the camera, 1 for the gallery. It returns
		// the source's result, then answers the crop request with a 300 by 300 bitmap. The camera
		// returns no data, because its output file was passed in EXTRA_OUTPUT.
		ShadowActivity shadow = shadowOf(main);
		if (camera) {
			PostTest.cancelPhoto(main, R.id.my_fragment_user_avatar);
		}
		main.findViewById(R.id.my_fragment_user_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
		Intent source = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(source, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		if (camera) {
			// the photo's file, which the camera was handed as the media provider's uri for it
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			// The crop reads the photo's file path, while the camera was given the media
			// provider's URI in EXTRA_OUTPUT.
			assertTrue(new File(crop.getData().getPath()).exists());
			assertEquals("media", source.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getAuthority());
		}
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The same bitmap object returned by the crop is shown in the avatar view.
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.my_fragment_user_avatar)).getDrawable()).getBitmap());
	}

	private List<JSONObject> files(String user, String mkPath) {
		// Both fields must match: rows owned by this user under this mkPath.
		Map<String, String> filter = Accounts.equal("foreignId", user);
		filter.put("mkPath", mkPath);
		return server.store().select("file", filter, null);
	}

	/** The launcher on its "My" tab. */
	static MainTabActivity myTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// what a tap on the tab's indicator does
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Idles so the tab's fragment has created its views before callers look them up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	private static void waitForText(final TextView view, final String text) throws Exception {
		Screens.waitUntil(text, new Callable<Boolean>() {
			public String toString() { return view.getText().toString(); }
			@Override
			public Boolean call() {
				// Exact match, so a text that only starts with the expected one keeps the wait
				// going.
				return text.equals(view.getText().toString());
			}
		});
	}

}
