/*
 * Tests the agent payment screen: paying for a typed device number, a paid upgrade of the user's
 * own device, the refusal of an empty device number, and a WeChat result that the order query
 * finds unpaid. The shared helpers from PayActiveTest log in, wait for the next started screen or
 * a toast, and fake WeChat's answer. AlsdApplication.androidId is swapped to register from the
 * paid device and is restored in a finally.
 */
package com.norronix.pay;

import static com.norronix.pay.PayActiveTest.logIn;
import static com.norronix.pay.PayActiveTest.waitForStart;
import static com.norronix.pay.PayActiveTest.waitForToast;
import static com.norronix.pay.PayActiveTest.weChatAnswersPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.AgentPayActivity;
import com.norronix.activity.PayActiveActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.User;
import com.norronix.main.MainTabActivity;
import com.norronix.user.Accounts;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.UserInfoLoader;

@RunWith(RobolectricTestRunner.class)
public class AgentPayTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void paidUserEntryActivatesTheTypedDevice() throws Exception {
		logIn(Screens.PHONE);
		AgentPayActivity screen = Robolectric.buildActivity(AgentPayActivity.class).setup().get();
		// nanoTime keeps the typed device number unlike any other used in the run.
		String device = "DEV-" + System.nanoTime();
		((TextView) screen.findViewById(R.id.agent_pay_activity_divice)).setText(device);
		// Chooses user entry before paying; the later check expects the new user to be active but
		// not joined.
		screen.findViewById(R.id.agent_pay_activity_user).performClick();
		PayTask.setNextPaid();
		screen.findViewById(R.id.agent_pay_zhifubao).performClick();

		// A paid entry starts MainTabActivity with user_pay_update_my_fragment set to true.
		Intent next = waitForStart(screen);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("user_pay_update_my_fragment", false));
		assertTrue(ShadowToast.showedToast("激活成功"));

		// a new user of that device registers and logs in there: active as a user
		String ownDevice = AlsdApplication.androidId;
		// androidId is static, so setting it makes the new registration and login come from the
		// paid device; finally puts the real one back for later tests.
		AlsdApplication.androidId = device;
		try {
			String phone = Accounts.freshPhone();
			Accounts.register(backend.server(), phone, Screens.PASSWORD);
			logIn(phone);
			JSONObject user = backend.server().store().find("user", "mobilePhone", phone);
			assertEquals("1", user.getString("activateStatus"));
			assertEquals(0, user.getIntValue("isJoin"));
		} finally {
			AlsdApplication.androidId = ownDevice;
		}
	}

	@Test
	public void paidUpgradeMakesTheUsersOwnDeviceAnAgent() throws Exception {
		logIn("13800000072");
		// pay_update marks an upgrade of the user's own device, so no device field is shown.
		Intent upgrade = new Intent().putExtra("pay_update", true);
		final AgentPayActivity screen = Robolectric.buildActivity(AgentPayActivity.class, upgrade).setup().get();
		assertFalse(screen.findViewById(R.id.agent_pay_activity_divice).isShown());
		PayTask.setNextPaid();
		screen.findViewById(R.id.agent_pay_zhifubao).performClick();
		assertEquals(MainTabActivity.class.getName(), waitForStart(screen).getComponent().getClassName());

		// A one-element array lets the anonymous callback hand the loaded user back, since it can
		// only capture final locals.
		final User[] user = new User[1];
		// the upgrade screen has closed: read the user from the server through a fresh screen
		PayActiveActivity host = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		new UserInfoLoader(host).fetchUserById(AppUtils.getCurrentUserId(), new UserInfoLoader.UserCallback() {
			@Override
			public void onUser(User loaded) {
				user[0] = loaded;
			}
		});
		Screens.waitUntil("the user", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return user[0] != null;
			}
		});
		assertEquals("1", user[0].getActivateStatus());
		assertEquals(1, user[0].getIsJoin());
		assertTrue(user[0].getInviteCode().length() > 0); // others register with it
	}

	@Test
	public void anEmptyDeviceNumberIsRefused() throws Exception {
		logIn(Screens.PHONE);
		// Resets the toast record so the count below sees only this screen's toasts.
		ShadowToast.reset();
		AgentPayActivity screen = Robolectric.buildActivity(AgentPayActivity.class).setup().get();
		screen.findViewById(R.id.agent_pay_zhifubao).performClick();
		screen.findViewById(R.id.agent_pay_weixin).performClick();
		// Runs main-looper tasks due within a second, so a toast posted with a delay is counted
		// too.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("用户设备号不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aWeChatResultIsConfirmedThroughTheOrderQueryAndUnpaidActivatesNothing() throws Exception {
		logIn(Screens.PHONE);
		ShadowToast.reset();
		AgentPayActivity screen = Robolectric.buildActivity(AgentPayActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.agent_pay_activity_divice)).setText("DEV-" + System.nanoTime());
		screen.findViewById(R.id.agent_pay_weixin).performClick();
		// the server's order is made; no WeChat app here, so nothing is paid
		waitForToast("未安装微信，无法使用微信支付！");

		// WeChat's OK answer alone does not activate anything; the result is checked against the
		// server's order query.
		weChatAnswersPaid();
		// the server's order query says NOTPAY
		waitForToast("支付失败！");
		assertNull(shadowOf(screen).getNextStartedActivity());
		// only the texts meant for the user were shown
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.wating_pay)));
	}
}
