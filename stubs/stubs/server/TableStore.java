/*
 * Stand-in for the database behind the app's own backend: part of the stub server (StubServer).
 * A few named tables of JSON rows, kept in memory, with insert, select (filters and paging),
 * update and delete. Every row has a text "id"; rows keep the order they were inserted in.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every read returns a copy made by a JSON round trip, and every method that touches the tables is
 * synchronized, so a caller's edits to a returned row never reach the store. A change is stored
 * only through update, which writes the given fields into the stored row itself.
 */
public class TableStore {

	/** A test over one row, for selects that need more than equal fields. */
	public interface Filter {
		boolean accept(JSONObject row);
	}

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	/** Each table's highest numeric id so far, deleted rows included: no id is given twice. */
	private final Map<String, Long> highestIds = new HashMap<String, Long>();

	/** Loads the tables of a seed object: {"tableName": [row, ...], ...}. */
	public synchronized void load(JSONObject seed) {
		for (String table : seed.keySet()) {
			JSONArray rows = seed.getJSONArray(table);
			for (int i = 0; i < rows.size(); i++) {
				insert(table, rows.getJSONObject(i));
			}
		}
	}

	/**
	 * Adds a copy of the row. A row without an id gets the next number after the highest numeric
	 * id the table has had, as a database's numbering does; a row without createDate gets the
	 * current time. Returns the stored copy.
	 */
	public synchronized JSONObject insert(String table, JSONObject row) {
		JSONObject copy = copy(row);
		List<JSONObject> rows = table(table);
		long highest = highestIds.containsKey(table) ? highestIds.get(table) : 0;
		if (isEmpty(copy.getString("id"))) {
			copy.put("id", String.valueOf(highest + 1));
		}
		try {
			highestIds.put(table, Math.max(highest, Long.parseLong(copy.getString("id"))));
		} catch (NumberFormatException e) {
			// text ids (uuids sent by the app) do not take part in numbering
		}
		if (!copy.containsKey("createDate")) {
			copy.put("createDate", now());
		}
		rows.add(copy);
		return copy(copy);
	}

	/** Copies of the rows whose fields equal every given value (compared as text), in order. */
	public synchronized List<JSONObject> select(String table, Map<String, String> equal, Filter filter) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (matches(row, equal) && (filter == null || filter.accept(row))) {
				result.add(copy(row));
			}
		}
		return result;
	}

	/** A copy of the first row whose field equals the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.getString(field))) {
				return copy(row);
			}
		}
		return null;
	}

	/** Sets the given fields (not the id) on the row with this id; returns its new copy, or null. */
	public synchronized JSONObject update(String table, String id, JSONObject fields) {
		for (JSONObject row : table(table)) {
			if (id != null && id.equals(row.getString("id"))) {
				for (String key : fields.keySet()) {
					if (!key.equals("id")) {
						row.put(key, fields.get(key));
					}
				}
				return copy(row);
			}
		}
		return null;
	}

	public synchronized boolean delete(String table, String id) {
		List<JSONObject> rows = table(table);
		for (int i = 0; i < rows.size(); i++) {
			if (id != null && id.equals(rows.get(i).getString("id"))) {
				rows.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * One page of rows as {list, total, pageIndex, pageSize}. pageIndex counts from 1; without a
	 * pageSize every row is on the page.
	 */
	public static JSONObject page(List<JSONObject> rows, String pageIndex, String pageSize) {
		int index = Math.max(1, parseInt(pageIndex, 1));
		int size = parseInt(pageSize, 0);
		if (size <= 0) {
			size = Math.max(1, rows.size());
		}
		int from = Math.min(rows.size(), (index - 1) * size);
		int to = Math.min(rows.size(), from + size);
		JSONObject page = new JSONObject(true);
		page.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
		page.put("total", rows.size());
		page.put("pageIndex", index);
		page.put("pageSize", size);
		return page;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static boolean matches(JSONObject row, Map<String, String> equal) {
		if (equal != null) {
			for (Map.Entry<String, String> e : equal.entrySet()) {
				if (e.getValue() != null && !e.getValue().equals(row.getString(e.getKey()))) {
					return false;
				}
			}
		}
		return true;
	}

	private List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	private static JSONObject copy(JSONObject row) {
		return JSONObject.parseObject(row.toJSONString(), com.alibaba.fastjson.parser.Feature.OrderedField);
	}
}
