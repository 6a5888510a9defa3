/*
 * Stand-in for the shop backend (the server the app talks to cannot be had here): a small in-memory server on
 * this machine that answers each call of the app from what earlier calls stored, in the JSON shape the callers
 * parse ({"err_code":..., "err_msg":...}). Start it with ShopBackend.start(); the app reads its address from the
 * system property wsc.server (RequestUrlConsts.getServiceBaseUrl()).
 */
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ShopBackend {

	/** One call of the app: its parameters, uploaded files and session. */
	public interface Api {
		Object handle(Call call) throws Exception;
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final Map<String, Api> ROUTES = new HashMap<>();
	private static HttpServer server;
	private static String baseUrl;

	private ShopBackend() {
	}

	/** Starts the server once for this JVM (port from -Dwsc.port, else a free one) and points the app at it. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			int port = Integer.parseInt(System.getProperty("wsc.port", "0"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", ShopBackend::serve);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("wsc.server", baseUrl);
			Modules.registerAll();
		}
		return baseUrl;
	}

	/** Forgets everything stored (users, stores, orders...). */
	public static synchronized void reset() {
		Data.reset();
	}

	public static String baseUrl() {
		return baseUrl;
	}

	/** Registers the handler of /app/&lt;name&gt; (name = the RequestUrlConsts member in lower case) or of a page path. */
	public static void route(String name, Api api) {
		ROUTES.put(name.startsWith("/") ? name : "/app/" + name, api);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Call call = Call.read(exchange);
			Api api = ROUTES.get(exchange.getRequestURI().getPath());
			Object result;
			if (api == null) {
				result = Reply.fail(404, "no such call: " + exchange.getRequestURI().getPath());
			} else {
				synchronized (ShopBackend.class) {
					result = api.handle(call);
				}
			}
			if (result instanceof Reply.Page) {
				type = "text/html; charset=utf-8";
				body = ((Reply.Page) result).html.getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof Reply.Raw) {
				type = "text/plain; charset=utf-8";
				body = ((Reply.Raw) result).text.getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof Reply.Bytes) {
				type = "application/octet-stream";
				body = ((Reply.Bytes) result).data;
			} else {
				body = GSON.toJson(result instanceof Map && ((Map<?, ?>) result).containsKey("err_code") ? result : Reply.ok(result)).getBytes(StandardCharsets.UTF_8);
			}
			for (Map.Entry<String, String> cookie : call.setCookies.entrySet()) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
			}
		} catch (Call.NotLoggedIn e) {
			body = GSON.toJson(Reply.fail(10000, "请先登录")).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			body = GSON.toJson(Reply.fail(1001, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}
}
