/*
 * Tests the activation screen PayActiveActivity in four cases: a paid Alipay activation, a WeChat
 * order that activates only once the server's order row says SUCCESS, unpaid attempts that leave
 * the user inactive, and an invite-code user who gets no pay button. The static helpers logIn,
 * weChatAnswers, waitForStart and waitForToast are shared with AgentPayTest and MineTest. Every
 * wait polls through Screens.waitUntil, because the screens answer through asynchronous server
 * calls.
 */
package com.norronix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.PayActiveActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.main.MainTabActivity;
import com.norronix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.server.TableStore;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class PayActiveTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void paidAlipayActivatesThroughTheServerAndOpensTheMyTab() throws Exception {
		logIn("13800000071");
		PayActiveActivity screen = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		// The shown device number comes from the static AlsdApplication.androidId.
		assertTrue(Screens.texts(screen).contains("设备号: " + AlsdApplication.androidId));
		screen.findViewById(R.id.pay_active_activity_user).performClick();
		assertTrue(Screens.texts(screen).contains("支付100元激活"));

		PayTask.setNextPaid();
		payBy(screen, R.id.pay_fragment_for_zhifubao);
		Intent next = waitForStart(screen);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("user_pay_update_my_fragment", false));
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		// Fed the returned intent, MainTabActivity opens on tab index 1.
		assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());

		// "activate" re-reads the user: the server now says activateStatus "1"
		PayActiveActivity again = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		// A fresh screen's activate button re-reads the user, so reaching MainTabActivity shows
		// the server kept the activation.
		again.findViewById(R.id.pay_active_activity_active).performClick();
		assertEquals(MainTabActivity.class.getName(), waitForStart(again).getComponent().getClassName());
	}

	@Test
	public void aWeChatOrderActivatesOnlyWhenTheServersQuerySaysPaid() throws Exception {
		// only this test's own call sets the server's order paid (no WeChat Pay reaches it here)
		assumeTrue("the stub server runs in this class loader", backend.server() != null);
		logIn("13800000073");
		PayActiveActivity screen = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		payBy(screen, R.id.pay_fragment_for_wechat);
		waitForToast("未安装微信，无法使用微信支付！");
		TableStore orders = backend.server().store();
		// The order number saved when the WeChat order was made locates the server's wxorder row,
		// which is set to SUCCESS before WeChat's answer arrives.
		String orderNo = SharedPrefs.getString(screen, "current_wechat_pay_orderNo");
		orders.update("wxorder", orders.find("wxorder", "orderNo", orderNo).getString("id"),
				(JSONObject) new JSONObject().fluentPut("trade_state", "SUCCESS"));

		weChatAnswersPaid();
		Intent next = waitForStart(screen);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("user_pay_update_my_fragment", false));
	}

	@Test
	public void unpaidAlipayOrWeChatLeavesTheUserInactive() throws Exception {
		logIn(Screens.PHONE);
		final PayActiveActivity screen = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		// Without setNextPaid the Alipay attempt comes back unpaid; the WeChat attempt that
		// follows fails on the NOTPAY query.
		payBy(screen, R.id.pay_fragment_for_zhifubao);
		waitForToast("支付未完成！");
		payBy(screen, R.id.pay_fragment_for_wechat);
		waitForToast("未安装微信，无法使用微信支付！");
		weChatAnswersPaid();
		// the server's order query says NOTPAY
		waitForToast("支付失败！");

		// With the user still inactive, activate only shows the contact-agent text; it neither
		// starts a screen nor finishes.
		screen.findViewById(R.id.pay_active_activity_active).performClick();
		waitForToast(screen.getString(R.string.contact_agent_pay_active));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aUserRegisteredWithAnInviteCodeIsSentToTheAgentWithoutPayButton() throws Exception {
		logIn(Screens.PHONE);
		// what RegisterActivity stores after a registration with an invite code
		SharedPrefs.putString(RuntimeEnvironment.getApplication(), "register_edit_invitecode", "100071");
		PayActiveActivity screen = Robolectric.buildActivity(PayActiveActivity.class).setup().get();
		// The stored invite code alone hides the pay button.
		assertFalse(screen.findViewById(R.id.pay_active_activity_pay).isShown());

		screen.findViewById(R.id.pay_active_activity_active).performClick();
		waitForToast(screen.getString(R.string.contact_agent_pay_active));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static void payBy(PayActiveActivity screen, int way) throws Exception {
		screen.findViewById(R.id.pay_active_activity_pay).performClick();
		// Idling the main looper lets the dialog fragment's pending commit run, so the pay tag can
		// be found and its view clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment pay = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pay");
		pay.getView().findViewById(way).performClick();
	}

	/** WeChat's answer (as if its app had run) reaches the pay screens through WXPayEntryActivity. */
	static void weChatAnswersPaid() {
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
	}

	public static void weChatAnswers(int errCode) {
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp resp = new PayResp();
		// Only errCode is set on the PayResp; its other fields keep their defaults.
		resp.errCode = errCode;
		entry.onResp(resp);
	}

	/** Logs in and forgets the launcher the login opens (a user id kept from before may end its wait early). */
	static void logIn(String phone) throws Exception {
		Screens.logIn(phone, Screens.PASSWORD);
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Screens.waitUntil("the launcher after the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polling takes the launcher intent off the queue of started activities, so a
				// later waitForStart is not handed the login's launcher.
				return app.getNextStartedActivity() != null;
			}
		});
	}

	static Intent waitForStart(final android.app.Activity screen) throws Exception {
		final Intent[] next = new Intent[1];
		Screens.waitUntil("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll consumes one started intent and keeps the first non-null one, so an
				// earlier start still queued would be returned instead.
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static void waitForToast(final String text) throws Exception {
		Screens.waitUntil("the toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// showedToast matches any toast shown since the last reset, not only the latest,
				// so a toast followed quickly by another is still found.
				return ShadowToast.showedToast(text);
			}
		});
	}
}
