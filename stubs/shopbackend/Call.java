/* Part of the shop backend stand-in (see ShopBackend): one request's parameters, uploads and session. */
package shopbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Call {

	/** Thrown by user() when the request carries no logged-in session: answered with err_code 10000. */
	static final class NotLoggedIn extends RuntimeException {
	}

	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, String> setCookies = new LinkedHashMap<>();
	private String sessionId;

	private Call(String path) {
		this.path = path;
	}

	static Call read(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange.getRequestURI().getPath());
		call.params.putAll(ShopBackend.parseQuery(exchange.getRequestURI().getRawQuery()));
		byte[] body = ShopBackend.readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			call.readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			call.params.putAll(ShopBackend.parseQuery(new String(body, StandardCharsets.UTF_8)));
		}
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] kv = cookie.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("SESSION")) {
						call.sessionId = kv[1];
					}
				}
			}
		}
		return call;
	}

	private void readMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = between(head, "name=\"", "\"");
			if (name == null) {
				continue;
			}
			if (head.contains("filename=\"")) {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String text, String start, String end) {
		int i = text.indexOf(start);
		if (i < 0) {
			return null;
		}
		int j = text.indexOf(end, i + start.length());
		return j < 0 ? null : text.substring(i + start.length(), j);
	}

	/** The parameter, or "" when the app did not send it. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public boolean has(String name) {
		return params.containsKey(name) && !params.get(name).isEmpty();
	}

	/** The session of this request, made on first use (kept by a cookie). */
	public Map<String, Object> session() {
		Map<String, Object> session = sessionId == null ? null : Data.sessions.get(sessionId);
		if (session == null) {
			sessionId = UUID.randomUUID().toString();
			session = new HashMap<>();
			Data.sessions.put(sessionId, session);
			setCookies.put("SESSION", sessionId);
		}
		return session;
	}

	/** The logged-in user of this session; answers err_code 10000 when there is none. */
	public Map<String, Object> user() {
		Object uid = session().get("uid");
		Map<String, Object> user = uid == null ? null : Data.table("user").get(uid);
		if (user == null) {
			throw new NotLoggedIn();
		}
		return user;
	}

	/** The store the app names in store_id, else the one opened in this session. */
	public String storeId() {
		if (has("store_id")) {
			return param("store_id");
		}
		Object store = session().get("store_id");
		return store == null ? "" : store.toString();
	}
}
