/* Part of the shop backend stand-in (see ShopBackend): the JSON envelope of every answer. */
package shopbackend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

	private Reply() {
	}

	/** {"err_code":0,"err_msg":msg} */
	public static Map<String, Object> ok(Object msg) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("err_code", 0);
		map.put("err_msg", msg);
		return map;
	}

	/** {"err_code":code,"err_msg":msg} */
	public static Map<String, Object> fail(int code, String msg) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("err_code", code);
		map.put("err_msg", msg);
		return map;
	}

	/** A plain text answer (e.g. "1" for the login callback). */
	public static final class Raw {
		final String text;

		public Raw(String text) {
			this.text = text;
		}
	}

	/** An HTML page for the in-app web views. */
	public static final class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	/** A stored file (uploaded image). */
	public static final class Bytes {
		final byte[] data;

		public Bytes(byte[] data) {
			this.data = data;
		}
	}
}
