/*
 * Stands in for the shop's backend, which can't be had: the API at http://api2.example/api.php?act=...
 * (also api-staging.example/service.php), the mall pages on shop.example / m.shop.example and the
 * image host. A small working server on the JDK's com.sun.net.httpserver; the data starts from
 * stubs/data/seed.json and everything the requests store lives in memory (ApiServer.data()).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class ApiServer implements HttpHandler {

	static HttpServer server;
	/** The live data: the seed file plus everything requests stored. */
	static JSONObject db;
	/** Uploaded photos by fileid. */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** Starts the server once (port from -Dstub.port, default 80) and loads the seed data once. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		int port = Integer.getInteger("stub.port", 80);
		try {
			if (db == null) {
				reset();
			}
			// The address the app's host name resolves to (stubs/hosts), else loopback.
			InetAddress address = InetAddress.getLoopbackAddress();
			try {
				address = InetAddress.getByName("api2.example");
			} catch (java.net.UnknownHostException e) {
				// run alone without the hosts file
			}
			server = HttpServer.create(new InetSocketAddress(address, port), 50);
			server.createContext("/", new ApiServer());
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			log("listening on " + address.getHostAddress() + ":" + port);
		} catch (BindException e) {
			server = null;
			log("port " + port + " is taken, assuming the stub server already runs there");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Reloads the seed data (-Dstub.data, default stubs/data/seed.json), dropping what requests stored. */
	public static synchronized void reset() throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data",
				"stubs/data/seed.json"))), StandardCharsets.UTF_8));
		files.clear();
	}

	/** The live data, e.g. data().getJSONObject("codes") holds the SMS codes issued per mobile. */
	public static synchronized JSONObject data() {
		return db;
	}

	public static void main(String[] args) {
		start();
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			Map<String, String> q = query(uri.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = "text/html; charset=utf-8";
			byte[] out;
			int status = 200;
			if (path.endsWith("/api.php") || path.endsWith("/service.php")) {
				type = "application/json; charset=utf-8";
				synchronized (ApiServer.class) {
					out = new Acts(q, body, ex.getRequestHeaders().getFirst("Content-Type")).run().toString()
							.getBytes(StandardCharsets.UTF_8);
				}
				String text = new String(out, StandardCharsets.UTF_8);
				log(q.get("act") + " -> " + text.substring(0, Math.min(text.length(), 160)));
			} else if (path.startsWith("/images/")) {
				Path file = Paths.get(System.getProperty("stub.images", "stubs/images"), path.substring(8));
				out = path.contains("..") || !Files.isRegularFile(file) ? null : Files.readAllBytes(file);
				type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
			} else if (path.startsWith("/uploads/")) {
				synchronized (ApiServer.class) {
					out = files.get(path.substring(9).replace(".jpg", ""));
				}
				type = "image/jpeg";
			} else if (path.startsWith("/download/")) {
				// Every download path gets the same kind of answer: a short text line naming the
				// requested path, sent with the Android package content type. No stored file or
				// real package is behind it, so any path under /download/ succeeds and never
				// reaches the 404 branch.
				out = ("placeholder package for " + path).getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else if (path.endsWith("/notify.php")) {
				synchronized (ApiServer.class) {
					out = Acts.notifyPaid(q).getBytes(StandardCharsets.UTF_8);
				}
				type = "text/plain; charset=utf-8";
			} else {
				synchronized (ApiServer.class) {
					out = Pages.page(q).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				if (!pair.isEmpty()) {
					q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
