/*
 * Part of the stub of the app's own backend (StubServer): the wallet endpoints of
 * com.norronix.wallet (RecordFetcher, RechargeDialogFragment, WithdrawalFragment, PayPasswordDialog,
 * ChangePSWActivity, ForgetPayPSWActivity, SmsCodeSender). The balance is the user's "score"
 * (points, 100 = 1 yuan). Tables: walletRecord (one row per recharge, spend or withdrawal:
 * createUser, type, title, score (+/- points), amount (yuan)), rechargeOrder (orderNo, createUser,
 * amount, score, status "unpaid"/"paid"), withdrawal (createUser, amount, score, zfbAccount, name,
 * status "submitted"), smsCode (mobile, type, code, used). No payment is reachable here: an order
 * stays unpaid unless the app reports Alipay's 9000, which the Alipay stand-in answers only after a
 * test's own PayTask.setNextPaid(). The pay password is kept as the app sends it (the Base64 of
 * AppUtils.encodePassword), the form PayPasswordChecker sends for its check.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

/**
 * Each route checks its input in order and throws Failure at the first problem, so nothing is
 * written until every check has passed. Balance changes go through addScore on the user row and
 * are mirrored by record rows in walletRecord, whose yuan amount is derived from the points: for
 * example, -250 points is stored as "-2.50".
 */
public class WalletApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// RecordFetcher: createUser, pageIndex, pageSize -> {list, total, ...}, newest first
		server.route("api/wallet/record/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				user(db, request.param("createUser"));
				List<JSONObject> rows = new ArrayList<JSONObject>(db.select("walletRecord",
						BackendApi.equal("createUser", request.param("createUser")), null));
				Collections.reverse(rows);
				return Reply.ok("查询成功", TableStore.page(rows, request.param("pageIndex"), request.param("pageSize")));
			}
		});

		// RechargeDialogFragment: createUser, amount (yuan, at least 1), kind -> the unpaid order
		server.route("api/wallet/recharge/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("createUser"));
				BigDecimal amount = yuan(request.param("amount"));
				if (amount.compareTo(BigDecimal.ONE) < 0) {
					throw new Failure("充值金额不小于1元");
				}
				JSONObject order = new JSONObject(true);
				order.put("orderNo", TableStore.now().replaceAll("\\D", "") + (int) (Math.random() * 9000 + 1000));
				order.put("createUser", user.getString("id"));
				order.put("amount", amount.toPlainString());
				order.put("score", points(amount));
				order.put("kind", request.param("kind", ""));
				order.put("status", "unpaid");
				return Reply.ok("订单已创建", db.insert("rechargeOrder", order));
			}
		});

		// RechargeDialogFragment after Alipay answers: orderNo, resultStatus -> 9000 pays the order
		// once: the points are added and recorded; any other status leaves it unpaid
		server.route("api/wallet/recharge/notify", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject order = db.find("rechargeOrder", "orderNo", request.param("orderNo"));
				if (order == null) {
					throw new Failure("订单不存在");
				}
				if ("paid".equals(order.getString("status"))) {
					throw new Failure("订单已支付");
				}
				if (!"9000".equals(request.param("resultStatus"))) {
					throw new Failure("支付未完成");
				}
				db.update("rechargeOrder", order.getString("id"), BackendApi.equalObject("status", "paid"));
				int score = addScore(db, order.getString("createUser"), order.getIntValue("score"));
				record(db, order.getString("createUser"), "recharge", "充值", order.getIntValue("score"));
				JSONObject data = new JSONObject(true);
				data.put("orderNo", order.getString("orderNo"));
				data.put("score", score);
				return Reply.ok("充值成功", data);
			}
		});

		// WithdrawalFragment: createUser, amount (yuan), payPass -> the points are taken and the
		// withdrawal to the bound Alipay account is recorded as submitted
		server.route("api/wallet/withdrawal/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("createUser"));
				if (TableStore.isEmpty(user.getString("zfbAccount"))) {
					throw new Failure("请先绑定支付宝账号!");
				}
				if (TableStore.isEmpty(user.getString("name"))) {
					throw new Failure("请务必填写真实姓名!");
				}
				checkPayPass(user, request.param("payPass"));
				BigDecimal amount = yuan(request.param("amount"));
				if (amount.signum() <= 0) {
					throw new Failure("提现金额必须大于0");
				}
				int points = points(amount);
				if (points > user.getIntValue("score")) {
					throw new Failure("积分不足");
				}
				int score = addScore(db, user.getString("id"), -points);
				JSONObject withdrawal = new JSONObject(true);
				withdrawal.put("createUser", user.getString("id"));
				withdrawal.put("amount", amount.toPlainString());
				withdrawal.put("score", points);
				withdrawal.put("zfbAccount", user.getString("zfbAccount"));
				withdrawal.put("name", user.getString("name"));
				withdrawal.put("status", "submitted");
				withdrawal = db.insert("withdrawal", withdrawal);
				record(db, user.getString("id"), "withdrawal", "提现", -points);
				withdrawal.put("balance", score);
				return Reply.ok("提现申请已提交", withdrawal);
			}
		});

		// PayPasswordDialog, ChangePSWActivity, ForgetPayPSWActivity: id, payPass, and when one is
		// set already the SMS code (type 3) last sent to the user's phone, oldPayPass, or both
		server.route("api/wallet/paypass/update", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("id"));
				String payPass = request.param("payPass");
				if (TableStore.isEmpty(payPass)) {
					throw new Failure("支付密码不能为空");
				}
				String code = request.param("code");
				boolean hadOne = !TableStore.isEmpty(user.getString("payPass"));
				if (hadOne && (TableStore.isEmpty(code) || request.param("oldPayPass") != null)
						&& !user.getString("payPass").trim().equals(request.param("oldPayPass", "").trim())) {
					throw new Failure("原支付密码错误");
				}
				if (!TableStore.isEmpty(code)) {
					useCode(db, user.getString("mobilePhone"), code);
				}
				db.update("user", user.getString("id"), BackendApi.equalObject("payPass", payPass));
				return Reply.ok(hadOne ? "支付密码修改成功" : "支付密码设置成功", null);
			}
		});

		// SmsCodeSender: mobilePhone, type ("3" = pay password) -> a 6-digit code is texted (sms)
		server.route("api/wallet/smscode/send", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				String phone = request.param("mobilePhone");
				if (TableStore.isEmpty(phone) || db.find("user", "mobilePhone", phone) == null) {
					throw new Failure("该手机号未注册");
				}
				String code = String.valueOf((int) (Math.random() * 900000) + 100000);
				JSONObject row = new JSONObject(true);
				row.put("mobile", phone);
				row.put("type", request.param("type", ""));
				row.put("code", code);
				row.put("used", false);
				db.insert("smsCode", row);
				JSONObject sms = new JSONObject(true);
				sms.put("mobile", phone);
				sms.put("msg", "您的支付密码验证码是" + code + "，请勿告诉他人。");
				db.insert("sms", sms);
				return Reply.ok("验证码已发送", null);
			}
		});
	}

	/** Adds a row to the user's records (also for spends elsewhere): score is + or - points. */
	static void record(TableStore db, String userId, String type, String title, int score) {
		JSONObject record = new JSONObject(true);
		record.put("createUser", userId);
		record.put("type", type);
		record.put("title", title);
		record.put("score", score);
		record.put("amount", new BigDecimal(score).movePointLeft(2).toPlainString());
		db.insert("walletRecord", record);
	}

	private static int addScore(TableStore db, String userId, int points) {
		JSONObject user = db.find("user", "id", userId);
		int score = user.getIntValue("score") + points;
		db.update("user", userId, BackendApi.equalObject("score", score));
		return score;
	}

	private static void checkPayPass(JSONObject user, String payPass) throws Failure {
		if (TableStore.isEmpty(user.getString("payPass"))) {
			throw new Failure("请先设置支付密码");
		}
		if (payPass == null || !user.getString("payPass").trim().equals(payPass.trim())) {
			throw new Failure("支付密码错误");
		}
	}

	/** The last unused code texted to the phone must be this one; it is used up. */
	private static void useCode(TableStore db, String phone, String code) throws Failure {
		List<JSONObject> codes = db.select("smsCode", BackendApi.equal("mobile", phone), null);
		JSONObject last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
		if (last == null || last.getBooleanValue("used") || !code.equals(last.getString("code"))) {
			throw new Failure("验证码错误");
		}
		db.update("smsCode", last.getString("id"), BackendApi.equalObject("used", true));
	}

	private static JSONObject user(TableStore db, String id) throws Failure {
		JSONObject user = db.find("user", "id", id);
		if (user == null) {
			throw new Failure("用户不存在");
		}
		return user;
	}

	private static BigDecimal yuan(String text) throws Failure {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			throw new Failure("金额错误");
		}
	}

	private static int points(BigDecimal yuan) {
		return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}
}
