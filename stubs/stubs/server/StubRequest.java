/*
 * Part of the stub of the app's own backend (StubServer): one request's parameters, read the way
 * the app's HTTP clients send them. Query string (GET), application/x-www-form-urlencoded (AQuery
 * and loopj posts; in the charset the Content-Type names), multipart/form-data (uploads: text
 * parts become parameters, file parts uploads; a multipart body sent without a boundary in its
 * Content-Type is split on its first line) and a JSON object body (each member becomes a
 * parameter, objects and arrays as JSON text).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request's parameter and upload maps in a single pass inside read, which the routes
 * then query through param, uploads and header. Header names are lower-cased, the query string is
 * decoded as UTF-8 first, and body parameters then overwrite any of the same name. The body format
 * is chosen from the Content-Type or, failing that, from its first characters. Multipart bodies
 * are split by a byte search for the boundary, and each part's CRLF framing is trimmed before its
 * headers are read.
 */
public class StubRequest {

	/** A file part of a multipart request. */
	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		public Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public static StubRequest read(HttpExchange exchange) throws IOException {
		StubRequest request = new StubRequest();
		for (String name : exchange.getRequestHeaders().keySet()) {
			request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
		}
		request.parseForm(exchange.getRequestURI().getRawQuery(), "UTF-8");
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = request.header("content-type") == null ? "" : request.header("content-type").toLowerCase();
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (body.length == 0) {
			return request;
		} else if (type.startsWith("multipart/") || text.startsWith("--")) {
			request.parseMultipart(body, boundary(request.header("content-type"), body));
		} else if (type.contains("json") || text.startsWith("{")) {
			JSONObject json = JSON.parseObject(text);
			for (String key : json.keySet()) {
				Object value = json.get(key);
				request.params.put(key, value == null ? null : value instanceof String ? (String) value : JSON.toJSONString(value));
			}
		} else {
			request.parseForm(new String(body, StandardCharsets.ISO_8859_1).trim(), charset(type));
		}
		return request;
	}

	/** The parameter, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** The parameter, or the default when it is missing or empty. */
	public String param(String name, String otherwise) {
		String value = params.get(name);
		return value == null || value.length() == 0 ? otherwise : value;
	}

	public Map<String, String> params() {
		return params;
	}

	public Map<String, Upload> uploads() {
		return uploads;
	}

	/** A request header by its lower-case name, or null. */
	public String header(String name) {
		return headers.get(name);
	}

	/** The charset a Content-Type names (the SMS form is posted as gb2312), else UTF-8. */
	private static String charset(String contentType) {
		for (String part : contentType.split(";")) {
			part = part.trim();
			String name = part.startsWith("charset=") ? part.substring("charset=".length()).replace("\"", "") : "";
			if (name.length() > 0 && Charset.isSupported(name)) {
				return name;
			}
		}
		return "UTF-8";
	}

	private void parseForm(String form, String charset) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
	}

	private static String boundary(String contentType, byte[] body) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("boundary=")) {
					return part.substring("boundary=".length()).replace("\"", "");
				}
			}
		}
		// no boundary given: the body's first line is "--" + boundary
		String text = new String(body, StandardCharsets.ISO_8859_1).trim();
		int end = text.indexOf("\r\n");
		return text.substring(2, end < 0 ? text.length() : end);
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			readPart(Arrays.copyOfRange(body, skipLineEnd(body, start), trimLineEnd(body, next)));
			at = next;
		}
	}

	private void readPart(byte[] part) {
		int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (split < 0) {
			return;
		}
		String head = new String(part, 0, split, StandardCharsets.UTF_8);
		byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
		String name = null;
		String fileName = null;
		String contentType = "application/octet-stream";
		for (String line : head.split("\r\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = attribute(line, "name");
				fileName = attribute(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				contentType = line.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		if (fileName != null) {
			uploads.put(name, new Upload(fileName, contentType, content));
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String line, String attribute) {
		for (String part : line.split(";")) {
			part = part.trim();
			if (part.startsWith(attribute + "=")) {
				return part.substring(attribute.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
			return i + 2;
		}
		return i;
	}

	private static int trimLineEnd(byte[] b, int end) {
		if (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n') {
			return end - 2;
		}
		return end;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
