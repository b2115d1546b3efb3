/*
 * Part of the stub of the app's own backend (StubServer): the browse endpoints (posts by
 * category, their likes and comments, and the WeChat group search). Tables: classifyData (posts:
 * id, name, address, mobile, bz, classify1, classify2, createUser, sort, laudCount),
 * classifyLaud (who liked which post), classifyComment (content, classifyDataId, createUser,
 * createDate) and group (WeChat groups; group/save is FansApi's). A post's and a group's
 * files are the file records whose foreignId is its id.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

public class BrowseApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();

		// ItemGroupActivity, SearchActivity, MyMessageActivity: classify1, classify2, keyword,
		// createUser, pageIndex, pageSize -> {list: [post with laudCount and fileList], total, ...}
		server.route("api/base/classifydata/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				Map<String, String> filter = new LinkedHashMap<String, String>();
				for (String key : new String[] { "id", "classify1", "classify2", "createUser" }) {
					if (!TableStore.isEmpty(request.param(key))) {
						filter.put(key, request.param(key));
					}
				}
				final String keyword = request.param("keyword", "").trim();
				List<JSONObject> rows = db.select("classifyData", filter, new TableStore.Filter() {
					@Override
					public boolean accept(JSONObject row) {
						return BackendApi.contains(row, keyword, "name", "address", "bz", "mobile", "classify2");
					}
				});
				return Reply.ok("查询成功", BackendApi.postPage(db, rows, "classifyLaud", "classifyDataId", request));
			}
		});

		// CreateInfoActivity: classifyData = JSON {name, id, address, bz, createUser, mobile,
		// classify1, classify2, sort} -> the stored post
		server.route("api/base/classifydata/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject post = BackendApi.jsonParam(request, "classifyData");
				check(db, post);
				return Reply.ok("发布成功", BackendApi.insertPost(db, "classifyData", post));
			}
		});

		// ModifiInfoActivity: classifyData = the edited post (with its id); only its creator may
		// change it, and its creator, counts and files stay
		server.route("api/base/classifydata/update", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject post = BackendApi.jsonParam(request, "classifyData");
				return Reply.ok("修改成功", BackendApi.updateOwnPost(db, "classifyData", post, new BackendApi.PostCheck() {
					@Override
					public void verify(JSONObject edited) throws Failure {
						check(db, edited);
					}
				}, "createUser", "laudCount", "createDate"));
			}
		});

		// ShopInfoActivity: id, createUser -> one like per user and post; {id, laudCount}
		server.route("api/base/classifydata/laud", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				return Reply.ok("点赞成功", BackendApi.laudPost(db, "classifyData", "classifyLaud", "classifyDataId", request));
			}
		});

		// ShopInfoActivity: classifyDataId -> {list: [comment with userName]}, oldest first
		server.route("api/base/classifycomment/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				if (TableStore.isEmpty(request.param("classifyDataId"))) {
					throw new Failure("缺少查询条件");
				}
				List<JSONObject> rows = db.select("classifyComment",
						BackendApi.equal("classifyDataId", request.param("classifyDataId")), null);
				return Reply.ok("查询成功", BackendApi.commentPage(db, rows, request));
			}
		});

		// ShopInfoActivity: classifyComment = JSON {content, classifyDataId, createUser}
		server.route("api/base/classifycomment/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject comment = BackendApi.jsonParam(request, "classifyComment");
				if (TableStore.isEmpty(comment.getString("content"))) {
					throw new Failure("评论不能为空");
				}
				if (db.find("classifyData", "id", comment.getString("classifyDataId")) == null) {
					throw new Failure("信息不存在");
				}
				if (db.find("user", "id", comment.getString("createUser")) == null) {
					throw new Failure("请先登录");
				}
				comment.remove("id");
				comment.remove("createDate");
				return Reply.ok("评论成功", db.insert("classifyComment", comment));
			}
		});

		// SearchActivity, AddGroupFragment, WeixinGroupActivity: keyword, userId, pageIndex,
		// pageSize -> {list: [group with fileList]}, top groups first
		server.route("api/base/group/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				final String keyword = request.param("keyword", "").trim();
				final String userId = request.param("userId", "");
				List<JSONObject> rows = db.select("group", null, new TableStore.Filter() {
					@Override
					public boolean accept(JSONObject row) {
						return (userId.length() == 0 || userId.equals(row.getString("createUser")))
								&& BackendApi.contains(row, keyword, "groupName", "groupDesc", "weixinNo");
					}
				});
				Collections.reverse(rows);
				Collections.sort(rows, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return ("1".equals(b.getString("topStatus")) ? 1 : 0) - ("1".equals(a.getString("topStatus")) ? 1 : 0);
					}
				});
				JSONObject page = TableStore.page(rows, request.param("pageIndex"), request.param("pageSize"));
				JSONArray list = page.getJSONArray("list");
				for (int i = 0; i < list.size(); i++) {
					list.getJSONObject(i).put("fileList", BackendApi.files(db, list.getJSONObject(i).getString("id")));
				}
				return Reply.ok("查询成功", page);
			}
		});
	}

	/** A post needs a title, content, a category and a known creator. */
	private static void check(TableStore db, JSONObject post) throws Failure {
		if (TableStore.isEmpty(post.getString("name"))) {
			throw new Failure("标题不能为空");
		}
		if (TableStore.isEmpty(post.getString("bz"))) {
			throw new Failure("内容不能为空");
		}
		if (TableStore.isEmpty(post.getString("classify1"))) {
			throw new Failure("请选择分类");
		}
		if (db.find("user", "id", post.getString("createUser")) == null) {
			throw new Failure("请先登录");
		}
	}
}
