/*
 * Thin static wrappers over fastjson's JSON class; the three parse methods are the same call under
 * different names, so callers may use any of them.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * JSON helper over fastjson.
 */
public class JsonUtils {

	public static <T> T fromJson(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	public static <T> T parseObject(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	public static <T> T parse(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	/** A bean or map as a fastjson JSONObject (a list as a JSONArray); its toString is the JSON text. */
	public static Object toJson(Object object) {
		return JSON.toJSON(object);
	}
}
