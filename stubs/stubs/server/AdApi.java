/*
 * Part of the stub of the app's own backend (StubServer): red-packet ads and their claims, paying
 * points with the pay password, managers' review of ads, and group pinning (LuckyMoneyHelper,
 * PayPasswordChecker, AdReviewHelper, TopRequest). Tables: ad (id, name, content, weixin,
 * createUser, num packets sharing score points, status "1" new / "2" passed / "3" deleted),
 * adRecord (adId, createUser, userName, score, createDate: one claim), and the user's "score"
 * (points) and "payPass" (kept as the app sends it, see WalletApi); a user row with manager "1"
 * is a manager. Spends and claims are written to the wallet records (WalletApi.record).
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

public class AdApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// LuckyMoneyHelper: adId, userId -> {score (the points got, -1 when all are gone),
		// recordList}. One claim per user; each packet is score / num points, the last one
		// takes the rest; the points go to the claimer's balance.
		server.route("api/base/ad/claim", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("userId"));
				JSONObject ad = db.find("ad", "id", request.param("adId"));
				if (ad == null || "3".equals(ad.getString("status"))) {
					throw new Failure("红包不存在");
				}
				synchronized (AdApi.class) {
					List<JSONObject> records = db.select("adRecord", BackendApi.equal("adId", ad.getString("id")), null);
					for (JSONObject record : records) {
						if (user.getString("id").equals(record.getString("createUser"))) {
							throw new Failure("您已经抢过这个红包了");
						}
					}
					int num = ad.getIntValue("num");
					int total = ad.getIntValue("score");
					JSONObject data = new JSONObject(true);
					if (num <= 0 || records.size() >= num) {
						data.put("score", -1);
						data.put("recordList", BackendApi.array(records));
						return Reply.ok("手慢了,红包已抢完!", data);
					}
					int points = records.size() == num - 1 ? total - (total / num) * (num - 1) : total / num;
					JSONObject record = new JSONObject(true);
					record.put("adId", ad.getString("id"));
					record.put("createUser", user.getString("id"));
					record.put("userName", TableStore.isEmpty(user.getString("name")) ? user.getString("mobilePhone") : user.getString("name"));
					record.put("score", String.valueOf(points));
					record.put("createDate", TableStore.now());
					db.insert("adRecord", record);
					db.update("user", user.getString("id"), BackendApi.equalObject("score", user.getIntValue("score") + points));
					WalletApi.record(db, user.getString("id"), "luckymoney", "抢红包", points);
					data.put("score", points);
					data.put("recordList", BackendApi.array(db.select("adRecord", BackendApi.equal("adId", ad.getString("id")), null)));
					return Reply.ok("抢到" + points + "积分", data);
				}
			}
		});

		// AdReviewHelper: id, status ("2" pass, "3" delete), userId -> only a manager may
		server.route("api/base/ad/status", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("userId"));
				if (!"1".equals(user.getString("manager"))) {
					throw new Failure("只有管理员可以审核");
				}
				String status = request.param("status", "");
				if (!status.equals("2") && !status.equals("3")) {
					throw new Failure("参数错误");
				}
				JSONObject ad = db.find("ad", "id", request.param("id"));
				if (ad == null) {
					throw new Failure("红包不存在");
				}
				db.update("ad", ad.getString("id"), BackendApi.equalObject("status", status));
				return Reply.ok(status.equals("2") ? "审核通过" : "已删除", null);
			}
		});

		// PayPasswordChecker: userId, payPass, score -> the password must be the user's and the
		// balance cover the score; the points are taken -> {score: the new balance}
		server.route("api/base/score/pay", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("userId"));
				String stored = user.getString("payPass");
				if (TableStore.isEmpty(stored)) {
					throw new Failure("请先设置支付密码");
				}
				if (!stored.trim().equals(request.param("payPass", "").trim())) {
					throw new Failure("支付密码错误");
				}
				int points;
				try {
					points = Integer.parseInt(request.param("score", ""));
				} catch (NumberFormatException e) {
					throw new Failure("金额错误");
				}
				if (points <= 0) {
					throw new Failure("金额错误");
				}
				synchronized (AdApi.class) {
					int balance = db.find("user", "id", user.getString("id")).getIntValue("score");
					if (points > balance) {
						throw new Failure("余额不足，请先到我的金库充值!");
					}
					db.update("user", user.getString("id"), BackendApi.equalObject("score", balance - points));
					WalletApi.record(db, user.getString("id"), "spend", "塞红包", -points);
					return Reply.ok("支付成功", BackendApi.equalObject("score", balance - points));
				}
			}
		});

		// TopRequest: id, topStatus (a whole number above the group's current one), userId -> the
		// group's owner raises its pin
		server.route("api/base/group/top", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject user = user(db, request.param("userId"));
				JSONObject group = db.find("group", "id", request.param("id"));
				if (group == null) {
					throw new Failure("群不存在");
				}
				if (!user.getString("id").equals(group.getString("createUser"))) {
					throw new Failure("只能置顶自己的群");
				}
				int top;
				int current;
				try {
					top = Integer.parseInt(request.param("topStatus", ""));
					current = TableStore.isEmpty(group.getString("topStatus")) ? 0 : Integer.parseInt(group.getString("topStatus"));
				} catch (NumberFormatException e) {
					throw new Failure("参数错误");
				}
				if (top <= current) {
					throw new Failure("参数错误");
				}
				return Reply.ok("置顶成功", db.update("group", group.getString("id"),
						BackendApi.equalObject("topStatus", String.valueOf(top))));
			}
		});
	}

	private static JSONObject user(TableStore db, String id) throws Failure {
		JSONObject user = db.find("user", "id", id);
		if (user == null) {
			throw new Failure("请先登录");
		}
		return user;
	}
}
