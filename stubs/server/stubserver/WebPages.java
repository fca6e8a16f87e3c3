// Stand-in replacement for the app's server and the outside addresses it names (local runs and tests):
// media GETs, update files, app list, geocoder, weibo sign-in pages and the password reset page.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * GET /photo/NAME and /voice/ID give back the stored bytes. /update/NAME.json and /downloads.json
 * serve the file of that name under the data folder, or a default naming this server.
 * /maps/geo?q=LAT,LNG answers in the csv form AddressResolver reads, with the place of the nearest
 * share. /weibo/authorize and /weibo/callback are a plain sign-in stand-in, and /reset sets a password from a
 * mailed reset link.
 */
final class WebPages {
	private final Store store;

	WebPages(Store store) throws IOException {
		this.store = store;
		File avatar = new File(store.dataDir, "photo/" + Store.DEFAULT_AVATAR);
		if (!avatar.exists()) Files.write(avatar.toPath(), jpeg(new Color(0x9e9e9e)));
	}

	/** Returns false when the path is none of these pages. */
	boolean handle(HttpExchange ex, Request r) throws IOException {
		String p = r.path;
		if (p.startsWith("/photo/") || p.startsWith("/voice/")) {
			File f = new File(store.dataDir, p.substring(1));
			if (!f.isFile() || p.substring(7).contains("/") || p.contains("..")) {
				Request.reply(ex, 404, "text/plain", new byte[0]);
			} else {
				Request.reply(ex, 200, p.startsWith("/photo/") ? "image/jpeg" : "application/octet-stream",
						Files.readAllBytes(f.toPath()));
			}
		} else if (p.startsWith("/update/") && p.endsWith(".json")) {
			String app = p.substring(8, p.length() - 5);
			json(ex, file(p.substring(1), Json.write(Json.obj("versionName", "1.0",
					"url", store.baseUrl + "/download/" + app + ".apk", "feature", ""))));
		} else if (p.equals("/downloads.json")) {
			json(ex, file("downloads.json", Json.write(Arrays.asList(
					Json.obj("title", "Photo Share", "url", store.baseUrl + "/download/photoshare.apk", "desc", "",
							"logo", store.photoUrl(Store.DEFAULT_AVATAR), "pkg", "com.lanneren.photoshare", "about", ""),
					Json.obj("title", "Notes", "url", store.baseUrl + "/download/notes.apk", "desc", "Notes on the go",
							"logo", store.photoUrl(Store.DEFAULT_AVATAR), "pkg", "com.example.notes", "about", "")))));
		} else if (p.equals("/maps/geo")) {
			text(ex, geocode(r.get("q", "0,0")));
		} else if (p.equals("/weibo/authorize")) {
			text(ex, authorizePage(r), "text/html; charset=UTF-8");
		} else if (p.equals("/weibo/callback")) {
			text(ex, "<html><body><p>Signed in.</p></body></html>", "text/html; charset=UTF-8");
		} else if (p.equals("/reset")) {
			text(ex, resetPage(r), "text/html; charset=UTF-8");
		} else {
			return false;
		}
		return true;
	}

	/** The link goes to the caller's callback with a verifier (OAuth 1) or an access token (token flow). */
	private String authorizePage(Request r) {
		// Unlike a real Weibo authorize page, which has the user sign in before granting access,
		// this one asks for no account or password and offers the Allow link straight away.
		String link;
		if (r.get("oauth_callback") != null) {
			String cb = r.get("oauth_callback");
			link = cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + r.get("oauth_token", "") + "&oauth_verifier=" + store.newId();
		} else if (r.get("redirect_uri") != null) {
			String cb = r.get("redirect_uri");
			link = cb + (cb.contains("?") ? "&" : "?") + "access_token=" + store.newId() + "&expires_in=2592000";
		} else {
			return "<html><body><p>Unknown sign-in request.</p></body></html>";
		}
		return "<html><body><p>Allow " + html(r.get("client_id", "the app")) + " to use your account?</p>"
				+ "<p><a href=\"" + html(link) + "\">Allow</a></p></body></html>";
	}

	private String resetPage(Request r) {
		String userId = store.resets.get(r.get("token", ""));
		if (userId == null) return "<html><body><p>This link is no longer valid.</p></body></html>";
		String password = r.get("password", "");
		if (password.isEmpty()) {
			return "<html><body><form method=\"post\" action=\"/reset\"><input type=\"hidden\" name=\"token\" value=\""
					+ html(r.get("token")) + "\"><p>New password: <input type=\"password\" name=\"password\"></p>"
					+ "<p><input type=\"submit\" value=\"Set\"></p></form></body></html>";
		}
		store.resets.remove(r.get("token"));
		store.users.get(userId).password = Store.md5(password.getBytes(StandardCharsets.UTF_8));
		return "<html><body><p>Your password has been changed.</p></body></html>";
	}

	/** "200,8,"place"" from the nearest share within 1 km that has a place, else the coordinates themselves. */
	private String geocode(String q) {
		String[] ll = q.split(",");
		double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
		String place = String.format("%.4f %.4f", lat, lng);
		double best = 1;
		for (Store.Share s : store.shares) {
			if (s.deleted || s.location.isEmpty() || s.latitude.isEmpty() || s.longitude.isEmpty()) continue;
			double d = ShareApi.distanceKm(lat, lng, Double.parseDouble(s.latitude), Double.parseDouble(s.longitude));
			if (d <= best) {
				best = d;
				place = s.location;
			}
		}
		return "200,8,\"" + place.replace(",", " ").replace("\"", "") + "\"";
	}

	private String file(String name, String otherwise) throws IOException {
		File f = new File(store.dataDir, name);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : otherwise;
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		text(ex, body, "application/json; charset=UTF-8");
	}

	private static void text(HttpExchange ex, String body) throws IOException {
		text(ex, body, "text/plain; charset=UTF-8");
	}

	private static void text(HttpExchange ex, String body, String type) throws IOException {
		Request.reply(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** A small solid-colour JPEG: the default avatar. */
	static byte[] jpeg(Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}
}
