/*
 * Part of the stub of the app's own backend (StubServer): the add-fans endpoints. Tables:
 * userData (people to add as fans: userName, mobile, gsmc company, yye turnover, zjhm landline,
 * province, city, industry, country; generated once from the seed's "userDataTemplate"),
 * typeData (fan posts: type, title, content, weixinNo, mobile, url, createUser), typeLaud (who
 * liked which post) and group (WeChat groups; group/select is BrowseApi's). A post's and a
 * group's files are the file records whose foreignId is its id.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import stubs.server.StubServer.Endpoint;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Reply;

public class FansApi {

	static void install(final StubServer server) {
		final TableStore db = server.store();
		// The app waits 3 s for a reply: make the people as soon as the seed is loaded, not on
		// the first search.
		Thread maker = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 600 && server.config().getJSONObject("userDataTemplate") == null; i++) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
				generatePeople(server);
			}
		}, "FansApi people");
		maker.setDaemon(true);
		maker.start();

		// OtherUserSearcher (the add-fans lists): keyword (optional), city (a province, industry
		// or country name), filed1 (a city name, or the country), pageIndex, pageSize -> {list}
		server.route("api/base/userdata/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				generatePeople(server);
				final String keyword = request.param("keyword", "").trim();
				final String region = request.param("city", "").trim();
				final String place = request.param("filed1", "").trim();
				List<JSONObject> rows = db.select("userData", null, new TableStore.Filter() {
					@Override
					public boolean accept(JSONObject row) {
						return (region.length() == 0 || region.equals(row.getString("province"))
								|| region.equals(row.getString("industry")) || region.equals(row.getString("country")))
								&& (place.length() == 0 || place.equals(row.getString("city"))
										|| place.equals(row.getString("country")))
								&& BackendApi.contains(row, keyword, "userName", "gsmc", "mobile", "industry", "province", "city", "country");
					}
				});
				return Reply.ok("查询成功", TableStore.page(rows, request.param("pageIndex"), request.param("pageSize")));
			}
		});

		// FansListFragment (type 1), AddFansListFragment (type 3): type, pageIndex, pageSize ->
		// {list: [post with laudCount and fileList]}, newest first
		server.route("api/base/typedata/select", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) {
				List<JSONObject> rows = db.select("typeData", BackendApi.equal("type",
						TableStore.isEmpty(request.param("type")) ? null : request.param("type")), null);
				return Reply.ok("查询成功", BackendApi.postPage(db, rows, "typeLaud", "typeDataId", request));
			}
		});

		// CreateInfoFragment: typeData = JSON {type, title, content, weixinNo, mobile, url, id,
		// createUser} -> the stored post
		server.route("api/base/typedata/insert", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject post = BackendApi.jsonParam(request, "typeData");
				check(db, post);
				if (TableStore.isEmpty(post.getString("type"))) {
					throw new Failure("缺少类型");
				}
				return Reply.ok("发布成功", BackendApi.insertPost(db, "typeData", post));
			}
		});

		// CreateInfoFragment2: typeData = the edited post with its id; only its creator may
		// change it, and its creator, type and date stay
		server.route("api/base/typedata/update", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject post = BackendApi.jsonParam(request, "typeData");
				return Reply.ok("修改成功", BackendApi.updateOwnPost(db, "typeData", post, new BackendApi.PostCheck() {
					@Override
					public void verify(JSONObject edited) throws Failure {
						check(db, edited);
					}
				}, "createUser", "type", "laudCount", "createDate"));
			}
		});

		// FansInfoFragment: id, createUser -> one like per user and post; {id, laudCount}
		server.route("api/base/typedata/laud", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				return Reply.ok("点赞成功", BackendApi.laudPost(db, "typeData", "typeLaud", "typeDataId", request));
			}
		});

		// CreateGroupActivity (after the QR image upload): group = JSON {groupName, groupDesc,
		// weixinNo, groupClassify, id, createUser, provinceId, cityId} -> the stored group
		server.route("api/base/group/save", new Endpoint() {
			@Override
			public Reply handle(StubRequest request) throws Failure {
				JSONObject group = BackendApi.jsonParam(request, "group");
				if (TableStore.isEmpty(group.getString("groupName"))) {
					throw new Failure("群名称不能为空");
				}
				if (db.find("user", "id", group.getString("createUser")) == null) {
					throw new Failure("请先登录");
				}
				if (BackendApi.files(db, group.getString("id")).isEmpty()) {
					throw new Failure("请上传群二维码");
				}
				group.remove("topStatus");
				JSONObject stored = db.find("group", "id", group.getString("id"));
				if (stored != null) {
					if (!stored.getString("createUser").equals(group.getString("createUser"))) {
						throw new Failure("只能修改自己发布的群");
					}
					return Reply.ok("保存成功", db.update("group", stored.getString("id"), group));
				}
				group.put("status", "1"); // pending until a manager reviews it
				return Reply.ok("保存成功", db.insert("group", group));
			}
		});
	}

	/**
	 * Fills userData once from the seed's config "userDataTemplate": count people, the i-th
	 * taking the i-th region [province, city], industry, country, name and company in turn (each
	 * list repeated); every tenth has a landline in place of a mobile.
	 */
	static synchronized void generatePeople(StubServer server) {
		JSONObject template = server.config().getJSONObject("userDataTemplate");
		TableStore db = server.store();
		if (template == null || !db.select("userData", null, null).isEmpty()) {
			return;
		}
		JSONArray regions = template.getJSONArray("regions");
		JSONArray industries = template.getJSONArray("industries");
		JSONArray countries = template.getJSONArray("countries");
		JSONArray names = template.getJSONArray("names");
		JSONArray companies = template.getJSONArray("companies");
		int count = template.getIntValue("count");
		for (int i = 0; i < count; i++) {
			JSONArray region = regions.getJSONArray(i % regions.size());
			String name = names.getString(i % names.size());
			JSONObject person = new JSONObject(true);
			person.put("id", String.valueOf(i + 1));
			person.put("userName", name);
			person.put("mobile", i % 10 == 9 ? String.format("0755%08d", i) : String.format("139%08d", i));
			person.put("gsmc", region.getString(1) + companies.getString(i % companies.size()));
			person.put("yye", i % 3 == 0 ? "" : "人民币 " + (100 + i % 900) + "万元/年");
			person.put("zjhm", String.format("020-%08d", i));
			person.put("province", region.getString(0));
			person.put("city", region.getString(1));
			person.put("industry", industries.getString(i % industries.size()));
			person.put("country", countries.getString(i % countries.size()));
			person.put("createDate", "2016-06-01 08:00:00");
			db.insert("userData", person);
		}
	}

	/** A post needs a title, content and a known creator. */
	private static void check(TableStore db, JSONObject post) throws Failure {
		if (TableStore.isEmpty(post.getString("title"))) {
			throw new Failure("标题不能为空");
		}
		if (TableStore.isEmpty(post.getString("content"))) {
			throw new Failure("内容不能为空");
		}
		if (db.find("user", "id", post.getString("createUser")) == null) {
			throw new Failure("请先登录");
		}
	}
}
