/*
 * Robolectric tests that drive the wallet screens against the stub backend. Each test first logs
 * in a fresh user through Wallets.logInNewUser, with a given points balance, Alipay account, real
 * name and pay password, so each starts from its own account. It then builds MyWalletActivity or
 * BindingAlipayActivity, clicks views through click(), and checks the started intents, toasts, the
 * "withdrawal" fragment and the rows the stub server stores. Server writes land asynchronously, so
 * those checks poll through Wallets.waitForField and Wallets.waitForToast instead of asserting at
 * once.
 */
package com.norronix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.wallet.activity.BindingAlipayActivity;
import com.norronix.wallet.activity.MyWalletActivity;
import com.norronix.wallet.activity.RechargeActivity;
import com.norronix.wallet.activity.RechargeRecordActivity;
import com.norronix.wallet.fragment.WithdrawalFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void setUp() {
		server = Wallets.server(backend);
	}

	@Test
	public void walletShowsThePointsInYuanAndItsRowsOpenTheirScreens() throws Exception {
		// Points are shown at 100 per yuan: 1234 points appear as "1234积分" and "人民币:12.34".
		Wallets.logInNewUser(server, 1234, "13912345678", "张三", "123456");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		List<String> texts = Screens.texts(wallet);
		// The whole text list is the failure message, so a miss shows what the screen did display.
		assertTrue(texts.toString(), texts.contains("1234积分") && texts.contains("人民币:12.34"));
		assertTrue(texts.contains("13912345678") && texts.contains("修改支付密码") && texts.contains("忘记支付密码"));

		// Each click() returns only the intent that this click started, so the three rows can be
		// checked one after another on the same activity.
		assertEquals(RechargeActivity.class.getName(), click(wallet, R.id.recharge_button).getComponent().getClassName());
		assertEquals(RechargeRecordActivity.class.getName(), click(wallet, R.id.my_bag_translist).getComponent().getClassName());
		Intent binding = click(wallet, R.id.bag_binding_alipay);
		assertEquals(BindingAlipayActivity.class.getName(), binding.getComponent().getClassName());
		// The binding screen receives the cached real name as the "binding_cname" extra.
		assertEquals("张三", binding.getStringExtra("binding_cname"));
		// Withdrawal opens a fragment tagged "withdrawal" rather than an activity, so click()
		// returns nothing useful here.
		click(wallet, R.id.withdrawal_button);
		assertTrue(wallet.getSupportFragmentManager().findFragmentByTag("withdrawal") instanceof WithdrawalFragment);
	}

	@Test
	public void rechargeAndWithdrawalNeedABoundAccountAndThenARealName() throws Exception {
		// Empty account and name and no pay password: the wallet shows the bind prompt, and the
		// forgot-password row is absent.
		Wallets.logInNewUser(server, 1000, "", "", null);
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		assertTrue(Screens.texts(wallet).contains("请先绑定支付宝账号!"));
		assertFalse(Screens.texts(wallet).contains("忘记支付密码"));
		// A null intent means the recharge click started no screen; the toast gives the reason.
		assertNull(click(wallet, R.id.recharge_button));
		assertEquals("请先绑定支付宝账号!", ShadowToast.getTextOfLatestToast());

		// A second user replaces the first: this one has an account but no real name, so
		// withdrawal stops at the real-name check and no fragment is added.
		Wallets.logInNewUser(server, 1000, "a@b.com", "", null);
		wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		click(wallet, R.id.withdrawal_button);
		assertEquals("请务必填写真实姓名!", ShadowToast.getTextOfLatestToast());
		assertNull(wallet.getSupportFragmentManager().findFragmentByTag("withdrawal"));
	}

	@Test
	public void bindingAlipaySavesTheAccountAndRealNameAndShowsTheNameMasked() throws Exception {
		// The id is kept to read the stored user record after the screen saves.
		String id = Wallets.logInNewUser(server, 0, "", "", null).getString("id");
		// Empty extras open the screen in its unbound state, whose button reads "立即绑定".
		Intent intent = new Intent().putExtra("binding_alipayAcount", "").putExtra("binding_cname", "");
		BindingAlipayActivity binding = Robolectric.buildActivity(BindingAlipayActivity.class, intent).setup().get();
		assertTrue(Screens.texts(binding).contains("立即绑定"));
		Wallets.type(binding, R.id.binding_acount, "not-an-account");
		Wallets.type(binding, R.id.binding_username, "王小明");
		binding.findViewById(R.id.binding_button).performClick();
		// An invalid account is refused on the screen with a toast, and the activity stays open
		// for a retry.
		assertEquals("支付宝账号不合法", ShadowToast.getTextOfLatestToast());
		assertFalse(binding.isFinishing());

		// Running the posted main-looper work re-enables the debounced click listener, so the
		// second click below is not swallowed.
		shadowOf(Looper.getMainLooper()).idle();
		Wallets.type(binding, R.id.binding_acount, "13912345678");
		binding.findViewById(R.id.binding_button).performClick();
		// A valid account closes the screen with RESULT_OK and hands the account back in the
		// "user_alipay_acount" extra.
		assertTrue(binding.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
		assertEquals("13912345678", shadowOf(binding).getResultIntent().getStringExtra("user_alipay_acount"));
		// The save reaches the stub server asynchronously, so the test polls for it.
		Wallets.waitForField(server, id, "zfbAccount", "13912345678");
		assertEquals("王小明", Wallets.user(server, id).getString("name"));
		// the closed screen's save reaches the cached user: the wallet opened next lets a withdrawal start
		Screens.waitUntil("the cached account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "13912345678".equals(AppUtils.getCurrentUser().getZfbAccount());
			}
		});
		// Built only after the cached user has the account, so this wallet lets the withdrawal
		// start.
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		click(wallet, R.id.withdrawal_button);
		assertTrue(wallet.getSupportFragmentManager().findFragmentByTag("withdrawal") instanceof WithdrawalFragment);

		// With both extras set, the screen shows the bound state with the name masked, here 王小明 as
		// 王**明.
		intent = new Intent().putExtra("binding_alipayAcount", "13912345678").putExtra("binding_cname", "王小明");
		binding = Robolectric.buildActivity(BindingAlipayActivity.class, intent).setup().get();
		assertTrue(Screens.texts(binding).contains("您已绑定支付宝13912345678(王**明)"));
	}

	@Test
	public void withdrawalTakesThePointsAndRecordsItForTheBoundAccount() throws Exception {
		String id = Wallets.logInNewUser(server, 1000, "a@b.com", "李四", "123456").getString("id");
		View dialog = openWithdrawal();
		// 1000 points are offered as ¥10.00 to withdraw.
		assertTrue(Screens.texts(dialog).contains("可提现：¥10.00"));
		// Withdrawing 3 yuan takes 300 points: the score drops from 1000 to 700, and one wallet
		// record of -300 is stored.
		Wallets.type(dialog, R.id.withdrawal_amount, "3");
		Wallets.type(dialog, R.id.withdrawal_password, "123456");
		dialog.findViewById(R.id.withdrawal_submit).performClick();
		// The server's score is awaited before the toast because both arrive after the
		// asynchronous request.
		Wallets.waitForField(server, id, "score", 700);
		Wallets.waitForToast("提现申请已提交");
		JSONObject withdrawal = server.store().find("withdrawal", "createUser", id);
		assertEquals("a@b.com", withdrawal.getString("zfbAccount"));
		assertEquals("submitted", withdrawal.getString("status"));
		assertEquals(-300, server.store().find("walletRecord", "createUser", id).getIntValue("score"));
	}

	@Test
	public void withdrawalRefusesMoreThanThePointsAndAWrongPayPassword() throws Exception {
		String id = Wallets.logInNewUser(server, 1000, "a@b.com", "李四", "123456").getString("id");
		View dialog = openWithdrawal();
		// 10.01 yuan is above the ¥10.00 that 1000 points allow, so the screen refuses at once,
		// with no request to wait for.
		Wallets.type(dialog, R.id.withdrawal_amount, "10.01");
		Wallets.type(dialog, R.id.withdrawal_password, "123456");
		dialog.findViewById(R.id.withdrawal_submit).performClick();
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

		// Exactly 10 yuan passes the amount check, so a wrong password is what gets refused; that
		// answer arrives asynchronously, hence the poll.
		Wallets.type(dialog, R.id.withdrawal_amount, "10");
		Wallets.type(dialog, R.id.withdrawal_password, "654321");
		dialog.findViewById(R.id.withdrawal_submit).performClick();
		Wallets.waitForToast("支付密码错误");
		// After the refusal the score is unchanged and no withdrawal row exists.
		assertEquals(1000, Wallets.user(server, id).getIntValue("score"));
		assertNull(server.store().find("withdrawal", "createUser", id));
	}

	/**
	 * Needs a logged-in user with a bound account and a real name; otherwise no fragment is added,
	 * the cast gives null, and getView() throws a NullPointerException.
	 */
	private View openWithdrawal() {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		click(wallet, R.id.withdrawal_button);
		return ((WithdrawalFragment) wallet.getSupportFragmentManager().findFragmentByTag("withdrawal")).getView();
	}

	/** Clicks (the listeners debounce) and returns the screen it started, if any. */
	static Intent click(Activity activity, int id) {
		// Drains intents started earlier, by setup or by previous clicks, so the value returned
		// below can only come from this click.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		activity.findViewById(id).performClick();
		// Runs the work this click posted to the main looper before the started intent is read;
		// the result is null if the click started no screen.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
