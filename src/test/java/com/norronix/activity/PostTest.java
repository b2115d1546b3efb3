/*
 * Tests creating a post, its detail screen with comments, likes and the map link, the creator's
 * edit, and the refused cases. The @Before method logs in for every test, and some tests then log
 * out by clearing the cached session files. Posts are seeded over HTTP: call sends a form to the
 * insert URL and select reads the stored row back, so screens start from server data. Image
 * helpers follow the screens' flow: tapping the image view opens a source dialog, item 0 leads to
 * the camera and item 1 to the gallery then a crop, each answered through the shadow's
 * receiveResult.
 */
package com.norronix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.section.Sections;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubRequest;
import stubs.server.StubServer;
import unnamed.ImageCache;

/** Creating a post, its detail (comments, likes) and the creator's edit. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	/**
	 * JUnit applies this rule around every test method, and the screens and call below talk to its
	 * server.
	 */
	@Rule
	public StubServerRule backend = new StubServerRule();

	@Before
	public void logIn() throws Exception {
		Screens.logIn(Screens.PHONE, Screens.PASSWORD);
	}

	@Test
	public void aNewPostWithTypeAndPictureIsListedInItsCategory() throws Exception {
		final CreateInfoActivity activity = screen(CreateInfoActivity.class, null);
		// The nanoTime suffix, 0 to 99999, makes it unlikely that an older post has the same
		// title, so the listing check finds this post.
		String title = "整租公寓" + System.nanoTime() % 100000;
		fill(activity, title, "拎包入住，近地铁。");
		// The type opens a dialog. Row 0 is "房屋出租", the first entry of the type_datas that screen
		// passes. Idling the main looper lets the choice reach the label.
		activity.findViewById(R.id.info_activity_type).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_classify_listview)).performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("房屋出租", text(activity, R.id.info_activity_type));

		// Cancelling the camera first checks that no crop starts, and that a gallery picture can
		// still be chosen afterwards.
		cancelPhoto(activity, R.id.info_activity_img);
		pickPicture(activity, R.id.info_activity_img);
		// Menu item 1 submits; the screen finishes only after the server replies.
		shadowOf(activity).clickMenuItem(1);
		waitUntilFinished(activity);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// The new post must be first in category "租赁" with id 4, and its first file must carry
		// mkPath "FANSINFO".
		ListView list = ((PullToRefreshListView) BrowseTest.category("租赁", "4").findViewById(R.id.pinnedListView)).getRefreshableView();
		BrowseTest.waitForRows(list, -1);
		BaseBean listed = (BaseBean) BrowseTest.rows(list).get(0);
		assertEquals(title, listed.getName());
		assertEquals("FANSINFO", listed.getFileList().get(0).getMkPath());
	}

	@Test
	public void anEmptyTitleOrContentIsRefused() throws Exception {
		CreateInfoActivity activity = screen(CreateInfoActivity.class, null);
		((TextView) activity.findViewById(R.id.info_activity_type)).setText("房屋出租");
		fill(activity, " ", "有内容");
		shadowOf(activity).clickMenuItem(1);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		fill(activity, "有标题", "");
		shadowOf(activity).clickMenuItem(1);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refusal may finish the form.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCommentShowsAtOnceAndALikeRaisesTheCountOnce() throws Exception {
		// The post belongs to user "1", the creator who sees the edit item in the edit test.
		BaseBean post = post("1");
		// an earlier comment whose date has no time of day
		Sections.db(backend).insert("classifyComment", Sections.row("content", "环境很好", "classifyDataId", post.getId(),
				"createUser", "2", "createDate", "2016-05-01"));
		final ShopInfoActivity activity = screen(ShopInfoActivity.class, post);
		final ListView comments = (ListView) activity.findViewById(R.id.shop_info_activity_comment_listview);
		// Opens the comment box, types and commits; the new comment must appear in the list next
		// to the earlier one without reopening the screen.
		activity.findViewById(R.id.shop_info_comment).performClick();
		((TextView) activity.findViewById(R.id.shop_info_comment_edit)).setText("味道不错");
		activity.findViewById(R.id.shop_info_comment_commit).performClick();
		Screens.waitUntil("the comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return comments.isShown() && Screens.texts(comments).contains("味道不错");
			}
		});
		assertTrue(Screens.texts(comments).contains("环境很好"));
		// shop_info_read shows the like count: 0 before, 1 after the first like, and still 1 after
		// the second like is refused.
		assertEquals("0", text(activity, R.id.shop_info_read));
		activity.findViewById(R.id.shop_info_zan).performClick();
		waitForToast("点赞成功");
		assertEquals("1", text(activity, R.id.shop_info_read));
		activity.findViewById(R.id.shop_info_zan).performClick(); // one like per user
		waitForToast("您已经赞过了");
		assertEquals("1", text(activity, R.id.shop_info_read));
		activity.findViewById(R.id.shop_info_map).performClick();
		// The map button passes the post's address under "add".
		assertEquals("长沙市雨花区韶山中路20号", shadowOf(activity).getNextStartedActivity().getStringExtra("add"));
	}

	@Test
	public void theCreatorEditsThePostAndTheDetailKeepsItsIdAndCounts() throws Exception {
		BaseBean bean = post("1");
		ShopInfoActivity detail = screen(ShopInfoActivity.class, bean);
		// Menu item 1 is the edit entry; it starts the edit form for a result.
		shadowOf(detail).clickMenuItem(1);
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		ModifiInfoActivity form = Robolectric.buildActivity(ModifiInfoActivity.class, edit).setup().get();
		((TextView) form.findViewById(R.id.modify_info_activity_title)).setText("改过的标题");
		shadowOf(form).clickMenuItem(1);
		waitUntilFinished(form);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Delivers the form's result intent to the detail as a return would. The detail then shows
		// the new title with its "标题:" prefix and keeps its count of 0.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertEquals("标题:改过的标题", text(detail, R.id.shop_info_title_text));
		assertEquals("0", text(detail, R.id.shop_info_read));
		JSONObject stored = select(bean.getId());
		assertEquals("改过的标题", stored.getString("name"));
		// The stored row keeps creator "1", so editing does not change the owner.
		assertEquals("1", stored.getString("createUser"));
	}

	@Test
	public void aNewPictureReplacesTheOldFile() throws Exception {
		BaseBean bean = post("1");
		for (int i = 0; i < 2; i++) { // the post as listed, with its files
			// Reloads the bean from the server each round, so the form sees the file that the
			// previous round stored.
			bean = JSON.parseObject(select(bean.getId()).toJSONString(), BaseBean.class);
			Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifiInfoActivity.class).putExtra("shop_item_bean", bean);
			ModifiInfoActivity form = Robolectric.buildActivity(ModifiInfoActivity.class, edit).setup().get();
			cancelPhoto(form, R.id.modify_info_activity_img);
			pickPicture(form, R.id.modify_info_activity_img);
			shadowOf(form).clickMenuItem(1);
			waitUntilFinished(form);
			assertEquals(1, select(bean.getId()).getJSONArray("fileList").size()); // the old one is deleted
		}
	}

	@Test
	public void aRefusedPostOrEditKeepsItsForm() throws Exception {
		BaseBean bean = post("1");
		Sections.db(backend).delete("classifyData", bean.getId()); // deleted meanwhile
		ModifiInfoActivity form = Robolectric.buildActivity(ModifiInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModifiInfoActivity.class).putExtra("shop_item_bean", bean)).setup().get();
		shadowOf(form).clickMenuItem(1);
		// The server refuses the edit of the deleted post with this message; the form stays open
		// and sets no result.
		waitForToast("信息不存在");
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getResultIntent());

		ImageCache.writeObjectFile("user_session", null); // logged out
		ImageCache.writeObjectFile("user_info", null);
		CreateInfoActivity create = screen(CreateInfoActivity.class, null);
		((TextView) create.findViewById(R.id.info_activity_type)).setText("房屋出租");
		fill(create, "整租公寓", "拎包入住。");
		shadowOf(create).clickMenuItem(1);
		// With no session, the create screen asks for a login and stays open.
		waitForToast("请先登录");
		assertFalse(create.isFinishing());
	}

	@Test
	public void aRefusedPictureIsSentThreeTimesAndItsFormStays() throws Exception {
		CreateInfoActivity create = screen(CreateInfoActivity.class, null);
		((TextView) create.findViewById(R.id.info_activity_type)).setText("房屋出租");
		fill(create, "整租公寓", "拎包入住。");
		pickPicture(create, R.id.info_activity_img);
		// A refused picture is sent three times in all, never a fourth, and the form stays open.
		assertEquals(3, refusedUploads(backend, create, 1));
		assertFalse(create.isFinishing());

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifiInfoActivity.class).putExtra("shop_item_bean", post("1"));
		ModifiInfoActivity form = Robolectric.buildActivity(ModifiInfoActivity.class, edit).setup().get();
		pickPicture(form, R.id.modify_info_activity_img);
		// The edit form follows the same rule of three sends.
		assertEquals(3, refusedUploads(backend, form, 1));
		assertFalse(form.isFinishing());
	}

	/**
	 * Taps the menu item while the server refuses every upload, lets the screen run a while after
	 * the third, and returns how many uploads it sent.
	 */
	public static int refusedUploads(StubServerRule backend, Activity activity, int item) throws Exception {
		// Keeps the normal upload endpoint so the finally block can restore it, even when the wait
		// fails.
		final StubServer server = backend.server();
		final String path = "api/base/file/upload";
		StubServer.Endpoint upload = server.endpoint(path);
		// Only log entries after this index count, so earlier uploads are ignored.
		final int before = server.log().size();
		server.route(path, new StubServer.Endpoint() {
			@Override
			public StubServer.Reply handle(StubRequest request) throws StubServer.Failure {
				throw new StubServer.Failure("上传失败");
			}
		});
		Callable<Boolean> three = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return uploads(server, before) >= 3;
			}
		};
		try {
			shadowOf(activity).clickMenuItem(item);
			Screens.waitUntil("three uploads", three);
			// After the third upload the main looper is advanced in 50 ms steps for about 1.5 s,
			// so that a fourth attempt queued there would be sent and counted.
			for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(30)) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			return uploads(server, before);
		} finally {
			server.route(path, upload);
		}
	}

	private static int uploads(StubServer server, int from) {
		int count = 0;
		// Counts requests logged from index from onward whose line starts with the upload's method
		// and path; the log is copied first and then sliced.
		for (String request : new ArrayList<String>(server.log()).subList(from, server.log().size())) {
			count += request.startsWith("POST api/base/file/upload") ? 1 : 0;
		}
		return count;
	}

	/** The camera, left before a photo is taken: no crop follows. */
	public static void cancelPhoto(Activity activity, int imageView) {
		activity.findViewById(imageView).performClick();
		// Item 0 of the source dialog starts the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// Cancelling with no data must not lead to a crop; peek checks the next started activity
		// without consuming it.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
		assertFalse(next != null && "com.android.camera.action.CROP".equals(next.intent.getAction()));
	}

	/** One picture from the gallery, cropped, as ImageSourceDialog and ImageUtil ask for it. */
	private static void pickPicture(Activity activity, int imageView) {
		activity.findViewById(imageView).performClick();
		// Item 1 starts the gallery pick; the returned content URI must make the screen start a
		// crop.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop returns a 30×30 bitmap under "data".
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void onlyTheCreatorGetsTheEditItem() throws Exception {
		ShopInfoActivity activity = screen(ShopInfoActivity.class, post("2")); // the seeded shop owner's
		// With a post by user "2", menu item 1 is absent.
		assertNull(shadowOf(activity).getOptionsMenu().findItem(1));
	}

	/** The screen with the extras its callers send (a post for the detail). */
	private static <T extends Activity> T screen(Class<T> type, BaseBean post) {
		// Every screen gets the category, three types and the post, even a null one, so one helper
		// serves the create, detail and edit screens. The list order makes "房屋出租" dialog row 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("classify1", "租赁");
		intent.putExtra("type_datas", new ArrayList<String>(Arrays.asList("房屋出租", "商铺出租", "汽车租赁")));
		intent.putExtra("shop_info_bean", post);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Only title and content vary; address and phone are always the same valid values.
	 */
	private static void fill(CreateInfoActivity activity, String title, String content) {
		((TextView) activity.findViewById(R.id.info_activity_title)).setText(title);
		((TextView) activity.findViewById(R.id.info_activity_address)).setText("长沙市岳麓区麓山南路1号");
		((TextView) activity.findViewById(R.id.info_activity_phone)).setText("13900000030");
		((TextView) activity.findViewById(R.id.info_activity_content)).setText(content);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitUntilFinished(final Activity activity) throws Exception {
		Screens.waitUntil("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Finishing marks a submission that the server accepted.
				return activity.isFinishing();
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		Screens.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compares the latest toast, which appears only after the asynchronous reply, so
				// the check is polled.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A new post of the user in 租赁/房屋出租, stored by the server's insert. */
	private static BaseBean post(String user) throws Exception {
		// A post in 租赁/房屋出租 whose address is what the map check in the comment test expects.
		JSONObject post = JSON.parseObject("{name: '两室一厅出租', address: '长沙市雨花区韶山中路20号', mobile: '13900000020',"
				+ " bz: '家电齐全，拎包入住。', classify1: '租赁', classify2: '房屋出租', sort: '1'}");
		// A random UUID without dashes is the id, so select finds this exact row.
		post.put("id", UUID.randomUUID().toString().replace("-", ""));
		post.put("createUser", user);
		call(ApiConfig.classifyDataInsertUrl, "classifyData=" + URLEncoder.encode(post.toJSONString(), "UTF-8"));
		// Reads the stored row back so the bean has the server's fields rather than only the
		// posted ones.
		return JSON.parseObject(select(post.getString("id")).toJSONString(), BaseBean.class);
	}

	private static JSONObject select(String id) throws Exception {
		// Returns the first entry of data.list in the reply for this id.
		return call(ApiConfig.classifyDataSelectUrl, "id=" + id).getJSONObject("data").getJSONArray("list").getJSONObject(0);
	}

	private static JSONObject call(String url, String form) throws Exception {
		// Posts the form as UTF-8 and parses the whole reply body as one JSON object.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		return reply;
	}
}
