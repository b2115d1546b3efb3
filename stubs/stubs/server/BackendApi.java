/*
 * Part of the stub of the app's own backend (StubServer): its API endpoints, by the paths of
 * com.norronix.app.ApiConfig (relative to the base URL). Each reads the parameters its callers in
 * the app send and answers the data they read. Tables: classify (categories: id, name, parentId,
 * picUrl), desc (banner and share texts by type), user, session (login tokens), clickCount,
 * userCount, file (uploaded files' records; their bytes are served by StubServer), sms.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

public class BackendApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();
		AccountApi.install(server);
		PayApi.install(server);
		BrowseApi.install(server);
		SectionApi.install(server);
		FansApi.install(server);
		WalletApi.install(server);
		AdApi.install(server);

		// TypeItemLoader: parentId -> [{id, name, picUrl}] (0 = the home grid's categories)
		server.route("api/base/classify/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				return Reply.ok("查询成功", array(db.select("classify",
						equal("parentId", request.param("parentId", "0")), null)));
			}
		});

		// banner and share links: type 2 life banners, 3 share link, 4 work banners -> [{desc}]
		server.route("api/base/desc/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				return Reply.ok("查询成功", array(db.select("desc", equal("type", request.param("type")), null)));
			}
		});

		// users by id or mobilePhone -> [user]
		server.route("api/base/yhxx/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				Map<String, String> filter = new LinkedHashMap<String, String>();
				for (String key : new String[] { "id", "mobilePhone" }) {
					if (request.param(key) != null) {
						filter.put(key, request.param(key));
					}
				}
				if (filter.isEmpty()) {
					throw new Failure("缺少查询条件");
				}
				JSONArray users = new JSONArray();
				for (JSONObject user : db.select("user", filter, null)) {
					users.add(publicUser(db, user));
				}
				return Reply.ok("查询成功", users);
			}
		});

		// LoginActivity: userName (mobile phone), passWord, deviceToken -> {token, userId, user}
		server.route("api/base/yhxx/auth", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				String phone = request.param("userName", "");
				String password = request.param("passWord", "");
				JSONObject user = db.find("user", "mobilePhone", phone);
				if (user == null || !passwordHash(user.getString("salt"), password).equals(user.getString("passWordHash"))) {
					throw new Failure("用户名或密码错误");
				}
				PayApi.applyActivation(db, user.getString("id"), request.param("deviceToken", ""));
				JSONObject data = AccountApi.session(db, user.getString("id"), request.param("deviceToken"));
				data.put("user", publicUser(db, db.find("user", "id", user.getString("id"))));
				return Reply.ok("登录成功", data);
			}
		});

		// ClickCountReporter: clickCount = JSON {name, type, createUser} -> the stored record
		server.route("api/base/clickcount/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				return Reply.ok("保存成功", db.insert("clickCount", jsonParam(request, "clickCount")));
			}
		});

		// AddUserCountAction (after a login): userCount = JSON {createUser, deviceToken}
		server.route("api/base/usercount/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				return Reply.ok("保存成功", db.insert("userCount", jsonParam(request, "userCount")));
			}
		});

		// FileUtils/QrCodeUploader: file = JSON FileBean {name, mkPath, foreignId, stlx, suffix},
		// fileStream = the bytes, createUser -> the file record; served at webBaseUrl() + its url
		server.route("api/base/file/upload", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				StubRequest.Upload upload = request.uploads().get("fileStream");
				if (upload == null) {
					throw new Failure("文件为空");
				}
				JSONObject file = jsonParam(request, "file");
				file.remove("id");
				file.put("createUser", request.param("createUser"));
				if ("USERAVATAR".equals(file.getString("mkPath")) && !TableStore.isEmpty(file.getString("foreignId"))) {
					// a new avatar replaces the user's earlier one
					for (Object old : files(db, file.getString("foreignId"))) {
						if ("USERAVATAR".equals(((JSONObject) old).getString("mkPath"))) {
							db.delete("file", ((JSONObject) old).getString("id"));
							server.files().remove(((JSONObject) old).getString("url"));
						}
					}
				}
				file = db.insert("file", file);
				String suffix = TableStore.isEmpty(file.getString("suffix")) ? "" : "." + file.getString("suffix");
				file = db.update("file", file.getString("id"), equalObject("url",
						"FILE/" + file.getString("mkPath") + "/" + file.getString("id") + suffix));
				String type = suffix.equals(".png") ? "image/png"
						: suffix.matches("\\.jpe?g") ? "image/jpeg" : upload.contentType;
				server.files().put(file.getString("url"), new StubRequest.Upload(file.getString("name"), type, upload.bytes));
				return Reply.ok("上传成功", file);
			}
		});

		// FileUtils.deleteFile: id -> the record and its bytes are gone
		server.route("api/base/file/delete", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject file = db.find("file", "id", request.param("id"));
				if (file == null || !db.delete("file", file.getString("id"))) {
					throw new Failure("文件不存在");
				}
				server.files().remove(file.getString("url"));
				return Reply.ok("删除成功", null);
			}
		});

		// SMS gateway (ApiConfig.verificode_*): type=send, ua, pwd, gwid, mobile, msg (a gb2312 form);
		// records it and answers as a gateway does, in plain text: "1" sent, "-1" wrong account,
		// "-2" wrong parameters (HttpClientUtil.postForm counts only "1" as sent)
		server.route("api/sms/send", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject account = server.config().getJSONObject("sms");
				if (account == null || !account.getString("ua").equals(request.param("ua"))
						|| !account.getString("pwd").equals(request.param("pwd"))
						|| !account.getString("gwid").equals(request.param("gwid"))) {
					return Reply.text("-1");
				}
				if (!"send".equals(request.param("type")) || TableStore.isEmpty(request.param("mobile"))
						|| TableStore.isEmpty(request.param("msg"))) {
					return Reply.text("-2");
				}
				JSONObject sms = new JSONObject(true);
				sms.put("mobile", request.param("mobile"));
				sms.put("msg", request.param("msg"));
				// The message only goes into this stub's sms table and is never delivered to the
				// mobile number, unlike a real SMS gateway, which sends it to that phone.
				db.insert("sms", sms);
				return Reply.text("1");
			}
		});
	}

	/** The user as the app sees it: without the password fields, with its files as fileList. */
	static JSONObject publicUser(TableStore db, JSONObject user) {
		JSONObject copy = (JSONObject) user.clone();
		copy.remove("salt");
		copy.remove("passWordHash");
		JSONArray files = files(db, user.getString("id"));
		if (!files.isEmpty() || !copy.containsKey("fileList")) {
			copy.put("fileList", files);
		}
		return copy;
	}

	/** The check of a post's fields that an endpoint makes before it stores the post. */
	interface PostCheck {
		void verify(JSONObject post) throws Failure;
	}

	/** A new post (BrowseApi's and FansApi's): stored unless its id is taken, without a laudCount of its own. */
	static JSONObject insertPost(TableStore db, String table, JSONObject post) throws Failure {
		if (!TableStore.isEmpty(post.getString("id")) && db.find(table, "id", post.getString("id")) != null) {
			throw new Failure("信息已存在");
		}
		post.remove("laudCount");
		return db.insert(table, post);
	}

	/**
	 * An edited post (with its id) of the table: only its creator may change it, it must pass the
	 * check, and the kept fields stay as stored -> the stored post.
	 */
	static JSONObject updateOwnPost(TableStore db, String table, JSONObject post, PostCheck check, String... kept)
			throws Failure {
		JSONObject stored = db.find(table, "id", post.getString("id"));
		if (stored == null) {
			throw new Failure("信息不存在");
		}
		if (!stored.getString("createUser").equals(post.getString("createUser"))) {
			throw new Failure("只能修改自己发布的信息");
		}
		check.verify(post);
		for (String field : kept) {
			post.remove(field);
		}
		return db.update(table, stored.getString("id"), post);
	}

	/**
	 * A like of the post with the request's id by its createUser, kept in laudTable as {idField,
	 * createUser}: one per user and post -> {id, laudCount}.
	 */
	static JSONObject laudPost(TableStore db, String table, String laudTable, String idField, StubRequest request)
			throws Failure {
		String id = request.param("id");
		String user = request.param("createUser");
		if (db.find(table, "id", id) == null) {
			throw new Failure("信息不存在");
		}
		if (TableStore.isEmpty(user) || db.find("user", "id", user) == null) {
			throw new Failure("请先登录");
		}
		Map<String, String> mine = equal(idField, id);
		mine.put("createUser", user);
		if (!db.select(laudTable, mine, null).isEmpty()) {
			throw new Failure("您已经赞过了");
		}
		JSONObject laud = new JSONObject(true);
		laud.put(idField, id);
		laud.put("createUser", user);
		db.insert(laudTable, laud);
		JSONObject counts = new JSONObject(true);
		counts.put("id", id);
		counts.put("laudCount", laudCount(db, laudTable, idField, id));
		return counts;
	}

	/**
	 * The posts newest first (they are stored oldest first), paged by the request's pageIndex and
	 * pageSize, each with its laudCount (of laudTable, by idField) and its fileList.
	 */
	static JSONObject postPage(TableStore db, List<JSONObject> posts, String laudTable, String idField, StubRequest request) {
		Collections.reverse(posts);
		JSONObject page = TableStore.page(posts, request.param("pageIndex"), request.param("pageSize"));
		JSONArray list = page.getJSONArray("list");
		for (int i = 0; i < list.size(); i++) {
			JSONObject post = list.getJSONObject(i);
			post.put("laudCount", laudCount(db, laudTable, idField, post.getString("id")));
			post.put("fileList", files(db, post.getString("id")));
		}
		return page;
	}

	/** How many likes of laudTable name the post by idField, as the text the app reads. */
	static String laudCount(TableStore db, String laudTable, String idField, String id) {
		return String.valueOf(db.select(laudTable, equal(idField, id), null).size());
	}

	/** The comments with their writer's name as userName, paged by the request's pageIndex and pageSize. */
	static JSONObject commentPage(TableStore db, List<JSONObject> comments, StubRequest request) {
		for (JSONObject comment : comments) {
			JSONObject user = db.find("user", "id", comment.getString("createUser"));
			comment.put("userName", user == null ? "" : user.getString("name"));
		}
		return TableStore.page(comments, request.param("pageIndex"), request.param("pageSize"));
	}

	/** The file records whose foreignId is the id (a post's, group's, user's or authentication's files), a user's avatar first. */
	static JSONArray files(TableStore db, String foreignId) {
		List<JSONObject> files = db.select("file", equal("foreignId", foreignId), null);
		for (JSONObject file : files) {
			if ("USERAVATAR".equals(file.getString("mkPath"))) {
				// the screens show an avatar only as the first file
				files.remove(file);
				files.add(0, file);
				break;
			}
		}
		return array(files);
	}

	/** Whether the keyword is empty or stands in one of the row's fields. */
	static boolean contains(JSONObject row, String keyword, String... fields) {
		if (keyword.length() == 0) {
			return true;
		}
		for (String field : fields) {
			String value = row.getString(field);
			if (value != null && value.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	static String passwordHash(String salt, String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A parameter that holds a JSON object (the app posts records that way). */
	static JSONObject jsonParam(StubRequest request, String name) throws Failure {
		try {
			JSONObject value = JSON.parseObject(request.param(name));
			if (value != null) {
				return value;
			}
		} catch (JSONException e) {
			// answered below
		}
		throw new Failure("参数错误: " + name);
	}

	static Map<String, String> equal(String field, String value) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(field, value);
		return map;
	}

	static JSONObject equalObject(String field, Object value) {
		JSONObject object = new JSONObject(true);
		object.put(field, value);
		return object;
	}

	static JSONArray array(List<JSONObject> rows) {
		return new JSONArray(new java.util.ArrayList<Object>(rows));
	}
}
