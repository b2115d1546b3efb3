/*
 * Tests the wallet's pay password flows against a stub server: first setting one, changing it with
 * a texted code and the old password, resetting a forgotten one, and replacing it through the
 * manager. Each test logs in a new user through Wallets.logInNewUser, whose last argument gives an
 * existing pay password, or null for none. The test then types and clicks through the screens and
 * polls until the server's payPass field equals PayPasswordDialog.encode of the new password.
 * Errors caught on the device are read from the latest toast at once, while replies from the
 * server are awaited with waitForToast.
 */
package com.norronix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norronix.R;
import com.norronix.StubServerRule;
import com.norronix.wallet.activity.ChangePSWActivity;
import com.norronix.wallet.activity.ForgetPayPSWActivity;
import com.norronix.wallet.activity.MyWalletActivity;
import com.norronix.wallet.activity.PayPSWManagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import unnamed.PayPasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void setUp() {
		server = Wallets.server(backend);
	}

	@Test
	public void walletSetsAPayPasswordOfSixDigitsTypedTwiceTheSame() throws Exception {
		// With no pay password set, the wallet's row opens PayPasswordDialog with the old-password
		// field hidden.
		String id = Wallets.logInNewUser(server, 0, "", "", null).getString("id");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		WalletTest.click(wallet, R.id.change_password_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PayPasswordDialog);
		View root = dialog.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.pay_password_old_layout).getVisibility());

		// The order matters: five digits fail the length rule, then two different six-digit
		// entries fail the match, and only then is a valid pair sent.
		submit(root, "12345", "12345");
		assertEquals("支付密码必须为6位数字", ShadowToast.getTextOfLatestToast());
		submit(root, "123456", "123457");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		submit(root, "123456", "123456");
		// The server stores the encoded form, so the check compares against encode and not the
		// plain digits.
		Wallets.waitForField(server, id, "payPass", PayPasswordDialog.encode("123456"));
		Wallets.waitForToast("支付密码设置成功");
	}

	@Test
	public void changingThePayPasswordNeedsTheTextedCodeAndTheOldOne() throws Exception {
		JSONObject user = Wallets.logInNewUser(server, 0, "", "", "111111");
		String id = user.getString("id");
		// The user already has 111111, and the manager opens with user_tranpass set to "set".
		PayPSWManagerActivity manager = Robolectric.buildActivity(PayPSWManagerActivity.class,
				new Intent().putExtra("user_tranpass", "set")).setup().get();
		// waitForCode polls until the server has texted a code to that phone, and textedCode reads
		// it back for typing.
		WalletTest.click(manager, R.id.paypass_get_verificode);
		Wallets.waitForCode(server, user.getString("mobilePhone"));
		Wallets.type(manager, R.id.paypass_verificode_editview, Wallets.textedCode(server, user.getString("mobilePhone")));
		// The intent returned by the click is used to build the change screen, so it gets whatever
		// extras the manager put on it; here the old-password field must be visible.
		Intent next = WalletTest.click(manager, R.id.change_password_layout);
		ChangePSWActivity change = Robolectric.buildActivity(ChangePSWActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, change.findViewById(R.id.change_password_old_layout).getVisibility());
		// 222222 does not match the stored 111111, so the server refuses it.
		Wallets.type(change, R.id.ed_old_psw, "222222");
		Wallets.type(change, R.id.ed_new_psw, "333333");
		Wallets.type(change, R.id.ed_con_psw, "333333");
		WalletTest.click(change, R.id.bt_con_psw);
		Wallets.waitForToast("原支付密码错误");

		// Only the old password is typed again, because the new and confirm fields still hold
		// 333333.
		Wallets.type(change, R.id.ed_old_psw, "111111");
		WalletTest.click(change, R.id.bt_con_psw);
		Wallets.waitForField(server, id, "payPass", PayPasswordDialog.encode("333333"));
	}

	@Test
	public void aForgottenPayPasswordIsResetWithTheCodeTextedToThePhone() throws Exception {
		JSONObject user = Wallets.logInNewUser(server, 0, "", "", "111111");
		String phone = user.getString("mobilePhone");
		ForgetPayPSWActivity forget = Robolectric.buildActivity(ForgetPayPSWActivity.class).setup().get();
		Wallets.type(forget, R.id.edit_phone, phone);
		WalletTest.click(forget, R.id.but_code);
		Wallets.waitForCode(server, phone);
		// Picks a code that always differs from the texted one: 000001 if the texted code is
		// 000000, and 000000 otherwise.
		Wallets.type(forget, R.id.edi_codenumber, "000000".equals(Wallets.textedCode(server, phone)) ? "000001" : "000000");
		Wallets.type(forget, R.id.edit_word, "222222");
		Wallets.type(forget, R.id.password_sure, "222222");
		WalletTest.click(forget, R.id.reset_password);
		Wallets.waitForToast("验证码错误");

		// With the real code the reset is accepted, and the screen finishes afterwards.
		Wallets.type(forget, R.id.edi_codenumber, Wallets.textedCode(server, phone));
		WalletTest.click(forget, R.id.reset_password);
		Wallets.waitForField(server, user.getString("id"), "payPass", PayPasswordDialog.encode("222222"));
		assertTrue(forget.isFinishing());
	}

	@Test
	public void theManagersTextedCodeLetsANewPasswordReplaceTheOld() throws Exception {
		JSONObject user = Wallets.logInNewUser(server, 0, "", "", "111111");
		Intent start = new Intent().putExtra("user_tranpass", "set");
		PayPSWManagerActivity manager = Robolectric.buildActivity(PayPSWManagerActivity.class, start).setup().get();
		// Without a typed code the row is refused on the device with a toast, and no screen
		// starts.
		WalletTest.click(manager, R.id.change_password_layout);
		assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());

		WalletTest.click(manager, R.id.paypass_get_verificode);
		Wallets.waitForCode(server, user.getString("mobilePhone"));
		Wallets.type(manager, R.id.paypass_verificode_editview, Wallets.textedCode(server, user.getString("mobilePhone")));
		// The forget-password row also leads to ChangePSWActivity, but the old-password field is
		// hidden, so only the new password and its confirmation are typed.
		Intent next = WalletTest.click(manager, R.id.forget_password_layout);
		assertEquals(ChangePSWActivity.class.getName(), next.getComponent().getClassName());

		ChangePSWActivity change = Robolectric.buildActivity(ChangePSWActivity.class, next).setup().get();
		assertEquals(View.GONE, change.findViewById(R.id.change_password_old_layout).getVisibility());
		Wallets.type(change, R.id.ed_new_psw, "444444");
		Wallets.type(change, R.id.ed_con_psw, "444444");
		WalletTest.click(change, R.id.bt_con_psw);
		Wallets.waitForField(server, user.getString("id"), "payPass", PayPasswordDialog.encode("444444"));
	}

	/**
	 * Types both fields inside the dialog's view, presses submit, and runs the main looper so that
	 * the toast or posted work is in place before the caller checks.
	 */
	private static void submit(View root, String password, String confirm) {
		Wallets.type(root, R.id.pay_password_new, password);
		Wallets.type(root, R.id.pay_password_confirm, confirm);
		root.findViewById(R.id.pay_password_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
