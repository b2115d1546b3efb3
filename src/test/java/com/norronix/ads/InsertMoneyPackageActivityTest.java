/*
 * Drives the screen that creates a red-packet bundle. fill() types the price, count and message;
 * the totals are read back; a payment method is chosen and tapped. The outcome is checked in the
 * result intent, the toasts, or the user's points on the server. Paying by points goes through the
 * pay-password dialog that enterPassword() fills. The Alipay and WeChat paths run against PayTask
 * and a device with no WeChat client. open() waits for the balance line, which is filled once the
 * user's points have loaded.
 */
package com.norronix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.addfans.activity.InsertMoneyPackageActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class InsertMoneyPackageActivityTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void paysTheBundleWithPointsAndReturnsIt() throws Exception {
		JSONObject user = Ads.logInNewUser(backend, 1000, "123456");
		final InsertMoneyPackageActivity screen = open(false);
		// 10 points times 10 packets gives 100, plus 15 for service, so 115 in total; 1000 points
		// leave 885.
		fill(screen, "10", "10", "恭喜发财");
		assertEquals("100积分 15积分 115积分", text(screen, R.id.insert_total_price) + " " + text(screen, R.id.insert_serve_price)
				+ " " + text(screen, R.id.insert_pay_price));
		tap(screen, R.id.insert_money_checkbox);
		tap(screen, R.id.insert);
		enterPassword("123456");
		waitFinished(screen);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(115, result.getIntExtra("total_price", 0));
		assertEquals(100, result.getIntExtra("money_price", 0));
		assertEquals(10, result.getIntExtra("package_num", 0));
		assertEquals("恭喜发财", result.getStringExtra("message"));
		assertEquals(885, Ads.score(backend, user));
	}

	@Test
	public void anAgentIsChargedTheReducedPriceShown() throws Exception {
		JSONObject user = Ads.logInNewUser(backend, 1000, "123456");
		// With activateStatus "1" and isJoin 1 the user counts as an agent, and is shown and
		// charged the reduced price.
		Ads.db(backend).update("user", user.getString("id"), new JSONObject().fluentPut("activateStatus", "1").fluentPut("isJoin", 1));
		InsertMoneyPackageActivity screen = open(false);
		// 20 points times 10 packets; the agent is shown 224, and 1000 points leave 776.
		fill(screen, "20", "10", "");
		assertEquals("只需224积分", text(screen, R.id.insert_pay_price));
		tap(screen, R.id.insert_money_checkbox);
		tap(screen, R.id.insert);
		enterPassword("123456");
		waitFinished(screen);
		assertEquals(1000 - 224, Ads.score(backend, user));
	}

	@Test
	public void pointsNeedAPayPasswordTheRightOneAndEnoughPoints() throws Exception {
		JSONObject user = Ads.logInNewUser(backend, 200, null);
		InsertMoneyPackageActivity screen = open(false);
		fill(screen, "20", "10", "");
		tap(screen, R.id.insert_money_checkbox);
		tap(screen, R.id.insert);
		// The user was made without a pay password, so paying by points stops before any dialog
		// opens.
		assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());

		tap(screen, R.id.insert_money_setpay_password);
		Dialog set = ShadowDialog.getLatestDialog();
		((TextView) set.findViewById(R.id.set_paypass_new)).setText("654321");
		((TextView) set.findViewById(R.id.set_paypass_confirm)).setText("654320");
		// The confirm field differs from the new password, so the form refuses it.
		set.findViewById(R.id.set_paypass_submit).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		((TextView) set.findViewById(R.id.set_paypass_confirm)).setText("654321");
		// Points are lowered before the successful submit, so the 150 in the balance line shows
		// the balance is fetched again once the password is set.
		Ads.db(backend).update("user", user.getString("id"), new JSONObject().fluentPut("score", 150));
		set.findViewById(R.id.set_paypass_submit).performClick();
		waitToast("支付密码设置成功");
		assertEquals(Ads.payPass("654321"), Ads.db(backend).find("user", "id", user.getString("id")).getString("payPass"));
		waitText(screen, R.id.insert_package_balance, "积分支付（余额150积分）");

		// The bundle is still 20 times 10, which is more than 150 points.
		tap(screen, R.id.insert);
		waitToast("余额不足，请先到我的金库充值!");
		// 5 times 20 is 100 before the service part and fits within 150, so only the wrong
		// password can stop this payment.
		fill(screen, "5", "20", "");
		tap(screen, R.id.insert);
		enterPassword("111111");
		waitToast("支付密码错误");
		assertFalse(screen.isFinishing());
		// Neither refusal took any points.
		assertEquals(150, Ads.score(backend, user));
	}

	@Test
	public void alipayAndWechatEndUnpaidUnlessTheTestPays() throws Exception {
		Ads.logInNewUser(backend, 0, null);
		InsertMoneyPackageActivity screen = open(false);
		fill(screen, "5", "10", "");
		tap(screen, R.id.insert_money_checkbox);
		// No WeChat client is present, so choosing WeChat ends in a toast and nothing is paid.
		tap(screen, R.id.insert_wechat_checkbox_layout);
		tap(screen, R.id.insert);
		waitToast("未安装微信，无法使用微信支付！");
		tap(screen, R.id.insert_alipay_checkbox_layout);
		tap(screen, R.id.insert);
		waitToast("支付未完成！");
		assertFalse(screen.isFinishing());
		// Until PayTask is told that the next payment succeeds, Alipay reports the payment as
		// unfinished and the screen stays open.
		PayTask.setNextPaid();
		tap(screen, R.id.insert);
		waitFinished(screen);
		// 5 times 10 is 50 points of packets; the total with the service part is expected to be
		// 57.
		assertEquals(57, shadowOf(screen).getResultIntent().getIntExtra("total_price", 0));
	}

	@Test
	public void addFansBundleNeedsTheVerifyBoxAndShowsItsNoticeOnce() throws Exception {
		Ads.logInNewUser(backend, 1000, "123456");
		InsertMoneyPackageActivity screen = open(true);
		fill(screen, "10", "5", "");
		tap(screen, R.id.insert_money_checkbox);
		tap(screen, R.id.insert);
		assertEquals("请设置好友免验证及非好友查看十张照片", ShadowToast.getTextOfLatestToast());
		// An add-fans bundle also needs the verify box ticked before it can be paid.
		tap(screen, R.id.insert_money_verifi_checkbox);
		tap(screen, R.id.insert);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// Confirming the notice stores advertisment_no_tips and moves on to the password dialog.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ads.idle();
		assertTrue(SharedPrefs.getBoolean(screen, "advertisment_no_tips"));
		Dialog password = ShadowDialog.getLatestDialog();
		assertTrue(password.isShowing() && password != notice);
		password.dismiss();
		tap(screen, R.id.insert);
		// The second tap opens a new dialog but no new alert, so the notice appears only once.
		assertTrue(ShadowDialog.getLatestDialog() != password && ShadowAlertDialog.getLatestAlertDialog() == notice);
	}

	private InsertMoneyPackageActivity open(boolean addFans) throws Exception {
		Intent intent = new Intent().putExtra("is_addfans_package", addFans);
		final InsertMoneyPackageActivity screen = Robolectric.buildActivity(InsertMoneyPackageActivity.class, intent).setup().get();
		Screens.waitUntil("the balance", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The balance text starts with this prefix only after the points have loaded.
				return text(screen, R.id.insert_package_balance).startsWith("积分支付（余额");
			}
		});
		return screen;
	}

	private static void fill(Activity screen, String price, String count, String message) {
		((TextView) screen.findViewById(R.id.insert_price)).setText(price);
		((TextView) screen.findViewById(R.id.insert_num)).setText(count);
		((TextView) screen.findViewById(R.id.insert_message)).setText(message);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Ads.idle();
	}

	private static void enterPassword(String password) {
		// Uses the latest dialog, so it must follow the tap that opened the password dialog. It
		// does not idle, so callers wait for the outcome.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.password_input_edit)).setText(password);
		dialog.findViewById(R.id.password_input_confirm).performClick();
	}

	private static void waitText(final Activity screen, final int id, final String text) throws Exception {
		Screens.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		});
	}

	/**
	 * Package-visible, so the ad detail tests can wait for the same toasts.
	 */
	static void waitToast(final String text) throws Exception {
		Screens.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitFinished(final Activity screen) throws Exception {
		Screens.waitUntil("the screen to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}
}
