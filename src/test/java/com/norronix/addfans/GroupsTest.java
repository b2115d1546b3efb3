/*
 * Tests the WeChat group screens. It covers creating a group and finding it in the hub list,
 * opening its detail and saving its image, refusing a group with no image or name, uploading a
 * gallery bitmap without a URI, and listing the user's own groups with paging on pull-up. Creation
 * runs in CreateGroupActivity, which the hub's menu starts or a test builds directly. Data checks
 * read the backend store through backend.server().store(), and some tests seed that store before
 * opening a screen.
 */
package com.norronix.addfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.BrowseTest;
import com.norronix.activity.PostTest;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.activity.CreateGroupActivity;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
import com.norronix.addfans.activity.WeixinGroupActivity;
import com.norronix.section.Sections;

import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void createdGroupIsListedAndItsDetailShowsItsData() throws Exception {
		AddFansListActivity hub = Fans.openEntry("微信群");
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		// The menu item starts a separate activity, not a fragment, so the form is built from the
		// intent it started.
		Intent started = shadowOf(hub).getNextStartedActivity();
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, started).setup().get();
		String name = "测试群" + System.nanoTime();
		((TextView) create.findViewById(R.id.group_title)).setText(name);
		((TextView) create.findViewById(R.id.group_weixin_no)).setText("wx_test_group");
		((TextView) create.findViewById(R.id.group_weixin_content)).setText("每天分享货源");
		Fans.pick(create, create.findViewById(R.id.group_province_layout), "广东省");
		Fans.pickImage(create, create.findViewById(R.id.create_group_scan_img));
		create.findViewById(R.id.create_group_button).performClick();
		Fans.waitForToast("发布成功!");
		// After a successful send, the creation screen must be finishing.
		assertTrue(create.isFinishing());
		// The stored group is looked up by its unique name in the backend store.
		assertEquals("1", backend.server().store().find("group", "groupName", name).getString("status")); // pending review

		Fans.returnToHub();
		final ListView list = ((PullToRefreshListView) hub.findViewById(R.id.add_group_activity_listview)).getRefreshableView();
		Fans.waitForRows(list);
		Fans.click(list, name);
		Intent detail = shadowOf(hub).getNextStartedActivity();
		// The detail intent's image URL must contain the upload folder path.
		assertTrue(detail.getStringExtra("wechat_group_image_url").contains("FILE/FANSINFO/"));
		WeiXinGroupInfoActivity info = Robolectric.buildActivity(WeiXinGroupInfoActivity.class, detail).setup().get();
		assertTrue(Screens.texts(info).contains("说明: 每天分享货源"));
		assertTrue(Screens.texts(info).contains("区域: 广东省"));
		assertTrue(Screens.texts(info).contains("微信号: wx_test_group"));
		// A long press on the group image is expected to end in the toast from
		// R.string.image_saved.
		info.findViewById(R.id.weixin_group_info_img).performLongClick();
		Fans.waitForToast(info.getString(R.string.image_saved));
	}

	@Test
	public void groupWithoutImageOrNameIsRefused() throws Exception {
		Fans.logIn();
		final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		create.findViewById(R.id.create_group_button).performClick();
		// Sending with no image is refused at once with a toast.
		assertEquals("请选择需要上传的图片!", ShadowToast.getTextOfLatestToast());

		Fans.pickImage(create, create.findViewById(R.id.create_group_scan_img));
		// With an image but no name, the test waits for two requests that show loading dialogs,
		// then expects the screen to stay open.
		Fans.submitAndWait(create.findViewById(R.id.create_group_button), 2);
		Fans.idle();
		assertFalse(create.isFinishing());
	}

	@Test
	public void aGalleryPictureWithoutUriIsUploaded() throws Exception {
		Fans.logIn();
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		((TextView) create.findViewById(R.id.group_title)).setText("图库群");
		PostTest.cancelPhoto(create, R.id.create_group_scan_img);
		create.findViewById(R.id.create_group_scan_img).performClick();
		Fans.idle();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		// The gallery result carries only a "data" bitmap and no URI.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		create.findViewById(R.id.create_group_button).performClick();
		Fans.waitForToast("发布成功!"); // stored with its picture
	}

	@Test
	public void myGroupsListsOnlyTheUsersGroups() throws Exception {
		Fans.logIn();
		// The extra switches the group list to groups the user created.
		WeixinGroupActivity mine = Robolectric.buildActivity(WeixinGroupActivity.class,
				new Intent().putExtra("get_weixin_group_by_me", true)).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.add_group_activity_listview)).getRefreshableView();
		Fans.waitForRows(list);
		// In this mode the titleRight view is not shown.
		assertFalse(mine.findViewById(R.id.titleRight).isShown());
		assertTrue(Screens.texts(list).contains("长沙创业交流群"));
	}

	@Test
	public void myGroupsLoadTheNextPageOnAPullUp() throws Exception {
		String me = Sections.newUser(backend, true).getString("id");
		// Seeds eleven groups owned by the new user. The wait below ends only when all eleven rows
		// show after the pull-up.
		for (int i = 0; i < 11; i++) {
			backend.server().store().insert("group", Sections.row("groupName", "翻页群" + i, "createUser", me));
		}
		WeixinGroupActivity mine = Robolectric.buildActivity(WeixinGroupActivity.class,
				new Intent().putExtra("get_weixin_group_by_me", true)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.add_group_activity_listview);
		final ListView list = pull.getRefreshableView();
		Fans.waitForRows(list);
		BrowseTest.pullUp(pull);
		Screens.waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Fans.rows(list) == 11;
			}
		});
	}
}
