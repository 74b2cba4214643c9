/*
 * Stand-in for the game's server (the real one is not rebuilt): a small HTTP server on
 * 127.0.0.1 that answers each path the app posts to with the reply shape that the app's code
 * reads ({"result", "message", "data"}). It keeps one player's world in memory, seeded from
 * world.json beside this file; calls that change something change that world.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameServer {
	public static final String SEED = "stubs/server/gameserver/world.json";

	/** One answer: the envelope's result code, its message and its data. */
	static class Reply {
		final int result; final String message; final Object data;
		Reply(int result, String message, Object data) { this.result = result; this.message = message; this.data = data; }
	}

	interface Route { Reply answer(JSONObject params, Map<String, String> form) throws JSONException; }

	private final HttpServer _server;
	private final Map<String, Route> _routes = new HashMap<>();
	/** The world, as seeded and then changed by the calls. */
	public final JSONObject world;
	/** Each request's path and params, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Paths that answer HTTP 500, as a broken server would. */
	public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
	/** Paths whose answer waits (at most 5 s) until the latch is let go, as a slow network would. */
	public final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

	public GameServer() throws IOException, JSONException {
		world = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.createContext("/", this::handle);
		routes();
		_server.start();
	}

	/** The base URL that stands in place of the app's fixed hosts. */
	public String baseUrl() {
		return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
	}

	public void stop() {
		_server.stop(0);
	}

	private void routes() throws JSONException {
		route("jss/applications/is_maintenance/", (p, f) -> new Reply(0, "", new JSONObject().put("maintenance", world.getInt("maintenance"))));
		route("jss/applications/get_ad_pattern/", (p, f) -> new Reply(0, "", world.getJSONArray("ad_pattern")));
		LowerBoundRoutes.register(this);
		HeadquartersRoutes.register(this);
		RecordRoutes.register(this);
		KingRoutes.register(this);
		ListRoutes.register(this);
		ShopRoutes.register(this);
		OperationRoutes.register(this);
	}

	/** Adds the answer to one path; each part of the app registers its paths in a *Routes class. Returns the answer it replaces, if any. */
	Route route(String path, Route route) {
		return _routes.put(path, route);
	}

	static Reply ok(Object data) {
		return new Reply(0, "", data);
	}

	static Reply error(int result, String message) {
		return new Reply(result, message, null);
	}

	public static String date(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** The rules the server applies to every API call before its path: an app older than required_version gets 3, a locked king -2. */
	private Reply rule(String path, Map<String, String> form) {
		if (!path.startsWith("api/")) {
			return null;
		}
		String[] have = form.getOrDefault("version", "0").split("\\.");
		String[] need = world.optString("required_version", "0").split("\\.");
		for (int i = 0; i < Math.max(have.length, need.length); i++) {
			int h = i < have.length ? Integer.parseInt(have[i]) : 0;
			int n = i < need.length ? Integer.parseInt(need[i]) : 0;
			if (h != n) {
				if (h < n) {
					return error(3, "");
				}
				break;
			}
		}
		JSONObject player = world.optJSONObject("player");
		return player != null && player.optInt("lock") == 1 ? error(-2, "") : null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = new byte[0];
		int status = 200;
		try {
			Map<String, String> form = new HashMap<>();
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String params = form.containsKey("params") ? form.get("params") : "";
			requests.add(path + " " + params);
			if (held.containsKey(path)) {
				held.get(path).await(5, TimeUnit.SECONDS);
			}
			Route route = _routes.get(path);
			// In maintenance the game's API is down; the maintenance check still answers.
			if (failing.contains(path) || route == null || (path.startsWith("api/") && world.optInt("maintenance") == 1)) {
				status = 500;
			} else {
				Reply reply;
				synchronized (world) {
					reply = rule(path, form);
					if (reply == null) {
						// A buy or sell posts a JSON array; its route reads it from the form.
						reply = route.answer(params.startsWith("{") ? new JSONObject(params) : new JSONObject(), form);
					}
				}
				JSONObject json = new JSONObject().put("result", String.valueOf(reply.result)).put("message", reply.message);
				if (reply.data != null) {
					json.put("data", reply.data);
				}
				body = json.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
