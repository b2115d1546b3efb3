/*
 * Tests the post entries of the hub. One test creates a post with an image, finds it in the list
 * again after returning to the hub, likes it and edits it as its creator. Others check that the
 * form still submits after the activity is recreated, that a gallery bitmap without a URI appears
 * on the form, and that another user's post shows no menu but opens its link and the dialer.
 * Titles get a System.nanoTime() suffix so each run's post can be told apart in the backend store.
 * listOf and waitForPost read the pull-to-refresh list through its FansData items.
 */
package com.norronix.addfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MenuInflater;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.bean.FansData;

import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CreateInfoFragment;
import unnamed.CreateInfoFragment2;
import unnamed.FansInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class FansPostsTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void postIsCreatedLikedAndEditedByItsCreator() throws Exception {
		final AddFansListActivity hub = Fans.openEntry("红包加粉");
		final ListView list = listOf(hub);
		// On the list fragment, menu item id 1 opens the post form.
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		Fans.idle();
		String title = "红包群" + System.nanoTime();
		((TextView) hub.findViewById(R.id.info_fragment_title)).setText(title);
		((TextView) hub.findViewById(R.id.info_fragment_content)).setText("进群领红包");
		((TextView) hub.findViewById(R.id.info_fragment_mobile)).setText("13900000009");
		// Fans.pickImage goes through the source dialog, the gallery result and the crop result
		// before the form is sent.
		Fans.pickImage(hub, hub.findViewById(R.id.info_activity_img));
		// On the form, the same item id sends the post.
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		// waitForPost compares adapter items by title, not by the text the rows show.
		waitForPost(list, title);
		// coming back to the list reloads it
		Fans.returnToHub();
		waitForPost(list, title);
		// The list row labels the title with a full-width colon, while the detail screen uses an
		// ASCII colon.
		Fans.click(list, "标题：" + title);
		assertTrue(hub.currentFragment instanceof FansInfoFragment);
		assertTrue(Screens.texts(hub).contains("标题:" + title));
		assertTrue(Screens.texts(hub).contains("电话:13900000009"));
		// the post has no link: its link area opens nothing
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}
		// Started activities were drained just before this click, so a null intent afterwards
		// means the click started nothing.
		hub.findViewById(R.id.addfans_info_fragment_url_layout).performClick();
		assertNull(shadowOf(hub).getNextStartedActivity());

		// After one tap, the like counter is expected to read 1.
		hub.findViewById(R.id.addfans_info_zan_layout).performClick();
		Fans.waitForText(hub, "已赞：1");

		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		Fans.idle();
		assertTrue(hub.currentFragment instanceof CreateInfoFragment2);
		((TextView) hub.currentFragment.getView().findViewById(R.id.info_fragment_title)).setText(title + "改");
		// Saving the edit pops the form, so a fragment stack shallower than this depth signals
		// that the save finished.
		final int depth = hub.fragmentStack.size();
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		Screens.waitUntil("the edit saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hub.fragmentStack.size() < depth;
			}
		});
		assertTrue(Screens.texts(hub).contains("标题:" + title + "改"));
		// Back on the list, the post must be found under its edited title.
		hub.goBack();
		waitForPost(list, title + "改");
	}

	@Test
	public void aPostFormKeepsItsTypeWhenTheScreenIsRecreated() throws Exception {
		Fans.openEntry("红包加粉").currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		Fans.idle();
		// recreate() destroys and rebuilds the hub through the shared controller. The restored
		// form is looked up in the support fragment manager, not through currentFragment.
		AddFansListActivity hub = Fans.hub.recreate().get();
		for (Fragment form : hub.getSupportFragmentManager().getFragments()) {
			if (form instanceof CreateInfoFragment) {
				((TextView) form.getView().findViewById(R.id.info_fragment_title)).setText("红包群" + System.nanoTime());
				((TextView) form.getView().findViewById(R.id.info_fragment_content)).setText("进群领红包");
				form.onOptionsItemSelected(new RoboMenuItem(1));
			}
		}
		// The success toast shows that the restored form still sends the post.
		Fans.waitForToast("发布成功");
	}

	@Test
	public void aGalleryPictureWithoutUriIsShownOnThePostForm() throws Exception {
		AddFansListActivity hub = Fans.openEntry("红包加粉");
		hub.currentFragment.onOptionsItemSelected(new RoboMenuItem(1));
		Fans.idle();
		hub.findViewById(R.id.info_activity_img).performClick();
		Fans.idle();
		// The gallery result below carries only a "data" bitmap and no URI.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		// The image view is expected to show that same bitmap object.
		assertEquals(photo, ((BitmapDrawable) ((ImageView) hub.findViewById(R.id.info_activity_img)).getDrawable()).getBitmap());
	}

	@Test
	public void othersPostOffersNoEditButLinkAndCall() throws Exception {
		// This entry's list comes from existing backend data, not from a post created in this
		// test.
		AddFansListActivity hub = Fans.openEntry("我要卖货");
		ListView list = listOf(hub);
		Fans.waitForRows(list);
		Fans.click(list, "标题：厂家直销女装");
		RoboMenu menu = new RoboMenu(hub);
		// An empty menu means there is no edit action for another user's post.
		hub.currentFragment.onCreateOptionsMenu(menu, new MenuInflater(hub));
		assertEquals(0, menu.size());

		hub.findViewById(R.id.addfans_info_fragment_url_layout).performClick();
		Intent web = shadowOf(hub).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.shop.example/nz", web.getStringExtra("url"));
		hub.findViewById(R.id.addfans_info_fragment_mobile_img).performClick();
		// The phone icon starts an intent whose data is a tel: URI for the post's number.
		assertEquals("tel:13900000002", shadowOf(hub).getNextStartedActivity().getData().toString());
	}

	private static ListView listOf(AddFansListActivity hub) {
		return ((PullToRefreshListView) hub.currentFragment.getView().findViewById(R.id.bownden_listview)).getRefreshableView();
	}

	private static void waitForPost(final ListView list, final String title) throws Exception {
		Screens.waitUntil("the post " + title, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// list.getCount() includes header and footer positions, and the instanceof check
				// skips their items.
				for (int i = 0; i < list.getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof FansData && title.equals(((FansData) item).getTitle())) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
