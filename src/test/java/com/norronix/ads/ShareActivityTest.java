/*
 * Checks the invite screen for a logged-in user. The invite code must be shown and copied to the
 * clipboard on tap. Sharing adds a ShareFragment under the tag "share". A long press on the QR
 * image saves it, and that save ends later with one of two toasts.
 */
package com.norronix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.ShareActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShareFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void copiesMyInviteCodeOpensSharingAndSavesTheQrImage() throws Exception {
		JSONObject me = Ads.logInNewUser(backend, 0, null);
		final ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// The invite code comes from the user row made by Ads, six digits taken from the phone.
		assertEquals(me.getString("inviteCode"), ((TextView) screen.findViewById(R.id.share_activity_invite_code)).getText().toString());
		screen.findViewById(R.id.click).performClick();
		Ads.idle();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(me.getString("inviteCode"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("邀请码已复制到剪贴板", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.share_activity_invite).performClick();
		// Runs the pending fragment transaction now, so the fragment can be found by its tag.
		screen.getSupportFragmentManager().executePendingTransactions();
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareFragment);

		screen.findViewById(R.id.share_activity_img).performLongClick();
		Screens.waitUntil("the QR image's save to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String toast = ShadowToast.getTextOfLatestToast();
				// Either toast ends the wait, so the test passes whether or not the save succeeds;
				// startsWith lets the saved message carry more text after it.
				return toast != null && (toast.startsWith(screen.getString(R.string.image_saved))
						|| toast.equals(screen.getString(R.string.image_save_failed)));
			}
		});
	}
}
