/*
 * Tests section browsing, post detail, the comment list, post publishing, address picking and the
 * campaign screen, run against a stub server seeded through Sections. The tests build screens with
 * extras and drive them with clicks, synthetic touches, search queries and faked activity results.
 * They poll until the asynchronous list loads settle, then check rows, toasts, started intents and
 * the rows written back. The helpers open, pull, comment, pick and send wrap the repeated steps.
 * send and pick act synchronously and read the toast or layout at once.
 */
package com.norronix.section;

import static com.norronix.section.Sections.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.AdvertisementInfoActivity;
import com.norronix.bean.AdBean;
import com.norronix.bean.BaseBean;
import com.norronix.bean.FileBean;
import com.norronix.section.activity.CampaignActivity;
import com.norronix.section.activity.CommentListActivity;
import com.norronix.section.activity.CreateInfoActivity;
import com.norronix.section.activity.SectionActivity;
import com.norronix.section.activity.SectionInfoActivity;
import com.norronix.section.activity.SelectAddressActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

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

import stubs.server.TableStore;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	/**
	 * The title and id extras pick the section; setup() starts its first load.
	 */
	private SectionActivity open(String title, String id) {
		Intent intent = new Intent().putExtra("main_item_title", title).putExtra("main_item_id", id);
		return Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
	}

	@Test
	public void browsesASectionPagesRefreshesAndOpensPostsAndLinks() throws Exception {
		String user = Sections.newUser(backend, true).getString("id");
		for (int i = 1; i <= 11; i++) {
			JSONObject post = Sections.post(backend, "教育", "培训机构", "培训班" + i, user);
			if (i == 11) {
				// Only the eleventh post gets a red-packet ad, with 3 packets, the count the type
				// list later shows as remaining.
				Sections.ad(backend, post, 3, 30);
			}
		}
		// A post with no creator, inserted last, leads the first page and opens as a link rather
		// than a detail screen.
		Sections.post(backend, "教育", "培训机构", "报名链接", null);
		SectionActivity activity = open("教育", "9");
		ListView types = (ListView) activity.findViewById(R.id.left_listview);
		Sections.layout(types);
		// The type list shows each type's remaining red packets: 3 for the type holding the ad and
		// 0 for a type with none.
		Sections.waitForTexts(types, "培训机构", "剩余红包 3", "学校", "剩余红包 0");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.pinnedListView);
		// Twelve posts exist; the first page shows ten, newest first, so the link post leads and
		// the ad post follows.
		Sections.waitForRows(list, 10, 2);
		assertEquals("报名链接", Screens.texts(row(list, 1)).get(0));
		assertTrue(Screens.texts(row(list, 2)).contains("红包"));

		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the end is shown: load more
		// The next page adds the last two, ending with the oldest post.
		Sections.waitForRows(list, 12, 2);
		assertEquals("培训班1", Screens.texts(row(list, 12)).get(0));

		Sections.post(backend, "教育", "培训机构", "新开课", user);
		// After a new post, the pull reloads the first page of ten with it on top, pushing the
		// link post to row 2.
		pull(list);
		Sections.waitForRows(list, 10, 2);
		assertEquals("新开课", Screens.texts(row(list, 1)).get(0));

		// The link post opens a web screen with its url extra; an ordinary post opens the detail
		// screen with its bean.
		row(list, 2).performClick();
		assertEquals("http://203.0.113.5/报名链接", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		row(list, 3).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals("培训班11", ((BaseBean) info.getSerializableExtra("shop_info_bean")).getName());
		// Even a cancelled result carries the detail screen's counts and claim state back, and the
		// row redraws with them.
		shadowOf(activity).receiveResult(info, Activity.RESULT_CANCELED, new Intent().putExtra("section_item_laud", 4)
				.putExtra("section_item_report", 1).putExtra("section_comment_count", 2).putExtra("isRecord", "1"));
		assertTrue(Screens.texts(row(list, 3)).containsAll(java.util.Arrays.asList("赞 4 · 评论 2 · 举报 1", "已领")));

		// Menu item 1 publishes, passing the section title as classify1.
		shadowOf(activity).clickMenuItem(1); // publish
		assertEquals("教育", shadowOf(activity).getNextStartedActivity().getStringExtra("classify1"));
	}

	@Test
	public void theSubTypeAndTheSearchKeywordFilterTheList() throws Exception {
		String user = Sections.newUser(backend, true).getString("id");
		Sections.post(backend, "健康", "医院", "人民医院", user);
		Sections.post(backend, "健康", "药店", "大药房", user);
		Sections.post(backend, "健康", "药店", "老百姓药房", user);
		SectionActivity activity = open("健康", "7");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.pinnedListView);
		Sections.waitForRows(list, 1, 2);

		ListView types = (ListView) activity.findViewById(R.id.left_listview);
		Sections.layout(types);
		// Choosing the second type reloads the list with that type's two posts.
		types.performItemClick(types.getChildAt(1), 1, 1);
		Sections.waitForRows(list, 2, 2);

		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
		item.expandActionView();
		SearchView search = (SearchView) item.getActionView();
		// setQuery without submit still filters, narrowing the two posts to the one whose title
		// holds the text.
		search.setQuery("百姓", false);
		Sections.waitForRows(list, 1, 2);
		assertEquals("老百姓药房", Sections.text(row(list, 1), R.id.section_item_title));
		assertTrue(search.hasFocus()); // the box stays open for the next letter
	}

	/** A pull down from the top of the list. */
	private static void pull(RecyclerView list) {
		// Scrolling to 0 and laying out puts the list at its top, where a downward drag counts as
		// a pull.
		list.scrollToPosition(0);
		Sections.layout(list);
		long now = SystemClock.uptimeMillis();
		// Each pair is an action and a y position, the y also used as the event's time offset in
		// milliseconds: down at 10, moves to 200 and 400, and up at 400, all at x 100.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] move : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + move[1], move[0], 100, move[1], 0));
		}
	}

	@Test
	public void showsAPostItsCreatorCommentsAndActionsAndClaimsItsRedPacket() throws Exception {
		JSONObject creator = Sections.newUser(backend, false);
		// The post belongs to the user made with false; the one made with true, created later,
		// views it.
		JSONObject post = Sections.post(backend, "其他", "搬家", "搬家服务", creator.getString("id"));
		String id = post.getString("id");
		JSONObject ad = Sections.ad(backend, post, 2, 20);
		ArrayList<FileBean> files = new ArrayList<FileBean>();
		files.add(JSON.parseObject(Sections.db(backend).insert("file", Sections.row("foreignId", id, "url", "SHOPINFO/move.png"))
				.toJSONString(), FileBean.class));
		for (int i = 1; i <= 4; i++) {
			comment(id, creator, "评论" + i);
		}
		Sections.newUser(backend, true);
		// The bean is built from the seeded row with likes at 0 and its ad marked unclaimed.
		BaseBean bean = JSON.parseObject(post.toJSONString(), BaseBean.class);
		bean.setLaudCount("0");
		bean.setAdList(JSON.parseObject(ad.toJSONString(), AdBean.class));
		bean.getAdList().setIsRecord("0");
		final SectionInfoActivity activity = Robolectric.buildActivity(SectionInfoActivity.class,
				new Intent().putExtra("shop_info_bean", bean).putExtra("shop_info_url", files)).setup().get();
		Sections.waitForTexts(activity.getWindow().getDecorView(), creator.getString("name"), "搬家服务", "内容:搬家服务", "微信号:wx_" + id);

		ListView comments = (ListView) activity.findViewById(R.id.section_info_comment);
		Sections.waitForCount(comments.getAdapter(), 4); // three and the row for all
		// The fourth row links to all four comments and opens CommentListActivity for a result.
		View more = comments.getAdapter().getView(3, null, comments);
		assertEquals("查看全部4条评论", ((android.widget.TextView) more).getText().toString());
		more.performClick();
		assertEquals(CommentListActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		row((RecyclerView) activity.findViewById(R.id.create_info_recycler), 0).performClick();
		// The image viewer gets the full address: the server's base url followed by the stored
		// path.
		assertEquals(backend.server().baseUrl() + "SHOPINFO/move.png",
				shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("display_image_list").get(0));
		Sections.click(activity.findViewById(R.id.section_info_avatar));
		assertEquals(creator.getString("id"), shadowOf(activity).getNextStartedActivity().getStringExtra("user_centre_userid"));
		// A long press copies the WeChat id to the clipboard.
		activity.findViewById(R.id.section_info_weixinNo).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("wx_" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		Sections.click(activity.findViewById(R.id.section_info_action));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.action_menu_laud).performClick();
		Sections.waitForTexts(menu, "赞 1");
		menu.findViewById(R.id.action_menu_laud).performClick(); // one like per user
		Sections.waitForToast("您已经赞过了");
		menu.findViewById(R.id.action_menu_report).performClick();
		// A report adds one while the like count stays at 1.
		Sections.waitForTexts(menu, "赞 1", "举报 1");

		Sections.click(activity.findViewById(R.id.section_info_getmonery));
		// Opening the red packet leads, once the claim is saved, to the records screen started
		// with RECORD_REQUEST_CODE.
		ShadowDialog.getLatestDialog().findViewById(R.id.get_money_open).performClick();
		final Intent[] claimed = new Intent[1];
		Screens.waitUntil("the claim records", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
				// Other starts taken while polling are skipped; only the records screen's intent
				// is kept.
				claimed[0] = started != null && started.requestCode == AdvertisementInfoActivity.RECORD_REQUEST_CODE ? started.intent : claimed[0];
				return claimed[0] != null;
			}
		});
		Intent records = claimed[0];
		// The ad holds 20 over 2 packets; the asserted score of 10 is one packet's even share.
		assertEquals(10, records.getIntExtra("advertisment_score", 0));
		shadowOf(activity).receiveResult(records, Activity.RESULT_CANCELED, null);

		// The back key returns the counts gathered here: 1 like, 1 report, the 4 comments, and
		// isRecord 1 after the claim.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("1 1 4 1", result.getIntExtra("section_item_laud", 0) + " " + result.getIntExtra("section_item_report", 0)
				+ " " + result.getIntExtra("section_comment_count", 0) + " " + result.getStringExtra("isRecord"));
	}

	@Test
	public void aPostWhoseRedPacketHasNoWechatIdShowsItsCreators() throws Exception {
		JSONObject creator = Sections.newUser(backend, false);
		JSONObject post = Sections.post(backend, "其他", "搬家", "搬家服务", creator.getString("id"));
		BaseBean bean = JSON.parseObject(post.toJSONString(), BaseBean.class);
		bean.setAdList(JSON.parseObject(Sections.ad(backend, post, 2, 20).toJSONString(), AdBean.class));
		// With the ad's WeChat id blank, the creator's own weixinNo is shown instead.
		bean.getAdList().setWeixin("");
		SectionInfoActivity activity = Robolectric.buildActivity(SectionInfoActivity.class,
				new Intent().putExtra("shop_info_bean", bean)).setup().get();
		Sections.waitForTexts(activity.getWindow().getDecorView(), "微信号:" + creator.getString("weixinNo"));
	}

	@Test
	public void theCommentListAddsACommentAndRefusesAnEmptyOne() throws Exception {
		JSONObject user = Sections.newUser(backend, true);
		String id = Sections.post(backend, "其他", "家政服务", "保洁", user.getString("id")).getString("id");
		comment(id, user, "第一条");
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("sectionId", id).putExtra("type", "1")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.comment_listview);
		// One seeded comment; submitting with an empty box is refused at once, with no server call
		// awaited.
		Sections.waitForCount(list.getAdapter(), 1);
		activity.findViewById(R.id.comment_commit).performClick();
		assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.comment_edit)).setText("服务很好");
		activity.findViewById(R.id.comment_commit).performClick();
		Sections.waitForCount(list.getAdapter(), 2);
		// The new comment sits at index 0, so the list runs newest first, and the box is cleared
		// after sending.
		assertEquals("服务很好", Sections.text(list.getAdapter().getView(0, null, list), R.id.comment_item_content));
		assertEquals("", Sections.text(activity.getWindow().getDecorView(), R.id.comment_edit));
	}

	/**
	 * Inserts the comment row straight into the stub table, bypassing the screens.
	 */
	private void comment(String post, JSONObject user, String content) {
		Sections.db(backend).insert("classifyComment", Sections.row("content", content, "classifyDataId", post, "createUser", user.getString("id")));
	}

	@Test
	public void publishesAPostWithItsRedPacketAndImageAfterRefusingMissingFields() throws Exception {
		final String user = Sections.newUser(backend, true).getString("id");
		// classify1 and the second-level types are passed in; the type dialog opened below lists
		// type_datas.
		final CreateInfoActivity activity = Robolectric.buildActivity(CreateInfoActivity.class, new Intent().putExtra("classify1", "租赁")
				.putExtra("type_datas", new ArrayList<String>(Arrays.asList("房屋出租", "商铺出租")))).setup().get();
		// send clicks the red packet button, which checks the form first; the refusals come in
		// order: type, phone format, picture.
		send(activity, "信息类型不能为空");
		activity.findViewById(R.id.info_activity_type).performClick();
		pick((ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.select_classify_listview), 1);
		Sections.fill(activity, R.id.info_activity_title, "旺铺出租");
		Sections.fill(activity, R.id.info_activity_content, "临街旺铺");
		Sections.fill(activity, R.id.info_activity_weixin, "wx_shop");
		// Five digits fail the phone format; a dashed area-code number passes.
		Sections.fill(activity, R.id.info_activity_phone, "12345");
		send(activity, "电话格式不正确");
		Sections.fill(activity, R.id.info_activity_phone, "0731-88001234");
		RecyclerView images = (RecyclerView) activity.findViewById(R.id.info_activity_insert_image);
		Sections.row(images, 0).performClick();
		// The first slot's camera is cancelled and leaves no picture, so the picture refusal
		// follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the camera, cancelled: no photo
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		send(activity, "请先上传图片");

		Sections.row(images, 0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the gallery
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Sections.picture()));
		// The first picture moved the add tile to index 1.
		Sections.row(images, 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // a picture given as a bitmap only
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(3, images.getAdapter().getItemCount()); // two pictures and the add tile
		activity.findViewById(R.id.info_activity_address).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("select_address_result", "湖南省 长沙市"));
		activity.findViewById(R.id.create_info_insert_money).performClick(); // the red packet, then the post
		// The packet screen returns 5 packets and 50, which are stored on the ad as num and score.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("package_num", 5).putExtra("money_price", 50));
		final TableStore db = Sections.db(backend);
		// Polls until the screen has finished and both pictures have file rows for the saved post.
		Screens.waitUntil("the post and its images", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				JSONObject post = db.find("classifyData", "createUser", user);
				return activity.isFinishing() && post != null
						&& db.select("file", java.util.Collections.singletonMap("foreignId", post.getString("id")), null).size() == 2;
			}
		});
		JSONObject post = db.find("classifyData", "createUser", user);
		JSONObject ad = db.find("ad", "classifyDataId", post.getString("id"));
		// The second type, chosen at index 1, and the packet values 5 and 50 appear in the saved
		// rows; mkPath is SHOPINFO.
		assertEquals("旺铺出租 租赁 商铺出租 0731-88001234 5 50 wx_shop SHOPINFO", String.join(" ", post.getString("name"),
				post.getString("classify1"), post.getString("classify2"), post.getString("mobile"), ad.getString("num"),
				ad.getString("score"), ad.getString("weixin"), db.find("file", "foreignId", post.getString("id")).getString("mkPath")));
	}

	@Test
	public void theAddressIsTheWholeCountryOrAProvinceAndCityAndTheCampaignPublishesAPickedCategory() throws Exception {
		SelectAddressActivity whole = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		// Index 0 of the province list is the whole country and returns at once.
		pick((ListView) whole.findViewById(R.id.province_listview), 0);
		assertEquals("全国", shadowOf(whole).getResultIntent().getStringExtra("select_address_result"));
		SelectAddressActivity city = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		pick((ListView) city.findViewById(R.id.province_listview), 1); // 北京市, then its cities
		// The same list now shows the province's cities; the result joins province and city with a
		// space.
		pick((ListView) city.findViewById(R.id.province_listview), 0);
		assertEquals("北京市 北京市", shadowOf(city).getResultIntent().getStringExtra("select_address_result"));

		Sections.newUser(backend, true);
		CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		campaign.findViewById(R.id.campaign_button).performClick();
		// Picking category 0 starts CreateInfoActivity with the category's name as classify1 and
		// its sub-types as type_datas.
		pick((ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.select_classify_listview), 0);
		Intent publish = shadowOf(campaign).getNextStartedActivity();
		assertEquals(CreateInfoActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("创业" + Arrays.asList("加盟项目", "店铺转让", "合伙创业"),
				publish.getStringExtra("classify1") + publish.getSerializableExtra("type_datas"));
	}

	private static void pick(ListView list, int position) {
		// Builds the item view and clicks it, then lays out the whole window so the list's or
		// dialog's next state is drawn before the caller goes on.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Sections.layout(list.getRootView());
	}

	private static void send(Activity activity, String refusal) {
		// The refusal toast is read right after the click, with no wait.
		activity.findViewById(R.id.create_info_insert_money).performClick();
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
	}
}
