/*
 * Part of the stub of the app's own backend (StubServer): the activation and WeChat-order endpoints
 * of PayActiveActivity, AgentPayActivity and PayFragment. Tables: activation (one row per paid
 * activation: createUser, deviceToken, isJoin; applied to whoever logs in or registers on that
 * device), wxorder (WeChat unified orders: orderNo, body,
 * total_fee, trade_state). No WeChat Pay is reachable here, so an order stays NOTPAY unless a
 * test's own call changes its row.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

/**
 * Registers three routes on the stub server's shared TableStore. Activation checks the paying user
 * and the isJoin value, stores an activation row, then compares the device with each user's latest
 * session device to mark users active through activate. Unified order stores a NOTPAY wxorder row
 * and returns app-pay fields signed with the configured key. Order query reads that row back
 * unchanged. applyActivation replays a device's newest activation row onto a given user.
 */
public class PayApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// userActivateUrl: createUser, deviceToken, isJoin ("1" agent, "0" user). Records the
		// activation; the user (own device) or the users last logged in on that device become
		// active with that kind.
		server.route("api/base/yhxx/activate", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				final String device = request.param("deviceToken", "");
				String isJoin = request.param("isJoin", "");
				if (db.find("user", "id", request.param("createUser")) == null) {
					throw new Failure("用户不存在");
				}
				if (TableStore.isEmpty(device) || !(isJoin.equals("0") || isJoin.equals("1"))) {
					throw new Failure("参数错误");
				}
				JSONObject activation = new JSONObject(true);
				activation.put("createUser", request.param("createUser"));
				activation.put("deviceToken", device);
				activation.put("isJoin", isJoin);
				db.insert("activation", activation);
				Map<String, String> lastDevice = lastDevices(db);
				if (device.equals(lastDevice.get(request.param("createUser")))) {
					// the user's own device (PayActiveActivity, the upgrade)
					activate(db, request.param("createUser"), isJoin);
				} else {
					// another device (agent entry): the users last logged in there; a later login or
					// registration there applies it too (applyActivation)
					for (Map.Entry<String, String> entry : lastDevice.entrySet()) {
						if (device.equals(entry.getValue())) {
							activate(db, entry.getKey(), isJoin);
						}
					}
				}
				return Reply.ok("激活成功", null);
			}
		});

		// WeChat unified order: body, detail, attach, total_fee (fen) -> the pay request's fields
		// and the order's number; the order is stored unpaid (NOTPAY).
		server.route("api/biz/wxpay/unifiedorder", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				int fee;
				try {
					fee = Integer.parseInt(request.param("total_fee", ""));
				} catch (NumberFormatException e) {
					throw new Failure("金额错误");
				}
				if (fee <= 0 || TableStore.isEmpty(request.param("body"))) {
					throw new Failure("参数错误");
				}
				JSONObject wx = server.config().getJSONObject("wxpay");
				JSONObject order = new JSONObject(true);
				order.put("orderNo", TableStore.now().replaceAll("\\D", "") + (int) (Math.random() * 9000 + 1000));
				order.put("body", request.param("body"));
				order.put("detail", request.param("detail"));
				order.put("attach", request.param("attach"));
				order.put("total_fee", fee);
				order.put("trade_state", "NOTPAY");
				// WeChat Pay's unified-order API issues the prepay id; here it is made up locally
				// as "wx" plus a random UUID, and no request leaves this server.
				order.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
				order = db.insert("wxorder", order);

				JSONObject pay = new JSONObject(true);
				pay.put("appid", wx.getString("appid"));
				pay.put("partnerid", wx.getString("mch_id"));
				pay.put("prepayid", order.getString("prepayid"));
				pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
				pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				pay.put("package", "Sign=WXPay");
				pay.put("sign", sign(pay, wx.getString("key")));
				pay.put("orderNo", order.getString("orderNo"));
				return Reply.ok("下单成功", pay);
			}
		});

		// WeChat order query: orderNo -> {orderNo, total_fee, trade_state}
		server.route("api/biz/wxpay/orderquery", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject order = db.find("wxorder", "orderNo", request.param("orderNo"));
				if (order == null) {
					throw new Failure("订单不存在");
				}
				JSONObject state = new JSONObject(true);
				state.put("orderNo", order.getString("orderNo"));
				state.put("total_fee", order.get("total_fee"));
				state.put("trade_state", order.getString("trade_state"));
				return Reply.ok("查询成功", state);
			}
		});
	}

	/** The newest activation paid for this device, if any, applied to the user logging in or registering there. */
	static void applyActivation(TableStore db, String userId, String device) {
		List<JSONObject> paid = db.select("activation", BackendApi.equal("deviceToken", device), null);
		if (!TableStore.isEmpty(device) && !paid.isEmpty()) {
			activate(db, userId, paid.get(paid.size() - 1).getString("isJoin"));
		}
	}

	/**
	 * The user becomes active with that kind (isJoin "1" an agent, "0" a user; an agent stays one);
	 * a new agent gets an invite code that others register with.
	 */
	private static void activate(TableStore db, String userId, String isJoin) {
		JSONObject user = db.find("user", "id", userId);
		if (user == null) {
			return;
		}
		JSONObject fields = new JSONObject(true);
		fields.put("activateStatus", "1");
		fields.put("isJoin", Math.max(user.getIntValue("isJoin"), Integer.parseInt(isJoin)));
		if (fields.getIntValue("isJoin") == 1 && TableStore.isEmpty(user.getString("inviteCode"))) {
			int code = 100000 + Integer.parseInt(userId.replaceAll("\\D", "0")) % 900000;
			while (db.find("user", "inviteCode", String.valueOf(code)) != null) {
				code = code == 999999 ? 100000 : code + 1;
			}
			fields.put("inviteCode", String.valueOf(code));
		}
		db.update("user", userId, fields);
	}

	/** Each user's most recent login device: userId -> deviceToken. */
	private static Map<String, String> lastDevices(TableStore db) {
		Map<String, String> lastDevice = new LinkedHashMap<String, String>();
		for (JSONObject session : db.select("session", new HashMap<String, String>(), null)) {
			lastDevice.put(session.getString("userId"), session.getString("deviceToken"));
		}
		return lastDevice;
	}

	/** WeChat's MD5 signature: the fields sorted by name as k=v&..., then &key=the merchant key. */
	private static String sign(JSONObject fields, String key) {
		List<String> names = new ArrayList<String>(fields.keySet());
		Collections.sort(names);
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append(name).append('=').append(fields.getString(name)).append('&');
		}
		text.append("key=").append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
