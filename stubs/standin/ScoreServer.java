// Stand-in for the game's score server (www.gamestudio.example/SpaceJhanjat/): a small HTTP
// server on loopback that keeps a real score table from the posted scores and records the
// purchase reports. The game's URL stays; Java's proxy settings (http.proxyHost=localhost,
// http.proxyPort=start()'s port) send its requests here in proxy form.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	private static final String BASE = "/SpaceJhanjat/";
	private static final int MAX_ROWS = 10;
	private static final int FIRST_ID = 1001;

	private static class Player {
		int id;
		String name;
		int level;
		int kills;
		long score;
	}

	private HttpServer server;
	private int nextId = FIRST_ID;
	// In the order the players were first seen, so equal scores keep the earlier player first.
	private final List<Player> players = new ArrayList<Player>();
	private final List<String> purchases = new ArrayList<String>();
	private final List<String> log = new ArrayList<String>();
	private String replyOnce;

	public ScoreServer() {
	}

	/** Starts on loopback and returns the port; if already running, returns its port. */
	public synchronized int start() {
		if (server != null) return server.getAddress().getPort();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("Score server could not start", e);
		}
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** Stops; later requests are refused. */
	public void stop() {
		HttpServer s;
		synchronized (this) {
			s = server;
			server = null;
		}
		// Outside the lock: a request being handled may need it to finish.
		if (s != null) s.stop(0);
	}

	/** The lines "<path> <decoded payload> -> <reply>" since the last call. */
	public synchronized List<String> takeLog() {
		List<String> out = new ArrayList<String>(log);
		log.clear();
		return out;
	}

	/** Each purchase report received, decoded. */
	public synchronized List<String> purchases() {
		return new ArrayList<String>(purchases);
	}

	/** The next score or purchase request gets this reply instead, and is not acted on. */
	public synchronized void replyOnce(String reply) {
		replyOnce = reply;
	}

	private void handle(HttpExchange ex) throws IOException {
		// Proxy-form requests carry the absolute URL; getPath/getRawQuery work for both forms.
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		int code = 200;
		String reply;
		synchronized (this) {
			String name = path != null && path.startsWith(BASE) ? path.substring(BASE.length()) : "";
			if (!"GET".equals(ex.getRequestMethod())
					|| !(name.equals("score.php") || name.equals("purchase.php"))) {
				code = 404;
				reply = "Not Found";
				log.add(path + " -> 404");
			} else {
				String payload = decode(query);
				if (replyOnce != null) {
					reply = replyOnce;
					replyOnce = null;
				} else if (name.equals("score.php")) {
					reply = score(payload);
				} else {
					reply = purchase(payload);
				}
				log.add(name + " " + payload + " -> " + reply);
			}
		}
		byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The Base64 "payload" parameter of the raw query, URL-decoded, as text, or null if there is none. */
	private static String decode(String query) {
		if (query == null) return null;
		for (String param : query.split("&")) {
			if (param.startsWith("payload=")) {
				try {
					byte[] b = Base64.getDecoder().decode(URLDecoder.decode(param.substring("payload=".length()), StandardCharsets.UTF_8));
					return new String(b, StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
					return null;
				}
			}
		}
		return null;
	}

	private String score(String payload) {
		if (payload == null) return "Scores:Id:INVALID";
		// key:value pairs; the first of each key counts.
		String[] f = payload.split(":", -1);
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i + 1 < f.length; i += 2) {
			m.putIfAbsent(f[i], f[i + 1]);
		}
		int level;
		int kills;
		long score;
		try {
			level = Integer.parseInt(m.get("Level"));
			kills = Integer.parseInt(m.get("Kills"));
			score = Long.parseLong(m.get("Score"));
		} catch (NumberFormatException e) { // also a missing key (null)
			return "Scores:Id:INVALID";
		}
		String id = m.get("Id");
		if (id == null) return "Scores:Id:INVALID";
		String name = m.containsKey("fbUser") ? m.get("fbUser") : "";

		Player p = find(id);
		if (p == null) {
			p = new Player();
			p.id = nextId++;
			p.level = level;
			p.kills = kills;
			p.score = score;
			players.add(p);
		} else if (score > p.score) {
			p.level = level;
			p.kills = kills;
			p.score = score;
		}
		p.name = name;

		List<Player> ranked = new ArrayList<Player>(players);
		ranked.sort((a, b) -> Long.compare(b.score, a.score)); // stable: ties keep first seen first
		int rows = Math.min(MAX_ROWS, ranked.size());
		StringBuilder sb = new StringBuilder("Scores:Id:" + p.id + ":Rows:" + rows + ":" + (ranked.indexOf(p) + 1));
		for (int i = 0; i < rows; i++) {
			Player r = ranked.get(i);
			sb.append(":" + (i + 1) + ":" + r.name + ":" + r.level + ":" + r.kills + ":" + r.score);
		}
		return sb.toString();
	}

	private Player find(String id) {
		for (Player p : players) {
			if (Integer.toString(p.id).equals(id)) return p;
		}
		return null;
	}

	private String purchase(String payload) {
		if (payload == null) return "INVALID";
		purchases.add(payload);
		return "OK";
	}
}
