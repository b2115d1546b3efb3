/*
 * Stands in for the app's own backend: the server behind every com.norronix.app.ApiConfig URL,
 * its web files (webBaseUrl(): banner images, uploaded files) and its SMS gateway endpoint.
 *
 * A small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1. Its data lives in memory
 * (TableStore), seeded from stubs/stubs/server/seed-data.json (another file can be named with the
 * system property norronix.stub.data). Requests are read the way AQuery and loopj send them: query
 * string, application/x-www-form-urlencoded, multipart/form-data (uploads) or a JSON body. Every API
 * reply is the envelope the app reads: {"success": true|false, "message": "...", "data": ...}.
 * The endpoints themselves are in BackendApi.
 *
 * Start: startDefault() listens on DEFAULT_PORT, the port of the system property norronix.api.base
 * (ApiConfig's base; default 18380), so the one setting keeps both in step whichever is loaded
 * first. start(0) takes any free port (then set norronix.api.base before ApiConfig is loaded). Seeded login: 13800000001 / test1234.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Requests reach serve through the single "/" context. A path with a registered Endpoint is parsed
 * by StubRequest and answered as the envelope, or as plain text when the Reply carries the TEXT
 * marker. Any other path falls through to the stored files and then to the drawn banner tiles, and
 * a RuntimeException from either becomes a 500 reply with a fixed envelope. BackendApi.install
 * adds the routes in the constructor, so they exist before start is called.
 */
public class StubServer {

	public static final int DEFAULT_PORT = java.net.URI.create(System.getProperty("norronix.api.base",
			"http://127.0.0.1:18380/")).getPort();
	public static final String SEED_FILE = "stubs/stubs/server/seed-data.json";

	/** One API path: reads the request, does the work, answers a Reply or throws a Failure. */
	public interface Endpoint {
		Reply handle(StubRequest request) throws Failure;
	}

	/** A successful answer: message and data of the envelope. */
	public static class Reply {
		static final Object TEXT = new Object();
		final String message;
		final Object data;

		private Reply(String message, Object data) {
			this.message = message;
			this.data = data;
		}

		public static Reply ok(String message, Object data) {
			return new Reply(message, data);
		}

		/** A plain text answer instead of the envelope (the SMS gateway answers "1" when sent). */
		public static Reply text(String body) {
			return new Reply(body, TEXT);
		}
	}

	/** A refused request: answered with success false and this message. */
	public static class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		public Failure(String message) {
			super(message);
		}
	}

	private static StubServer running;

	private final TableStore store = new TableStore();
	private final JSONObject config = new JSONObject();
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
	private final Map<String, StubRequest.Upload> files = Collections.synchronizedMap(new LinkedHashMap<String, StubRequest.Upload>());
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private ExecutorService executor;

	/** A server with the endpoints of BackendApi and no data; see loadSeed. */
	public StubServer() {
		BackendApi.install(this);
	}

	/**
	 * Starts the seeded server on DEFAULT_PORT once per class loader and points
	 * norronix.api.base at it. If the port is already taken (the same server started from another
	 * class loader, e.g. another Robolectric sandbox), that one is used and null is returned.
	 */
	public static synchronized StubServer startDefault() throws IOException {
		if (running == null) {
			StubServer server = new StubServer();
			server.loadSeed(seedFile());
			try {
				server.start(DEFAULT_PORT);
				running = server;
			} catch (BindException e) {
				System.err.println("stub server: port " + DEFAULT_PORT + " in use, using the server there");
			}
			System.setProperty("norronix.api.base", "http://127.0.0.1:" + DEFAULT_PORT + "/");
		}
		return running;
	}

	public static File seedFile() {
		return new File(System.getProperty("norronix.stub.data", SEED_FILE));
	}

	/** Loads {"config": {...}, "tables": {"name": [rows]}} from a JSON file. */
	public void loadSeed(File file) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
				com.alibaba.fastjson.parser.Feature.OrderedField);
		if (seed.getJSONObject("config") != null) {
			config.putAll(seed.getJSONObject("config"));
		}
		store.load(seed.getJSONObject("tables"));
	}

	/** Listens on 127.0.0.1:port (0 = any free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		return getPort();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public TableStore store() {
		return store;
	}

	/** Settings of the seed file's "config" part (e.g. the SMS account). */
	public JSONObject config() {
		return config;
	}

	/** Files served under the web base, by path (e.g. what uploads store). */
	public Map<String, StubRequest.Upload> files() {
		return files;
	}

	/** "METHOD path params" of every request so far. */
	public List<String> log() {
		return log;
	}

	/** Adds an API path, relative to the base, e.g. "api/base/desc/select". */
	public void route(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The endpoint of an API path, or null (for one that adds work to another's). */
	public Endpoint endpoint(String path) {
		return endpoints.get(path);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		try {
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				log.add(exchange.getRequestMethod() + " " + path);
				serveFile(exchange, path);
				return;
			}
			StubRequest request = StubRequest.read(exchange);
			log.add(exchange.getRequestMethod() + " " + path + " " + request.params());
			JSONObject envelope = new JSONObject(true);
			try {
				Reply reply = endpoint.handle(request);
				if (reply.data == Reply.TEXT) {
					send(exchange, 200, "text/plain;charset=UTF-8", reply.message.getBytes(StandardCharsets.UTF_8));
					return;
				}
				envelope.put("success", true);
				envelope.put("message", reply.message);
				envelope.put("data", reply.data);
			} catch (Failure f) {
				envelope.put("success", false);
				envelope.put("message", f.getMessage());
				envelope.put("data", null);
			}
			send(exchange, 200, "application/json;charset=UTF-8",
					JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "application/json;charset=UTF-8",
					("{\"success\":false,\"message\":\"服务器错误\",\"data\":null}").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Stored files by path; banner images (BANNER/*.png) not stored are drawn as plain tiles. */
	private void serveFile(HttpExchange exchange, String path) throws IOException {
		StubRequest.Upload file = files.get(path);
		if (file != null) {
			send(exchange, 200, file.contentType, file.bytes);
		} else if (path.startsWith("BANNER/") && path.endsWith(".png")) {
			send(exchange, 200, "image/png", tile(path));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] tile(String name) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 100,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				boolean border = x < 4 || y < 4 || x >= image.getWidth() - 4 || y >= image.getHeight() - 4;
				image.setRGB(x, y, border ? 0xFFFFFF : rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
