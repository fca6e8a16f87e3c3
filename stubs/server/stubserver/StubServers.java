// Stand-in replacement for the app's own HTTP server and push server (local runs and tests).
// Start both on loopback with:
//   mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServers -Dexec.classpathScope=test
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The photo-share HTTP server (the 46 POST endpoints under /task/ and /regist/, plus the pages of
 * WebPages) and the push server, sharing one Store. Replies are 200 with the body the app's
 * parsers read; a call that needs a session and has none gets the body "3".
 */
public final class StubServers {
	/** One family of endpoints: returns the reply body, or null when the path is not its own. */
	interface Api {
		String handle(String path, Request r, Store.User me);
	}

	/** Endpoints that work without a session (share.action checks the session itself). */
	private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/task/task!getServerIP.action",
			"/task/task!doLogin.action", "/task/common!doLoginWXCS.action", "/regist/regist!saveForOuter.action",
			"/task/personalInfo!getPasswordResetUrl.action", "/task/task!share.action"));

	private final Store store;
	private final HttpServer http;
	private final PushServer push;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final List<Api> apis;
	private final WebPages pages;

	private StubServers(File dataDir, int httpPort, int pushPort) throws IOException {
		store = new Store(dataDir);
		Views views = new Views(store);
		ShareApi shares = new ShareApi(store, views);
		apis = Arrays.asList(new AccountApi(store, views), shares, new SocialApi(store, views),
				new TopicApi(store, views, shares));
		pages = new WebPages(store);
		push = new PushServer(store, views, pushPort);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		store.pushAddress = "127.0.0.1";
	}

	/** Starts both servers; a port of 0 takes a free one. dataDir null: a new temporary folder. */
	public static StubServers start(File dataDir, int httpPort, int pushPort) {
		try {
			if (dataDir == null) dataDir = Files.createTempDirectory("stubserver").toFile();
			return new StubServers(dataDir, httpPort, pushPort);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** http://127.0.0.1:PORT, with no trailing slash. */
	public String baseUrl() {
		return store.baseUrl;
	}

	public int pushPort() {
		return push.port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try {
			push.stop();
		} catch (IOException e) {
			// already closed
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			String body;
			synchronized (store) {
				if (pages.handle(ex, r)) return;
				Store.User me = store.session(r.sessionId);
				if (me == null && !OPEN.contains(r.path)) {
					body = "3";
				} else {
					body = null;
					for (Api api : apis) {
						body = api.handle(r.path, r, me);
						if (body != null) break;
					}
				}
			}
			if (body == null) {
				Request.reply(ex, 404, "text/plain", new byte[0]);
				return;
			}
			if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			String type = body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain";
			Request.reply(ex, 200, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			// a request the server cannot read: the app turns any status but 200 into its code 2
			e.printStackTrace();
			Request.reply(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	/** Starts both servers on fixed loopback ports: [dataDir] [httpPort 8080] [pushPort 11000]. */
	public static void main(String[] args) throws InterruptedException {
		StubServers s = start(args.length > 0 ? new File(args[0]) : null,
				args.length > 1 ? Integer.parseInt(args[1]) : 8080, args.length > 2 ? Integer.parseInt(args[2]) : 11000);
		System.out.println("photo-share server " + s.baseUrl() + "  push server 127.0.0.1:" + s.pushPort()
				+ "  data " + s.store.dataDir);
		Thread.currentThread().join();
	}
}
