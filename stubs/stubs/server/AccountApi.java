/*
 * Part of the stub of the app's own backend (StubServer): the account endpoints the app calls
 * besides login and select (BackendApi): registration (RegisterActivity through
 * HttpClientUtil.postJson), password reset (FindPassWordActivity), profile updates
 * (UserInfoLoader.saveUser) and feedback (QuestionBackActivity). Tables: user, session, sms
 * (what the SMS gateway recorded), feedback.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

public class AccountApi {

	/** Fields a profile update may not set: identity, password and what is paid for or earned. */
	static final Set<String> FIXED_FIELDS = new HashSet<String>(Arrays.asList("id", "mobilePhone", "salt",
			"passWordHash", "isJoin", "activateStatus", "inviteCode", "score", "testCount", "fileList", "createDate"));

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// QRcodeActivity: the app's download QR code, a web file of the backend
		server.files().put("erweima_android.png", new StubRequest.Upload("erweima_android.png", "image/png",
				qrImage("https://www.app.example/download.html")));

		// RegisterActivity: user = JSON {mobilePhone, passWord, verifiCode, deviceToken, activateCode?}
		// -> {token, userId}; the code must be the one last texted to that phone
		server.route("api/base/yhxx/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject form = BackendApi.jsonParam(request, "user");
				String phone = form.getString("mobilePhone");
				String password = form.getString("passWord");
				if (TableStore.isEmpty(phone) || TableStore.isEmpty(password)) {
					throw new Failure("手机号和密码不能为空");
				}
				if (db.find("user", "mobilePhone", phone) != null) {
					throw new Failure("该手机号已注册");
				}
				List<JSONObject> texts = db.select("sms", BackendApi.equal("mobile", phone), null);
				String code = form.getString("verifiCode");
				if (texts.isEmpty() || TableStore.isEmpty(code)
						|| !texts.get(texts.size() - 1).getString("msg").contains(code)) {
					throw new Failure("验证码错误");
				}
				String invite = form.getString("activateCode");
				if (!TableStore.isEmpty(invite) && db.find("user", "inviteCode", invite) == null) {
					throw new Failure("邀请码不存在");
				}
				JSONObject user = new JSONObject(true);
				user.put("mobilePhone", phone);
				for (String field : new String[] { "name", "weixinNo", "gender", "occupation", "email", "zfbAccount" }) {
					user.put(field, "");
				}
				user.put("activateStatus", "0");
				user.put("isJoin", 0);
				user.put("testCount", 0);
				user.put("score", 0);
				user.put("activateCode", invite);
				user.put("deviceToken", form.getString("deviceToken"));
				user.put("salt", UUID.randomUUID().toString().substring(0, 12));
				user.put("passWordHash", BackendApi.passwordHash(user.getString("salt"), password));
				user = db.insert("user", user);
				PayApi.applyActivation(db, user.getString("id"), form.getString("deviceToken"));
				return Reply.ok("注册成功", session(db, user.getString("id"), form.getString("deviceToken")));
			}
		});

		// FindPassWordActivity: userId, pass -> the user's password is pass from now on
		server.route("api/base/yhxx/pass", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = db.find("user", "id", request.param("userId"));
				if (user == null) {
					throw new Failure("用户不存在");
				}
				if (TableStore.isEmpty(request.param("pass"))) {
					throw new Failure("新密码不能为空");
				}
				db.update("user", user.getString("id"), BackendApi.equalObject("passWordHash",
						BackendApi.passwordHash(user.getString("salt"), request.param("pass"))));
				return Reply.ok("密码修改成功", null);
			}
		});

		// UserInfoLoader.saveUser: user = JSON {id, field: value} -> the updated user
		server.route("api/base/yhxx/update", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject fields = BackendApi.jsonParam(request, "user");
				String id = fields.getString("id");
				if (db.find("user", "id", id) == null) {
					throw new Failure("用户不存在");
				}
				JSONObject change = new JSONObject(true);
				for (String key : fields.keySet()) {
					if (FIXED_FIELDS.contains(key)) {
						if (!key.equals("id")) {
							throw new Failure("不能修改" + key);
						}
					} else {
						Object value = fields.get(key);
						change.put(key, value == null ? null : value.toString());
					}
				}
				return Reply.ok("修改成功", BackendApi.publicUser(db, db.update("user", id, change)));
			}
		});

		// QuestionBackActivity: freedback = JSON {createUser, content, type} -> the stored record
		server.route("api/base/feedback/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject feedback = BackendApi.jsonParam(request, "freedback");
				if (TableStore.isEmpty(feedback.getString("content") == null ? null
						: feedback.getString("content").trim())) {
					throw new Failure("反馈内容不能为空");
				}
				feedback.remove("id");
				return Reply.ok("反馈成功，感谢您的支持", db.insert("feedback", feedback));
			}
		});
	}

	/** A QR-like picture of the text: three finder squares and modules from the text's hash. */
	static byte[] qrImage(String text) {
		int modules = 25;
		int scale = 8;
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(modules * scale, modules * scale,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random bits = new java.util.Random(text.hashCode());
		for (int my = 0; my < modules; my++) {
			for (int mx = 0; mx < modules; mx++) {
				boolean dark = finder(mx, my) || finder(modules - 1 - mx, my) || finder(mx, modules - 1 - my)
						? finderDark(mx < 8 ? mx : modules - 1 - mx, my < 8 ? my : modules - 1 - my)
						: bits.nextBoolean();
				for (int y = 0; y < scale; y++) {
					for (int x = 0; x < scale; x++) {
						image.setRGB(mx * scale + x, my * scale + y, dark ? 0x000000 : 0xFFFFFF);
					}
				}
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static boolean finder(int x, int y) {
		return x < 8 && y < 8;
	}

	private static boolean finderDark(int x, int y) {
		int ring = Math.max(Math.abs(x - 3), Math.abs(y - 3));
		return ring != 1 && ring != 4;
	}

	/** A new login session of the user: {token, userId}. */
	static JSONObject session(TableStore db, String userId, String deviceToken) {
		JSONObject session = new JSONObject(true);
		session.put("token", UUID.randomUUID().toString().replace("-", ""));
		session.put("userId", userId);
		session.put("deviceToken", deviceToken);
		db.insert("session", session);
		JSONObject data = new JSONObject(true);
		data.put("token", session.getString("token"));
		data.put("userId", userId);
		return data;
	}
}
