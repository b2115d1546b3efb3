/*
 * Drives the user centre, my-publications, WeChat group and seller authentication screens under
 * Robolectric against a stub backend. Before each screen opens, the tests seed its tables through
 * Sections, and afterwards they read the tables back. Each test builds an activity, acts through
 * clicks and faked activity results, and polls with the Sections and Screens waits because the
 * screens load and save asynchronously. The private helpers centre, page, tier, commit and pay
 * wrap the repeated steps. The static AlsdApplication.isManager flag is the one piece of shared
 * state, and it is restored in a finally.
 */
package com.norronix.mine;

import static com.norronix.section.Sections.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.fragment.WeixinGroupFragment;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.WeChatGroup;
import com.norronix.mine.activity.AuthenActivity;
import com.norronix.mine.activity.MyPublicMessageActivity;
import com.norronix.mine.activity.UserCentreActivity;
import com.norronix.mine.bean.Authen;
import com.norronix.pay.PayActiveTest;
import com.norronix.section.Sections;
import com.norronix.user.MyMessageFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.TableStore;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * JUnit applies this rule around every test method; seeded tables are reached through
	 * Sections.db(backend) and stored file bytes through backend.server().
	 */
	@Rule
	public StubServerRule backend = new StubServerRule();

	private static FragmentActivity centre(String userId) {
		return Robolectric.buildActivity(UserCentreActivity.class, new Intent().putExtra("user_centre_userid", userId)).setup().get();
	}

	@Test
	public void showsAUserWithBadgeAndStarsAndTakesLikesAndReports() throws Exception {
		JSONObject user = Sections.newUser(backend, false);
		// An authen row with status 1 and 1000 for the viewed user, the data behind the badge text
		// expected in the wait below.
		Sections.db(backend).insert("authen", Sections.row("createUser", user.getString("id"), "sellerStatus", "1", "sellerMonery", 1000));
		Sections.newUser(backend, true);
		FragmentActivity activity = centre(user.getString("id"));
		View screen = activity.getWindow().getDecorView();
		Sections.waitForTexts(screen, user.getString("name"), "微信号:" + user.getString("weixinNo"), "金牌微达人", "赞0", "吐槽0");
		RatingBar stars = (RatingBar) activity.findViewById(R.id.user_centre_sign);
		assertEquals(0f, stars.getRating(), 0.001f); // no votes: no stars (no NaN)

		Sections.click(activity.findViewById(R.id.user_centre_laud_layout));
		Sections.waitForTexts(screen, "赞1");
		// The ratings fit five times the share of likes among all votes: one like out of one vote
		// gives 5, and one like out of two votes gives 2.5. With no votes that share would be 0/0,
		// which is why the earlier check expects 0.
		assertEquals(5f, stars.getRating(), 0.001f);
		Sections.click(activity.findViewById(R.id.user_centre_report_layout));
		Sections.waitForTexts(screen, "吐槽1");
		assertEquals(2.5f, stars.getRating(), 0.001f);
		Sections.click(activity.findViewById(R.id.user_centre_laud_layout)); // a second like takes it back
		Sections.waitForTexts(screen, "赞0", "吐槽1");
	}

	@Test
	public void myPublicationsListThePostsOfTheUserWithLoadMoreAndOpenThem() throws Exception {
		String me = Sections.newUser(backend, true).getString("id");
		// Eleven posts, one more than the ten rows of the first page, so only the load-more after
		// the idle scroll can bring in the eleventh.
		for (int i = 1; i <= 11; i++) {
			Sections.post(backend, "教育", "学校", "我的信息" + i, me);
		}
		FragmentActivity activity = Robolectric.buildActivity(MyPublicMessageActivity.class).setup().get();
		RecyclerView list = (RecyclerView) page(activity, MyMessageFragment.class).findViewById(R.id.my_message_listview);
		Sections.waitForRows(list, 10, 2);
		// Reporting an idle scroll state is what brings in the next page; the rows go from 10 to
		// 11.
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		Sections.waitForRows(list, 11, 2);
		row(list, 1).performClick();
		// The tapped row's bean carries this user as createUser, so the list holds the user's own
		// posts.
		assertEquals(me, ((com.norronix.bean.BaseBean) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra("shop_info_bean")).getCreateUser());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		pager.setCurrentItem(1); // a swipe to the second page, then a tap on the first tab
		Sections.click(activity.findViewById(R.id.radioButton1));
		assertEquals(0, pager.getCurrentItem());

		Sections.newUser(backend, true);
		View empty = page(Robolectric.buildActivity(MyPublicMessageActivity.class).setup().get(), MyMessageFragment.class);
		Sections.waitForTexts(empty, "暂无发布的信息");
	}

	@Test
	public void theGroupsPageTurnsPagesOpensAGroupAndShowsTheManagerPanelOnlyToManagers() throws Exception {
		String owner = Sections.newUser(backend, false).getString("id");
		for (int i = 1; i <= 11; i++) {
			// Only group 1 gets status 1 and the city picked later; the other ten share another
			// city and status 2, so the city filter and the status1 filter each leave exactly one
			// row.
			JSONObject group = Sections.db(backend).insert("group", Sections.row("groupName", "群" + i, "createUser", owner,
					"status", i == 1 ? "1" : "2", "cityId", i == 1 ? "长沙市" : "深圳市"));
			// Each group gets one png file row, which becomes the image url and the all-images
			// list of the detail intent.
			Sections.db(backend).insert("file", Sections.row("foreignId", group.getString("id"), "suffix", "png", "url", "FILE/WECHAT/q" + i + ".png"));
		}
		Sections.newUser(backend, true);
		FragmentActivity activity = centre(owner);
		View page = page(activity, WeixinGroupFragment.class);
		RecyclerView list = (RecyclerView) page.findViewById(R.id.add_group_activity_listview);
		Sections.waitForRows(list, 10, 1);
		assertTrue(!page.findViewById(R.id.add_group_manager_layout).isShown());
		// Row 0 holds the last group inserted, so the list runs newest first.
		assertEquals("群11", Sections.text(row(list, 0), R.id.group_item_name));

		// After ten group rows the pager row sits at index 10; its next button loads page two,
		// which holds group 1 alone.
		row(list, 10).findViewById(R.id.group_page_next).performClick();
		Sections.waitForRows(list, 1, 1);
		row(list, 0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("群1", ((WeChatGroup) detail.getSerializableExtra("wechat_group_bean")).getGroupName());
		// its png picture, and only this page's pictures
		assertTrue(detail.getStringExtra("wechat_group_image_url").endsWith("FILE/WECHAT/q1.png"));
		assertEquals(1, detail.getStringArrayListExtra("wechat_group_all_image_url").size());
		// On page two the pager row follows the single group at index 1; its previous button
		// brings back the first ten.
		row(list, 1).findViewById(R.id.group_page_preview).performClick();
		Sections.waitForRows(list, 10, 1);
		Sections.click(page.findViewById(R.id.select_order_layout)); // a list instead of the grid
		Sections.waitForRows(list, 10, 1);
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof WeixinGroupFragment) { // the city picked
				// Request code 2 with a city_name extra is delivered straight to the fragment, as
				// the city picker's result would be, and narrows the list to group 1.
				fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("city_name", "长沙市"));
			}
		}
		Sections.waitForRows(list, 1, 1);
		assertEquals("群1", Sections.text(row(list, 0), R.id.group_item_name));
		ActivityController<UserCentreActivity> turned = Robolectric.buildActivity(UserCentreActivity.class,
				new Intent().putExtra("user_centre_userid", owner)).setup();
		// recreate() destroys and rebuilds the activity as a rotation does. The rebuilt centre
		// must still show the owner's ten groups and, since the owner has no posts, the empty
		// publications page.
		turned.recreate(); // a rotation: the page keeps its owner
		Sections.waitForRows((RecyclerView) page(turned.get(), WeixinGroupFragment.class).findViewById(R.id.add_group_activity_listview), 10, 1);
		Sections.waitForTexts(page(turned.get(), MyMessageFragment.class), "暂无发布的信息");

		// isManager is static, so it is set only around this block and cleared in finally; a
		// failed assertion then cannot leave later tests running as a manager.
		AlsdApplication.isManager = true;
		try {
			View managed = page(centre(owner), WeixinGroupFragment.class);
			assertTrue(managed.findViewById(R.id.add_group_manager_layout).isShown());
			RecyclerView groups = (RecyclerView) managed.findViewById(R.id.add_group_activity_listview);
			Sections.waitForRows(groups, 10, 1);
			Sections.click(managed.findViewById(R.id.add_group_status1)); // waiting for review
			Sections.waitForRows(groups, 1, 1);
		} finally {
			AlsdApplication.isManager = false;
		}
	}

	/**
	 * Lays out the decor view first so the fragments' views exist and are measured, then returns
	 * the view of the first fragment of the given type. When no such fragment is attached, the
	 * AssertionError names the type.
	 */
	private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
		Sections.layout(activity.getWindow().getDecorView());
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void checksTheFormAndSubmitsItWithItsPhotoOnlyAfterAPaidPayment() throws Exception {
		final String user = Sections.newUser(backend, true).getString("id");
		ActivityController<AuthenActivity> controller = Robolectric.buildActivity(AuthenActivity.class).setup();
		final AuthenActivity activity = controller.get();
		// The refusals come in a fixed order: agreement, identity number, mobile, tier. Each
		// commit follows the fills that made the earlier fields valid, so the order of fills here
		// must match that order.
		commit(activity, "请先阅读并同意微达人认证协议");
		((CheckBox) activity.findViewById(R.id.authen_checkbox)).setChecked(true);
		Sections.fill(activity, R.id.authen_name, "张三");
		Sections.fill(activity, R.id.authen_sfz, "4301021990");
		commit(activity, "身份证为空或无效");
		Sections.fill(activity, R.id.authen_sfz, "43010219900101123X");
		Sections.fill(activity, R.id.authen_mobile, "1391234567");
		commit(activity, "手机号为空或无效");
		Sections.fill(activity, R.id.authen_mobile, "13912345678");
		commit(activity, "请先选择认证级别");
		tier(activity, 1); // 1000
		// Three image slots: the first gets a gallery uri, the second a cancelled camera result
		// and the third only a bitmap in the data extra, so two photos are expected to be stored.
		Sections.click(activity.findViewById(R.id.grid_image1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the gallery
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Sections.picture()));
		Sections.click(activity.findViewById(R.id.grid_image2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the camera, cancelled: no photo
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Sections.click(activity.findViewById(R.id.grid_image3));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // a picture given as a bitmap only
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

		final TableStore db = Sections.db(backend);
		// No setNextPaid yet, so this Alipay attempt comes back unpaid: a toast appears and no
		// authen row is written.
		pay(activity);
		Sections.waitForToast("支付未完成！");
		assertNull(db.find("authen", "createUser", user));
		PayActiveTest.weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL); // cancelled in WeChat: no pay screen hears of it
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse("com.norronix.wechat_pay_result".equals(sent.getAction()));
		}
		PayTask.setNextPaid();
		pay(activity);
		// Polls until the record, its file row and the finishing screen all exist, since upload
		// and save run asynchronously.
		Screens.waitUntil("the authentication and its photo", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				JSONObject stored = db.find("authen", "createUser", user);
				return stored != null && activity.isFinishing() && db.find("file", "foreignId", stored.getString("id")) != null;
			}
		});
		final JSONObject stored = db.find("authen", "createUser", user);
		// 1000 comes from tier 1, sellerStatus is 0 on the new record, and the file row's mkPath
		// is AUTHEN.
		assertEquals("1000 0 AUTHEN", stored.getString("sellerMonery") + " " + stored.getString("sellerStatus") + " "
				+ db.find("file", "foreignId", stored.getString("id")).getString("mkPath"));
		Screens.waitUntil("both photos", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return photos(stored.getString("id")) == 2;
			}
		});
		Thread.sleep(300); // and no (empty) file for the cancelled photo
		assertEquals(2, db.select("file", java.util.Collections.singletonMap("foreignId", stored.getString("id")), null).size());

		controller.pause().stop().destroy(); // the pay-result receiver goes with the screen
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.norronix.wechat_pay_result")).isEmpty());
	}

	@Test
	public void anAuthenticatedSellerSeesTheFormReadOnlyAndUpgrades() throws Exception {
		String user = Sections.newUser(backend, true).getString("id");
		final TableStore db = Sections.db(backend);
		// An authen row with status 1 and 1000 is passed in as an Authen bean parsed from the
		// row's JSON, and the screen shows it read-only with one upgrade tier.
		final JSONObject authen = db.insert("authen", Sections.row("createUser", user, "sellerName", "李四", "sellerStatus", "1", "sellerMonery", 1000));
		AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class,
				new Intent().putExtra("seller_authen", JSON.parseObject(authen.toJSONString(), Authen.class))).setup().get();
		assertFalse(activity.findViewById(R.id.authen_name).isEnabled());
		assertTrue(Screens.texts(activity).containsAll(java.util.Arrays.asList("李四", "升级")));
		assertEquals(1, ((GridView) activity.findViewById(R.id.authen_pay_grid)).getAdapter().getCount());
		tier(activity, 0); // 4000 more
		((CheckBox) activity.findViewById(R.id.authen_checkbox)).setChecked(true);
		Sections.fill(activity, R.id.authen_sfz, "430102199001011234");
		Sections.fill(activity, R.id.authen_mobile, "13912345678");
		PayTask.setNextPaid();
		pay(activity);
		Screens.waitUntil("the upgrade", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The existing record, found by its id, must reach 5000: the 1000 paid before plus
				// tier 0's 4000.
				return db.find("authen", "id", authen.getString("id")).getIntValue("sellerMonery") == 5000;
			}
		});
	}

	/** The files of the record that hold a picture. */
	private int photos(String foreignId) {
		// Each file row's url keys the stub server's stored files; a row counts as a photo only
		// when its bytes are non-empty.
		int photos = 0;
		for (JSONObject file : Sections.db(backend).select("file", java.util.Collections.singletonMap("foreignId", foreignId), null)) {
			photos += backend.server().files().get(file.getString("url")).bytes.length > 0 ? 1 : 0;
		}
		return photos;
	}

	private static void tier(Activity activity, int position) {
		GridView tiers = (GridView) activity.findViewById(R.id.authen_pay_grid);
		// Builds the tier's item view through the adapter and passes it to performItemClick, so
		// the grid's item click listener runs as a tap would, with the position also used as the
		// id.
		tiers.performItemClick(tiers.getAdapter().getView(position, null, tiers), position, position);
	}

	private static void commit(AuthenActivity activity, String refusal) {
		Sections.click(activity.findViewById(R.id.authen_commit));
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
	}

	private static void pay(AuthenActivity activity) {
		// With the form valid, the commit opens the payment dialog tagged pay; the layout pass
		// lets its views exist before the Alipay option is clicked.
		Sections.click(activity.findViewById(R.id.authen_commit));
		Sections.layout(activity.getWindow().getDecorView());
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay")).getDialog()
				.findViewById(R.id.pay_dialog_alipay).performClick();
	}
}
