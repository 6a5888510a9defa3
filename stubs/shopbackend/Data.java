/* Part of the shop backend stand-in (see ShopBackend): what the server holds, in memory. */
package shopbackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Data {

	static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
	private static final Map<String, Table> tables = new HashMap<>();
	private static long lastId = 0;

	private Data() {
	}

	public static synchronized Table table(String name) {
		Table table = tables.get(name);
		if (table == null) {
			table = new Table();
			tables.put(name, table);
		}
		return table;
	}

	static synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	static synchronized void reset() {
		tables.clear();
		sessions.clear();
		lastId = 0;
	}

	/** Rows of one kind, each a JSON object under the keys the app's entities read. */
	public static final class Table {
		public final List<Map<String, Object>> rows = new ArrayList<>();

		/** Adds the row under a new "id" (kept if the row has one) and returns it. */
		public Map<String, Object> insert(Map<String, Object> row) {
			if (!row.containsKey("id")) {
				row.put("id", nextId());
			}
			rows.add(row);
			return row;
		}

		public Map<String, Object> get(Object id) {
			return find("id", id);
		}

		public Map<String, Object> find(String key, Object value) {
			for (Map<String, Object> row : rows) {
				if (value != null && value.toString().equals(String.valueOf(row.get(key)))) {
					return row;
				}
			}
			return null;
		}

		public List<Map<String, Object>> where(String key, Object value) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : rows) {
				if (value != null && value.toString().equals(String.valueOf(row.get(key)))) {
					list.add(row);
				}
			}
			return list;
		}

		public boolean remove(Map<String, Object> row) {
			return rows.remove(row);
		}
	}
}
