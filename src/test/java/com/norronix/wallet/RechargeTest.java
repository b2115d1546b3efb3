/*
 * Tests recharging points through Alipay on the recharge screen against a stub server. Picking or
 * typing an amount opens a dialog fragment tagged "pay" that shows the amount, and payByAlipay
 * checks that amount and presses Alipay. PayTask.setNextPaid makes the next payment succeed;
 * without it the payment ends unfinished. Results are read from the server's rechargeOrder and
 * walletRecord rows and the user's score. One yuan gives 100 points: ¥10.00 gives 1000 and ¥2.50
 * gives 250.
 */
package com.norronix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.wallet.activity.RechargeActivity;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import unnamed.PayEvent;
import unnamed.RechargeDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void setUp() {
		server = Wallets.server(backend);
	}

	public static class Events {
		PayEvent last;

		@Subscribe
		public void onPayEvent(PayEvent event) {
			last = event;
		}
	}

	@Test
	public void aRechargeEndsUnpaidWithoutAPayment() throws Exception {
		final String id = Wallets.logInNewUser(server, 0, "a@b.com", "李四", null).getString("id");
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		GridView grid = (GridView) recharge.findViewById(R.id.recharge_gridview);
		// The first grid tile is the ¥10.00 choice, which the dialog must show.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		payByAlipay(recharge, "支付金额：¥10.00");
		Wallets.waitForToast("支付未完成！");
		// An unpaid order is still stored with its 1000 points, but the user's score stays at 0.
		JSONObject order = server.store().find("rechargeOrder", "createUser", id);
		assertEquals("unpaid", order.getString("status"));
		assertEquals(1000, order.getIntValue("score"));
		assertEquals(0, Wallets.user(server, id).getIntValue("score"));
	}

	@Test
	public void aPaidRechargeRaisesThePointsAndReportsSuccess() throws Exception {
		// The user starts with 100 points, so paying ¥2.50 (250 points) must bring the score to
		// 350.
		String id = Wallets.logInNewUser(server, 100, "a@b.com", "李四", null).getString("id");
		final Events events = new Events();
		EventBus.getDefault().register(events);
		try {
			RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
			Wallets.type(recharge, R.id.recharge_amount_edit, "2.5");
			recharge.findViewById(R.id.recharge).performClick();
			// Called after the amount is confirmed but before Alipay is pressed, because the
			// payment only starts when Alipay is pressed.
			PayTask.setNextPaid();
			payByAlipay(recharge, "支付金额：¥2.50");
			Wallets.waitForField(server, id, "score", 350);
			// The pay event can arrive after the score has changed, so it is polled for
			// separately.
			Screens.waitUntil("the pay event", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return events.last != null;
				}
			});
			assertEquals("success", events.last.getStatus());
			JSONObject record = server.store().find("walletRecord", "createUser", id);
			assertEquals("充值", record.getString("title"));
			assertEquals(250, record.getIntValue("score"));
		} finally {
			// Unregistering in finally keeps this subscriber off the shared default bus for later
			// tests, even when an assertion fails.
			EventBus.getDefault().unregister(events);
		}
	}

	@Test
	public void aRechargeIsAtLeastOneYuan() throws Exception {
		Wallets.logInNewUser(server, 0, "a@b.com", "李四", null);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// 0.99 is below the one-yuan minimum, and the refusal toast appears at once.
		Wallets.type(recharge, R.id.recharge_amount_edit, "0.99");
		recharge.findViewById(R.id.recharge).performClick();
		assertEquals("充值金额不小于1元", ShadowToast.getTextOfLatestToast());
		Wallets.type(recharge, R.id.recharge_amount_edit, "."); // no number at all: refused the same way
		recharge.findViewById(R.id.recharge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After idle(), a missing "pay" fragment proves that no payment dialog was opened for "."
		// either.
		assertNull(recharge.getSupportFragmentManager().findFragmentByTag("pay"));
	}

	private static void payByAlipay(RechargeActivity recharge, String amount) {
		// idle() commits the dialog's transaction so the fragment can be found, and the exact
		// amount text must appear before Alipay is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		RechargeDialogFragment pay = (RechargeDialogFragment) recharge.getSupportFragmentManager().findFragmentByTag("pay");
		View root = pay.getView();
		assertEquals(true, Screens.texts(root).contains(amount));
		root.findViewById(R.id.recharge_dialog_alipay).performClick();
	}
}
