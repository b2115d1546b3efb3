package com.norronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.server.StubServer;

/** The stub backend's envelope for a login posted the way LoginActivity posts it. */
public class StubServerTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = new StubServer();
		server.loadSeed(StubServer.seedFile());
		server.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginChecksThePasswordAndHidesIt() throws Exception {
		JSONObject ok = post("api/base/yhxx/auth", "userName=13800000001&passWord=test1234&deviceToken=x");
		assertEquals(true, ok.getBoolean("success"));
		JSONObject user = ok.getJSONObject("data").getJSONObject("user");
		assertEquals("1", ok.getJSONObject("data").getString("userId"));
		assertNull(user.get("passWordHash"));

		JSONObject wrong = post("api/base/yhxx/auth", "userName=13800000001&passWord=test12345");
		assertFalse(wrong.getBoolean("success"));
		assertEquals("用户名或密码错误", wrong.getString("message"));
	}

	private JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
