// Stand-in replacement for the app's push server (local runs and tests): the TCP protocol of com.lanneren.push.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames are a 4-byte big-endian length and UTF-8 text. The client opens with
 * {@code 4<channel>:<user>:<secret>} and is answered "0" when the secret is the user's stored
 * password, else "1". It then sends "2" now and then, which gets no answer. Each message the HTTP
 * server makes for a user goes to that user's open connections as {"app":channel,"content":message}.
 */
final class PushServer {
	private final Store store;
	private final Views views;
	private final ServerSocket server;
	/** Open, authenticated connections per user id. */
	private final Map<String, List<Conn>> connections = new ConcurrentHashMap<>();

	private static final class Conn {
		final Socket socket;
		final String channel;

		Conn(Socket socket, String channel) {
			this.socket = socket;
			this.channel = channel;
		}
	}

	PushServer(Store store, Views views, int port) throws IOException {
		this.store = store;
		this.views = views;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		store.onMessage = this::push;
		Thread accept = new Thread(this::acceptLoop, "stub-push-accept");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() throws IOException {
		server.close();
		for (List<Conn> list : connections.values()) {
			for (Conn c : list) c.socket.close();
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "stub-push-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		Conn conn = null;
		String userId = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String hello = read(in);
			String[] parts = hello.startsWith("4") ? hello.substring(1).split(":", 3) : new String[0];
			Store.User u;
			synchronized (store) {
				u = parts.length == 3 ? store.user(parts[1]) : null;
				if (u != null && !u.password.equalsIgnoreCase(parts[2])) u = null;
			}
			if (u == null) {
				write(socket, "1");
				socket.close();
				return;
			}
			userId = u.id;
			conn = new Conn(socket, parts[0]);
			connections.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(conn);
			write(socket, "0");
			while (true) {
				read(in); // keep-alive "2": no answer
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (conn != null) connections.get(userId).remove(conn);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void push(Store.User to, Store.Message m) {
		List<Conn> list = connections.get(to.id);
		if (list == null) return;
		for (Conn c : list) {
			try {
				write(c.socket, Json.write(Json.obj("app", c.channel, "content", views.message(m))));
			} catch (IOException e) {
				list.remove(c);
			}
		}
	}

	private static String read(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static void write(Socket s, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		synchronized (s) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(b.length);
			out.write(b);
			out.flush();
		}
	}
}
