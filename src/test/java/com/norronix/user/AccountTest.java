/*
 * Robolectric tests of logging in, registering, resetting a password and the register-tips screen,
 * run against the stub server. Every test starts and ends logged out through Accounts.logOut,
 * which also restores the verification-code URL. Checks the activity makes before sending any
 * request are asserted straight after the click. Outcomes that depend on the server are polled
 * with Screens.waitUntil, then read back from the stub's tables (session, sms, user, userCount)
 * and from the activity each screen started.
 */
package com.norronix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.activity.AboutActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.main.MainTabActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import unnamed.AppUtils;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	private StubServer server;

	@Before
	public void loggedOut() {
		// Accounts.server fails the test at once if the rule has no server in this class loader.
		server = Accounts.server(backend);
		Accounts.logOut();
	}

	@After
	public void logOut() {
		Accounts.logOut();
	}

	@Test
	public void logInStoresTheSessionCountsTheUserAndOpensTheLauncher() throws Exception {
		LoginActivity login = fill(Screens.PHONE, Screens.PASSWORD);
		login.findViewById(R.id.login_activity_login_button).performClick();
		Screens.waitUntil("the login", Screens.loggedIn());

		assertEquals("1", AppUtils.getCurrentUserId());
		assertEquals(Screens.PHONE, SharedPrefs.getString(login, SharedPrefs.loginUsernameKey));
		// The token saved in the preferences must name a session row belonging to user 1, the user
		// the phone logs in as.
		assertEquals("1", server.store().find("session", "token", SharedPrefs.getString(login, SharedPrefs.requestTokenKey)).getString("userId"));
		assertEquals(MainTabActivity.class.getName(), Accounts.started(login));
		// The userCount row keyed by the device id appears some time after login, so it is polled
		// rather than asserted.
		Screens.waitUntil("the user count", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.store().select("userCount", Accounts.equal("deviceToken", AlsdApplication.androidId), null).isEmpty();
			}
		});
	}

	@Test
	public void loginRefusesEmptyFieldsBeforeAskingAndShowsTheServersMessageForAWrongPassword() throws Exception {
		// Request log size before the invalid clicks. The same size afterwards shows that neither
		// click reached the server.
		int requests = server.log().size();
		fill(Screens.PHONE, "").findViewById(R.id.login_activity_login_button).performClick();
		// Asserted without waiting, because the empty-field toast is shown during the click,
		// before any request.
		assertEquals("手机号和密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Only the request count proves this click was refused: its toast is not checked.
		fill("", Screens.PASSWORD).findViewById(R.id.login_activity_login_button).performClick();
		assertEquals(requests, server.log().size());

		fill(Screens.PHONE, "wrong-password").findViewById(R.id.login_activity_login_button).performClick();
		// The wrong-password message comes back from the server, so the test waits for it, and no
		// current user may be set.
		Accounts.waitForToast("用户名或密码错误");
		assertNull(AppUtils.getCurrentUserId());
	}

	@Test
	public void registerTextsACodeAndTheNewUserIsLoggedInAndCanLogInAgain() throws Exception {
		String phone = Accounts.freshPhone();
		RegisterActivity register = Accounts.register(server, phone, "secret99");
		// The stub's gateway stores every text in the sms table, so the message start can be
		// checked there.
		assertTrue(server.store().find("sms", "mobile", phone).getString("msg").startsWith("您正在注册账号，验证码："));
		// After sending, the code button shows a countdown ending in the re-fetch suffix.
		assertTrue(((TextView) register.findViewById(R.id.register_activity_get_verificode)).getText().toString().endsWith("秒后重新获取"));
		assertEquals(phone, server.store().find("user", "id", AppUtils.getCurrentUserId()).getString("mobilePhone"));
		assertEquals(MainTabActivity.class.getName(), Accounts.started(register));

		Accounts.logOut();
		// Logging in again with the same password shows that registration stored a working
		// password, not just a session.
		Screens.logIn(phone, "secret99");

		register.findViewById(R.id.protocol).performClick();
		// The agreement link's intent is reused to build the About screen, which must show the
		// agreement title.
		Intent agreement = shadowOf(register).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), agreement.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, agreement).setup().get();
		assertTrue(Screens.texts(about).contains("用户服务协议"));
	}

	@Test
	public void registerRefusesAMismatchAWrongCodeAndAnExistingPhone() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Accounts.set(register, R.id.register_activity_user_name, Screens.PHONE);
		register.findViewById(R.id.register_activity_get_verificode).performClick();
		// Asking for a code for the already registered phone still sends one, so the test can
		// reach the server-side refusal.
		Screens.waitUntil("the text", Accounts.texted(server, Screens.PHONE));
		String code = Accounts.textedCode(server, Screens.PHONE);
		Accounts.set(register, R.id.register_activity_user_password, "secret99");
		// Mismatched passwords are refused before the code is checked, even though the code is
		// right.
		Accounts.set(register, R.id.register_activity_user_password_confirm, "secret98");
		Accounts.set(register, R.id.register_activity_verificode_edit, code);
		register.findViewById(R.id.register_activity_button).performClick();
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());

		Accounts.set(register, R.id.register_activity_user_password_confirm, "secret99");
		// Picks a six-digit code that surely differs from the texted one.
		Accounts.set(register, R.id.register_activity_verificode_edit, code.equals("123456") ? "654321" : "123456");
		register.findViewById(R.id.register_activity_button).performClick();
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());

		Accounts.set(register, R.id.register_activity_verificode_edit, code);
		// Only once both fields and the code are right does the request go out, and the server
		// refuses the existing phone.
		register.findViewById(R.id.register_activity_button).performClick();
		Accounts.waitForToast("该手机号已注册");
		assertNull(AppUtils.getCurrentUserId());
	}

	@Test
	public void aGatewayErrorIsShownAndTheNextCodeStillGoesOut() throws Exception {
		String phone = Accounts.freshPhone();
		// Points the code URL at another stub path, which the test expects to produce the
		// request-error toast.
		SharedPrefs.putString(AlsdApplication.getAppContext(), "verificode_url", server.baseUrl() + "api/sms/none");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Accounts.set(register, R.id.register_activity_user_name, phone);
		register.findViewById(R.id.register_activity_get_verificode).performClick();
		Accounts.waitForToast("请求错误");
		// logOut puts the normal code URL back, so the second screen's request reaches the gateway
		// and a text arrives.
		Accounts.logOut();
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Accounts.set(again, R.id.register_activity_user_name, phone);
		again.findViewById(R.id.register_activity_get_verificode).performClick();
		Screens.waitUntil("the text", Accounts.texted(server, phone));
	}

	@Test
	public void findPasswordRefusesAnUnknownPhoneTextsACodeAndOnlyTheNewPasswordLogsIn() throws Exception {
		final String phone = Accounts.freshPhone();
		Accounts.register(server, phone, "oldpass1");
		Accounts.logOut();

		final FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
		Accounts.set(find, R.id.findpw_activity_user_name, "13700000000");
		find.findViewById(R.id.findpw_activity_get_verificode).performClick();
		Accounts.waitForToast("暂无此用户！");
		// No sms row exists for the unknown number, so no code was sent.
		assertNull(Accounts.textedCode(server, "13700000000"));

		Accounts.set(find, R.id.findpw_activity_user_name, phone);
		find.findViewById(R.id.findpw_activity_get_verificode).performClick();
		// The phone already has one text from registering. Waiting for a second row makes sure
		// textedCode, which reads the newest row, returns the reset code.
		Screens.waitUntil("the reset text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String code = Accounts.textedCode(server, phone);
				return code != null && server.store().select("sms", Accounts.equal("mobile", phone), null).size() == 2;
			}
		});
		Accounts.set(find, R.id.findpw_activity_user_password_confirm, "newpass2");
		Accounts.set(find, R.id.findpw_activity_verificode_edit, Accounts.textedCode(server, phone));
		find.findViewById(R.id.findpw_activity_button).performClick();
		// The reset finishes asynchronously, so the test waits until the screen has started
		// something before asserting the launcher.
		Screens.waitUntil("the launcher", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(find).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainTabActivity.class.getName(), Accounts.started(find));

		// The old password is refused and only the new one logs in.
		fill(phone, "oldpass1").findViewById(R.id.login_activity_login_button).performClick();
		Accounts.waitForToast("用户名或密码错误");
		Screens.logIn(phone, "newpass2");
	}

	@Test
	public void registerTipsOpensRegisterAndLogin() {
		RegisterTipsActivity tips = Robolectric.buildActivity(RegisterTipsActivity.class).setup().get();
		tips.findViewById(R.id.register_tips_activity_button).performClick();
		assertEquals(RegisterActivity.class.getName(), Accounts.started(tips));
		// ButterKnife takes one click per frame, re-enabled by a post that a test's end would drop
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tips.findViewById(R.id.login_button).performClick();
		// Idled again so the second click's posted work runs before the next started activity is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), Accounts.started(tips));
	}

	/**
	 * Builds a fresh LoginActivity on each call, so fields typed in earlier calls don't carry
	 * over.
	 */
	private static LoginActivity fill(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Accounts.set(login, R.id.login_activity_user_name, phone);
		Accounts.set(login, R.id.login_activity_user_password, password);
		return login;
	}

}
