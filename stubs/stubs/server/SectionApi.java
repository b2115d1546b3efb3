/*
 * Part of the stub of the app's own backend (StubServer): the endpoints of the section screens,
 * the user centre and the seller authentication. Tables: classifyData and classifyComment
 * (BrowseApi's posts and their comments), typeData and typeComment (FansApi's fan posts and their
 * comments), classifyLaud / typeLaud (likes, as BrowseApi and FansApi keep them), infoReport
 * (reports of posts: infoId, type, createUser), userLaud (likes "1" and reports "2" of users:
 * userId, type, createUser), authen (seller authentications: sellerName, sellerSfz, sellerPhone,
 * sellerWeixin, sellerWeb, sellertyshxydm, sellerMonery, sellerStatus, createUser) and ad /
 * adRecord (a post's red packets and their claims: ad.classifyDataId is the post's id). It adds
 * to BrowseApi's classifydata/insert (the post's red packets) and group/select (the filters).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

/**
 * Adds section, comment, like, report, user-like and seller-authentication routes over the shared
 * TableStore, and wraps two existing routes. For classifydata/insert and group/select it takes the
 * endpoint already routed at that path before replacing it, so BrowseApi's routes must be
 * installed first; the wrappers then call the saved endpoint. Red packets left for a post are its
 * ad's num minus its adRecord claims, never below zero: an ad with num 5 and 2 claims counts 3
 * toward its classify2 total. Likes and reports are one row per user and entry; a repeated user
 * like or report deletes the earlier row instead.
 */
public class SectionApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// SectionActivity: classify1 -> [{classify2, surplusNum}]: the red packets not yet claimed
		// in the posts of each sub-type
		server.route("api/base/section/types", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				if (TableStore.isEmpty(request.param("classify1"))) {
					throw new Failure("缺少查询条件");
				}
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				for (JSONObject post : db.select("classifyData", BackendApi.equal("classify1", request.param("classify1")), null)) {
					JSONObject ad = db.find("ad", "classifyDataId", post.getString("id"));
					String type = post.getString("classify2");
					int left = ad == null ? 0 : Math.max(0, ad.getIntValue("num") - claims(db, ad.getString("id")).size());
					counts.put(type, (counts.containsKey(type) ? counts.get(type) : 0) + left);
				}
				JSONArray types = new JSONArray();
				for (Map.Entry<String, Integer> entry : counts.entrySet()) {
					JSONObject type = new JSONObject(true);
					type.put("classify2", entry.getKey());
					type.put("surplusNum", entry.getValue());
					types.add(type);
				}
				return Reply.ok("查询成功", types);
			}
		});

		// SectionActivity (classify1, classify2, keyword), MyMessageFragment (createUser); userId,
		// pageIndex, pageSize -> {list: [post with laudCount, report, commentCount, createTime,
		// fileList, adList (isRecord for userId, recordList)], total, ...}, newest first
		server.route("api/base/section/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				Map<String, String> filter = new LinkedHashMap<String, String>();
				for (String key : new String[] { "classify1", "classify2", "createUser" }) {
					if (!TableStore.isEmpty(request.param(key))) {
						filter.put(key, request.param(key));
					}
				}
				final String keyword = request.param("keyword", "").trim();
				List<JSONObject> rows = db.select("classifyData", filter, new TableStore.Filter() {
					@Override
					public boolean accept(JSONObject row) {
						return keyword.length() == 0 || text(row, "name").contains(keyword) || text(row, "bz").contains(keyword)
								|| text(row, "address").contains(keyword);
					}
				});
				Collections.reverse(rows);
				JSONObject page = TableStore.page(rows, request.param("pageIndex"), request.param("pageSize"));
				JSONArray list = page.getJSONArray("list");
				for (int i = 0; i < list.size(); i++) {
					JSONObject post = list.getJSONObject(i);
					String id = post.getString("id");
					post.put("laudCount", BackendApi.laudCount(db, "classifyLaud", "classifyDataId", id));
					post.put("report", reports(db, id, "1"));
					post.put("commentCount", db.select("classifyComment", BackendApi.equal("classifyDataId", id), null).size());
					post.put("createTime", post.getString("createDate"));
					post.put("fileList", BackendApi.files(db, id));
					JSONObject ad = db.find("ad", "classifyDataId", id);
					if (ad != null) {
						List<JSONObject> records = claims(db, ad.getString("id"));
						String isRecord = "0";
						for (JSONObject record : records) {
							if (record.getString("createUser").equals(request.param("userId"))) {
								isRecord = "1";
							}
						}
						ad.put("isRecord", isRecord);
						ad.put("recordList", BackendApi.array(records));
						post.put("adList", ad);
					}
				}
				return Reply.ok("查询成功", page);
			}
		});

		// CreateInfoActivity (section): BrowseApi's insert, then the red packets of the "ad"
		// parameter (JSON {createUser, name, num, score, type, weixin}) go with the new post
		final Endpoint insertPost = server.endpoint("api/base/classifydata/insert");
		server.route("api/base/classifydata/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject ad = TableStore.isEmpty(request.param("ad")) ? null : BackendApi.jsonParam(request, "ad");
				if (ad != null && ad.getIntValue("num") <= 0) {
					throw new Failure("请先插入红包");
				}
				Reply reply = insertPost.handle(request);
				if (ad != null) {
					ad.remove("id");
					ad.put("classifyDataId", ((JSONObject) reply.data).getString("id"));
					ad.put("status", "1");
					db.insert("ad", ad);
				}
				return reply;
			}
		});

		// WeixinGroupFragment (GroupLoader): BrowseApi's group list, and with industry, city,
		// groupClassify or status only the user's groups whose field has that value (the city is
		// the name that CreateGroupActivity stores as cityId; status "1" pending, "2" passed, "3"
		// refused)
		final Endpoint selectGroups = server.endpoint("api/base/group/select");
		server.route("api/base/group/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				final Map<String, String> filter = new LinkedHashMap<String, String>();
				for (String key : new String[] { "industry", "city", "groupClassify", "status" }) {
					if (!TableStore.isEmpty(request.param(key))) {
						filter.put(key.equals("city") ? "cityId" : key, request.param(key));
					}
				}
				if (filter.isEmpty()) {
					return selectGroups.handle(request);
				}
				if (!TableStore.isEmpty(request.param("userId"))) {
					filter.put("createUser", request.param("userId"));
				}
				List<JSONObject> rows = db.select("group", filter, null);
				Collections.reverse(rows);
				JSONObject page = TableStore.page(rows, request.param("pageIndex"), request.param("pageSize"));
				JSONArray list = page.getJSONArray("list");
				for (int i = 0; i < list.size(); i++) {
					list.getJSONObject(i).put("fileList", BackendApi.files(db, list.getJSONObject(i).getString("id")));
				}
				return Reply.ok("查询成功", page);
			}
		});

		// CommentListAdapter: id, type ("1" post, "2" fan post), pageIndex, pageSize ->
		// {list: [comment with userName], total}, newest first
		server.route("api/base/comment/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				String id = request.param("id");
				if (TableStore.isEmpty(id)) {
					throw new Failure("缺少查询条件");
				}
				boolean post = !"2".equals(request.param("type"));
				List<JSONObject> rows = db.select(post ? "classifyComment" : "typeComment",
						BackendApi.equal(post ? "classifyDataId" : "typeDataId", id), null);
				Collections.reverse(rows);
				return Reply.ok("查询成功", BackendApi.commentPage(db, rows, request));
			}
		});

		// CommentHelper: comment = JSON {content, infoId, createUser}, type
		server.route("api/base/comment/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject comment = BackendApi.jsonParam(request, "comment");
				boolean post = !"2".equals(request.param("type"));
				if (TableStore.isEmpty(comment.getString("content"))) {
					throw new Failure("评论不能为空");
				}
				String infoId = comment.getString("infoId");
				if (db.find(post ? "classifyData" : "typeData", "id", infoId) == null) {
					throw new Failure("信息不存在");
				}
				user(db, comment.getString("createUser"));
				JSONObject row = new JSONObject(true);
				row.put("content", comment.getString("content"));
				row.put(post ? "classifyDataId" : "typeDataId", infoId);
				row.put("createUser", comment.getString("createUser"));
				return Reply.ok("评论成功", db.insert(post ? "classifyComment" : "typeComment", row));
			}
		});

		// ActionMenu: id, type ("1" post, "2" fan post), action ("1" like, "2" report),
		// createUser -> one of each per user and entry; {laudCount, reportCount}
		server.route("api/base/info/action", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				String id = request.param("id");
				String type = "2".equals(request.param("type")) ? "2" : "1";
				boolean post = type.equals("1");
				if (db.find(post ? "classifyData" : "typeData", "id", id) == null) {
					throw new Failure("信息不存在");
				}
				String user = request.param("createUser");
				user(db, user);
				boolean laud = !"2".equals(request.param("action"));
				String table = laud ? (post ? "classifyLaud" : "typeLaud") : "infoReport";
				Map<String, String> mine = laud ? BackendApi.equal(post ? "classifyDataId" : "typeDataId", id)
						: BackendApi.equal("infoId", id);
				if (!laud) {
					mine.put("type", type);
				}
				mine.put("createUser", user);
				if (!db.select(table, mine, null).isEmpty()) {
					throw new Failure(laud ? "您已经赞过了" : "您已经举报过了");
				}
				db.insert(table, new JSONObject(new LinkedHashMap<String, Object>(mine)));
				JSONObject counts = new JSONObject(true);
				counts.put("laudCount", db.select(post ? "classifyLaud" : "typeLaud",
						BackendApi.equal(post ? "classifyDataId" : "typeDataId", id), null).size());
				counts.put("reportCount", reports(db, id, type));
				return Reply.ok(laud ? "点赞成功" : "举报成功", counts);
			}
		});

		// UserCentreActivity (LaudCountLoader): userId -> [{type "1" likes / "2" reports, usercount}]
		server.route("api/base/userlaud/count", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				if (TableStore.isEmpty(request.param("userId"))) {
					throw new Failure("缺少查询条件");
				}
				JSONArray counts = new JSONArray();
				for (String type : new String[] { "1", "2" }) {
					Map<String, String> filter = BackendApi.equal("userId", request.param("userId"));
					filter.put("type", type);
					JSONObject count = new JSONObject(true);
					count.put("type", type);
					count.put("usercount", String.valueOf(db.select("userLaud", filter, null).size()));
					counts.add(count);
				}
				return Reply.ok("查询成功", counts);
			}
		});

		// UserCentreActivity (LaudRequester): userId, type ("1" like, "2" report), createUser ->
		// a second one takes the first back; data true when added, false when taken back
		server.route("api/base/userlaud/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				if (db.find("user", "id", request.param("userId")) == null) {
					throw new Failure("用户不存在");
				}
				user(db, request.param("createUser"));
				Map<String, String> mine = BackendApi.equal("userId", request.param("userId"));
				mine.put("type", "2".equals(request.param("type")) ? "2" : "1");
				mine.put("createUser", request.param("createUser"));
				List<JSONObject> given = db.select("userLaud", mine, null);
				if (!given.isEmpty()) {
					db.delete("userLaud", given.get(0).getString("id"));
					return Reply.ok("已取消", false);
				}
				db.insert("userLaud", new JSONObject(new LinkedHashMap<String, Object>(mine)));
				return Reply.ok("操作成功", true);
			}
		});

		// AuthenLoader: createUser -> [authentication with fileList] (empty when none)
		server.route("api/base/authen/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				if (TableStore.isEmpty(request.param("createUser"))) {
					throw new Failure("缺少查询条件");
				}
				List<JSONObject> rows = db.select("authen", BackendApi.equal("createUser", request.param("createUser")), null);
				for (JSONObject authen : rows) {
					authen.put("fileList", BackendApi.files(db, authen.getString("id")));
				}
				return Reply.ok("查询成功", BackendApi.array(rows));
			}
		});

		// AddAuthenTask: authen = JSON {sellerName, sellerSfz, sellerPhone, sellerWeixin,
		// sellerMonery, createUser, sellerWeb, sellertyshxydm, id} -> stored for review
		// (sellerStatus "0"); one per user
		server.route("api/base/authen/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject authen = BackendApi.jsonParam(request, "authen");
				user(db, authen.getString("createUser"));
				for (String field : new String[] { "sellerName", "sellerSfz", "sellerPhone" }) {
					if (TableStore.isEmpty(authen.getString(field))) {
						throw new Failure("认证资料不完整");
					}
				}
				if (authen.getIntValue("sellerMonery") <= 0) {
					throw new Failure("请先选择认证级别");
				}
				if (db.find("authen", "createUser", authen.getString("createUser")) != null) {
					throw new Failure("您已提交过认证");
				}
				authen.put("sellerStatus", "0");
				return Reply.ok("提交成功，请等待审核", db.insert("authen", authen));
			}
		});

		// UpgradeAuthenTask: id, sellerMonery (the paid difference), sellerStatus -> the new total
		server.route("api/base/authen/upgrade", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject authen = db.find("authen", "id", request.param("id"));
				if (authen == null) {
					throw new Failure("认证不存在");
				}
				int added;
				try {
					added = Integer.parseInt(request.param("sellerMonery", "0"));
				} catch (NumberFormatException e) {
					added = 0;
				}
				if (added <= 0) {
					throw new Failure("请先选择认证级别");
				}
				JSONObject fields = new JSONObject(true);
				fields.put("sellerMonery", authen.getIntValue("sellerMonery") + added);
				return Reply.ok("升级成功", db.update("authen", authen.getString("id"), fields));
			}
		});
	}

	/** A known user, or a refusal. */
	private static void user(TableStore db, String id) throws Failure {
		if (TableStore.isEmpty(id) || db.find("user", "id", id) == null) {
			throw new Failure("请先登录");
		}
	}

	private static List<JSONObject> claims(TableStore db, String adId) {
		return db.select("adRecord", BackendApi.equal("adId", adId), null);
	}

	private static int reports(TableStore db, String infoId, String type) {
		Map<String, String> filter = BackendApi.equal("infoId", infoId);
		filter.put("type", type);
		return db.select("infoReport", filter, null).size();
	}

	private static String text(JSONObject row, String field) {
		return row.getString(field) == null ? "" : row.getString(field);
	}
}
