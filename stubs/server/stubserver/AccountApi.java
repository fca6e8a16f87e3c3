// Stand-in replacement for the app's server (local runs and tests): account, login and settings endpoints.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** Server list, login, register, password, profile, avatar, settings, push settings and weibo binding. */
final class AccountApi implements StubServers.Api {
	private final Store store;
	private final Views views;

	AccountApi(Store store, Views views) {
		this.store = store;
		this.views = views;
	}

	@Override
	public String handle(String path, Request r, Store.User me) {
		switch (path) {
		case "/task/task!getServerIP.action":
			return Json.write(Json.obj("http", Collections.singletonList(store.baseUrl),
					"push", Collections.singletonList(store.pushAddress)));
		case "/task/task!doLogin.action": {
			// the app sends the password as lowercase hex MD5, the form it is stored in
			Store.User u = store.user(r.get("username"));
			if (u == null || !u.password.equalsIgnoreCase(r.get("password", ""))) {
				return Json.write(Json.obj("retCode", "4", "username", ""));
			}
			login(r, u);
			return Json.write(Json.obj("retCode", "0", "username", u.username));
		}
		case "/task/common!doLoginWXCS.action": {
			// type 1 signs in with a token (a session this server gave out), type 2 with the plain password
			Store.User u = "1".equals(r.get("loginType")) ? store.session(r.get("tokenid")) : store.user(r.get("username"));
			if (u == null || !"1".equals(r.get("loginType"))
					&& !u.password.equalsIgnoreCase(Store.md5(r.get("password", "").getBytes(StandardCharsets.UTF_8)))) {
				return Json.write(Json.obj("retCode", "4", "username", "", "mobile", "", "unset", 0));
			}
			login(r, u);
			// the app keeps "mobile" as the password it logs in with later, so it gets the stored form
			return Json.write(Json.obj("retCode", "0", "username", u.username, "mobile", u.password, "unset", unset(u)));
		}
		case "/regist/regist!saveForOuter.action": {
			String name = r.get("loginName", "");
			String mobile = r.get("mobile", "");
			if (name.isEmpty() || r.get("password", "").isEmpty()) return "1";
			if (store.user(name) != null) return "5";
			for (Store.User x : store.users.values()) {
				if (!mobile.isEmpty() && mobile.equals(x.mobile)) return "6";
			}
			Store.User u = new Store.User();
			u.id = store.newId();
			u.username = name;
			u.password = Store.md5(r.get("password").getBytes(StandardCharsets.UTF_8));
			u.realname = r.get("fullName", "");
			u.mobile = mobile;
			u.email = r.get("email", "");
			store.users.put(u.id, u);
			return "0";
		}
		case "/task/common!doSetPassword.action":
			if (!me.password.equalsIgnoreCase(r.get("oldPassword", ""))) return Json.write(Json.obj("retCode", "4"));
			me.password = r.get("newPassword", "");
			return Json.write(Json.obj("retCode", "0"));
		case "/task/personalInfo!getPasswordResetUrl.action": {
			Store.User u = store.user(r.get("username"));
			if (u == null) return Json.write(Json.obj("isSuccess", false, "message", "NOTUSER"));
			if (u.email.isEmpty()) return Json.write(Json.obj("isSuccess", false, "message", "NOTEMAIL"));
			// the reset link is "mailed" as a file under mail/, and the /reset page sets the new password
			String token = store.newId();
			store.resets.put(token, u.id);
			File mail = new File(store.dataDir, "mail/" + u.username + ".txt");
			mail.getParentFile().mkdirs();
			try {
				Files.write(mail.toPath(), ("To: " + u.email + "\n\n" + store.baseUrl + "/reset?token=" + token + "\n")
						.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return Json.write(Json.obj("isSuccess", true, "message", "SUCCESS"));
		}
		case "/task/personalInfo!doGetAccount.action":
			return Json.write(Json.obj("account", Json.obj("email", me.email, "realname", me.realname,
					"mobile", me.mobile, "largePhotoUrl", views.avatar(me), "unset", unset(me))));
		case "/task/personalInfo!doSetAccount.action":
			me.realname = r.get("realname", me.realname);
			me.mobile = r.get("mobile", me.mobile);
			me.email = r.get("email", me.email);
			return "0";
		case "/task/personalInfo!setPic.action": {
			byte[] picture = r.files.get("newPicture");
			if (picture == null) return "2";
			// a new name each time, so the app's cache (keyed by file name) loads the new picture
			me.avatar = store.newId() + "_a.jpg";
			store.saveFile("photo", me.avatar, picture);
			return "0";
		}
		case "/task/personalInfo!getSettingInfo.action":
			return Json.write(Json.obj("alreadyAuthSina", me.authSina, "alreadyAuthTencent", me.authTencent,
					"isPushAllowed", me.pushAllowed, "autoAffirm", me.autoAffirm, "beginTime", me.beginTime,
					"endTime", me.endTime, "duration", me.duration));
		case "/task/personalInfo!savePersonalInfo.action":
			me.autoAffirm = Boolean.parseBoolean(r.get("autoAffirm"));
			return "0";
		case "/task/push!setPushInfo.action":
			me.pushAllowed = Boolean.parseBoolean(r.get("isPushAllowed"));
			me.beginTime = Long.parseLong(r.get("beginTime"));
			me.endTime = Long.parseLong(r.get("endTime"));
			me.duration = Long.parseLong(r.get("duration"));
			return "0";
		case "/task/weibo!auth.action": {
			String weibo = r.get("weiboName", "");
			me.weiboTokens.put(weibo, r.get("token", "") + "&" + r.get("tokenSecret", ""));
			if (weibo.equals("sina")) me.authSina = true;
			if (weibo.equals("tencent")) me.authTencent = true;
			return "0";
		}
		default:
			return null;
		}
	}

	private void login(Request r, Store.User u) {
		String session = store.newId();
		store.sessions.put(session, u.id);
		r.setCookie = "session_id=" + session + "; Path=/";
	}

	/** Bit 1: the account still needs a name or e-mail (setup screen); bit 2: it has no e-mail. */
	private static int unset(Store.User u) {
		return (u.realname.isEmpty() || u.email.isEmpty() ? 1 : 0) | (u.email.isEmpty() ? 2 : 0);
	}
}
