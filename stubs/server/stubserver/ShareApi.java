// Stand-in replacement for the app's server (local runs and tests): shares, comments, likes and feeds.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Photo upload, delete, forward, report, likes, comments, share detail, the six feeds, popular and personal pages. */
final class ShareApi implements StubServers.Api {
	private static final int PAGE = 20;
	private final Store store;
	private final Views views;

	ShareApi(Store store, Views views) {
		this.store = store;
		this.views = views;
	}

	@Override
	public String handle(String path, Request r, Store.User me) {
		switch (path) {
		case "/task/task!share.action":
			return share(r, me);
		case "/task/task!deleteShare.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || s.deleted) return "9";
			if (!s.ownerId.equals(me.id)) return "2";
			s.deleted = true;
			return "0";
		}
		case "/task/task!transmit.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || s.deleted) return "9";
			if (!store.visible(s, me)) return "11";
			Store.Share copy = new Store.Share();
			copy.id = store.newId();
			copy.ownerId = me.id;
			copy.photo = s.photo;
			copy.digest = s.digest;
			copy.desc = r.get("desc", "");
			copy.location = s.location;
			copy.latitude = s.latitude;
			copy.longitude = s.longitude;
			copy.width = s.width;
			copy.height = s.height;
			copy.repostOf = s.id;
			copy.datetime = store.now();
			store.shares.add(copy);
			return "0";
		}
		case "/task/task!report.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || s.deleted) return "9";
			return s.reporters.add(me.id) ? "0" : "10";
		}
		case "/task/sms!addLikeToImage.action": {
			Store.Share s = store.share(r.get("share_id"));
			if (s == null || s.deleted) return "9";
			return s.likers.add(me.id) ? "0" : "8";
		}
		case "/task/task!getLikersOnShare.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || s.deleted) return "9";
			List<Object> list = new ArrayList<>();
			for (String id : s.likers) list.add(views.user(store.users.get(id), "userId", "realname", "userPhotoUrl"));
			return Json.write(list);
		}
		case "/task/sms!addCommentToImage.action":
			return comment(r, me);
		case "/task/task!getCommentList.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || s.deleted) return "9";
			List<Object> list = new ArrayList<>();
			for (Store.Comment c : views.comments(s, me)) list.add(views.comment(c));
			return Json.write(list);
		}
		case "/task/task!getShareWithComment.action": {
			Store.Share s = store.share(r.get("webKey"));
			if (s == null || !store.visible(s, me)) return "9";
			return Json.write(views.share(s, me));
		}
		case "/task/task!getShareList.action":
			return feed(r.get("datetime"), me, s -> s.ownerId.equals(me.id) || store.isFriend(me, s.ownerId));
		case "/task/task!getShareListNearhere.action": {
			double lat = Double.parseDouble(r.get("latitude"));
			double lng = Double.parseDouble(r.get("longitude"));
			double km = Double.parseDouble(r.get("distance", "5"));
			return feed(r.get("datetime"), me, s -> !s.latitude.isEmpty() && !s.longitude.isEmpty()
					&& distanceKm(lat, lng, Double.parseDouble(s.latitude), Double.parseDouble(s.longitude)) <= km);
		}
		case "/task/task!getRecently.action": {
			// the page break is the time of the last share sent; the page number counts pages
			Map<String, Object> reply = page(r.get("pageBreak"), me, s -> "2".equals(s.shareType));
			List<?> shares = (List<?>) reply.get("shares");
			if (!shares.isEmpty()) {
				reply.put("pageBreak", ((Map<?, ?>) shares.get(shares.size() - 1)).get("datetime"));
				reply.put("pageNo", Integer.parseInt(r.get("pageNo", "0")) + 1);
			}
			return Json.write(reply);
		}
		case "/task/task!getShareListByFriend.action": {
			Store.User friend = store.user(r.get("webKey"));
			if (friend == null) return "2";
			return feed(r.get("datetime"), me, s -> s.ownerId.equals(friend.id));
		}
		case "/task/tag!getShareListByTag.action": {
			String tag = r.get("tagName", "");
			return feed(r.get("datetime"), me, s -> s.tags.contains(tag));
		}
		case "/task/topic!loadShareByRelevanceTopic.action":
			// the cursor is the id of the oldest share shown: the page goes on before its time
			Store.Share oldest = r.get("cursor") == null ? null : store.share(r.get("cursor"));
			return feed(oldest == null ? null : String.valueOf(oldest.datetime), me,
					s -> s.topics.stream().anyMatch(t -> store.topics.get(t).fans.contains(me.id)));
		case "/task/task!getPopularList.action": {
			List<Store.Share> list = new ArrayList<>();
			for (Store.Share s : newestFirst()) {
				if ("2".equals(s.shareType) && store.visible(s, me)) list.add(s);
			}
			list.sort(Comparator.comparingInt((Store.Share s) -> s.likers.size() + s.comments.size()).reversed());
			List<Object> out = new ArrayList<>();
			for (Store.Share s : list.subList(0, Math.min(list.size(), Integer.parseInt(r.get("popularQuantity", "48"))))) {
				out.add(Json.obj("photoUrl", store.photoUrl(s.photo), "share_id", s.id));
			}
			return Json.write(out);
		}
		case "/task/personalIndex!init.action": {
			Store.User u = store.user(r.get("username"));
			if (u == null) return "2";
			Map<String, Object> reply = photos(u, me, null, Integer.parseInt(r.get("quantity", "36")));
			List<Object> followed = new ArrayList<>(), mine = new ArrayList<>();
			for (Store.Topic t : store.topics.values()) {
				Map<String, Object> o = Json.obj("topicName", t.name, "counter", topicCount(t.name));
				if (t.fans.contains(u.id)) followed.add(o);
				if (t.creatorId.equals(u.id)) mine.add(o);
			}
			reply.putAll(Json.obj("userLargePhotoUrl", views.avatar(u), "userId", u.id, "username", u.username,
					"realname", u.realname, "photoCount", store.sharesOf(u).size(), "friendCount", store.friendsOf(u).size(),
					"followerCount", store.followersOf(u).size(), "score", store.score(u), "level", store.level(u),
					"attentionTopicCount", followed.size(), "myTopicCount", mine.size(),
					"attentionTopic", followed, "myTopic", mine));
			return Json.write(reply);
		}
		case "/task/personalIndex!morePhotos.action": {
			// one caller passes the name and the time the other way round
			String name = r.get("username", ""), time = r.get("datetime", "");
			if (store.user(name) == null && store.user(time) != null) {
				name = time;
				time = r.get("username", "");
			}
			Store.User u = store.user(name);
			if (u == null) return "2";
			return Json.write(photos(u, me, time, Integer.parseInt(r.get("quantity", "48"))));
		}
		default:
			return null;
		}
	}

	int topicCount(String topic) {
		int n = 0;
		for (Store.Share s : store.shares) {
			if (!s.deleted && s.topics.contains(topic)) n++;
		}
		return n;
	}

	List<Store.Share> newestFirst() {
		List<Store.Share> list = new ArrayList<>(store.shares);
		java.util.Collections.reverse(list);
		return list;
	}

	/** Shares the viewer may see that match, strictly older than "before" (ms) when it is given. */
	List<Store.Share> select(String before, Store.User me, Predicate<Store.Share> match) {
		long limit = before == null || before.isEmpty() ? Long.MAX_VALUE : Long.parseLong(before);
		List<Store.Share> list = new ArrayList<>();
		for (Store.Share s : newestFirst()) {
			if (s.datetime < limit && store.visible(s, me) && match.test(s)) list.add(s);
		}
		return list;
	}

	private Map<String, Object> page(String before, Store.User me, Predicate<Store.Share> match) {
		List<Store.Share> all = select(before, me, match);
		List<Object> shares = new ArrayList<>();
		for (Store.Share s : all.subList(0, Math.min(PAGE, all.size()))) shares.add(views.share(s, me));
		return Json.obj("shares", shares, "hasMore", all.size() > PAGE, "datetime", String.valueOf(System.currentTimeMillis()));
	}

	private String feed(String before, Store.User me, Predicate<Store.Share> match) {
		return Json.write(page(before, me, match));
	}

	Map<String, Object> photos(Store.User u, Store.User me, String before, int quantity) {
		List<Store.Share> all = select(before, me, s -> s.ownerId.equals(u.id));
		List<Object> photos = new ArrayList<>();
		for (Store.Share s : all.subList(0, Math.min(quantity, all.size()))) photos.add(views.brief(s));
		return Json.obj("photos", photos, "hasMore", all.size() > quantity);
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The multipart upload makes the share, or keeps the photo as "3<id>" when the session is
	 * missing. The form sends it again either with the account and that id, or (after a timeout)
	 * with the photo's MD5, which finds the share or kept photo without storing it twice.
	 */
	private String share(Request r, Store.User me) {
		byte[] photo = r.files.get("photo");
		if (photo != null) {
			if (me == null) {
				Store.Upload up = new Store.Upload();
				up.id = store.newId();
				up.bytes = photo;
				up.digest = Store.md5(photo);
				up.fields = r.fields;
				store.uploads.put(up.id, up);
				return "3" + up.id;
			}
			return "0" + create(me, r.fields, photo).photo;
		}
		if (r.get("fileMetaId") != null) {
			Store.User u = store.user(r.get("username"));
			if (u == null || !u.password.equalsIgnoreCase(r.get("password", ""))) return "3";
			Store.Upload up = store.uploads.remove(r.get("fileMetaId"));
			if (up == null) return "2";
			up.fields.putAll(r.fields);
			return "0" + create(u, up.fields, up.bytes).photo;
		}
		if (me == null) return "3";
		String hash = r.get("hash", "");
		for (Store.Share s : store.sharesOf(me)) {
			if (hash.equalsIgnoreCase(s.digest)) return "0" + s.photo;
		}
		for (Store.Upload up : store.uploads.values()) {
			if (hash.equalsIgnoreCase(up.digest)) {
				store.uploads.remove(up.id);
				up.fields.putAll(r.fields);
				return "0" + create(me, up.fields, up.bytes).photo;
			}
		}
		return "2";
	}

	private Store.Share create(Store.User owner, Map<String, List<String>> f, byte[] photo) {
		Request fields = new Request(f);
		Store.Share s = new Store.Share();
		s.id = store.newId();
		s.ownerId = owner.id;
		s.photo = s.id + "_p.jpg";
		s.digest = Store.md5(photo);
		store.saveFile("photo", s.photo, photo);
		s.shareType = fields.get("shareType", "1");
		s.from = fields.get("from", "1");
		s.desc = fields.get("desc", "");
		s.location = fields.get("location", "");
		s.latitude = fields.get("latitude", "");
		s.longitude = fields.get("longitude", "");
		s.weiboName = fields.get("weiboName", "");
		s.width = Integer.parseInt(fields.get("width", "0"));
		s.height = Integer.parseInt(fields.get("height", "0"));
		s.friendIds.addAll(fields.all("friend_id"));
		s.tags.addAll(fields.all("tags"));
		for (String t : fields.all("topics")) {
			store.topic(t, owner);
			s.topics.add(t);
		}
		s.datetime = store.now();
		store.shares.add(s);
		return s;
	}

	/** A text comment (form) or a voice comment (multipart with a "voice" file). */
	private String comment(Request r, Store.User me) {
		Store.Share s = store.share(r.get("share_id"));
		if (s == null || s.deleted) return "9";
		byte[] voice = r.files.get("voice");
		String content = r.get("content", "");
		Store.Comment c = null;
		if ("1".equals(r.get("retry")) && !s.comments.isEmpty()) {
			// a resend after a timeout: the first attempt may have been stored already
			Store.Comment last = s.comments.get(s.comments.size() - 1);
			if (last.authorId.equals(me.id) && last.content.equals(content)) c = last;
		}
		if (c == null) {
			c = new Store.Comment();
			c.id = store.newId();
			c.authorId = me.id;
			c.content = content;
			c.targetUsername = r.get("targetUsername");
			c.isPrivate = Boolean.parseBoolean(r.get("isPrivate"));
			if (voice != null) {
				c.voiceId = store.newId();
				store.saveFile("voice", c.voiceId, voice);
			}
			c.datetime = store.now();
			s.comments.add(c);
			Store.User owner = store.users.get(s.ownerId);
			if (owner != me) store.message(owner, me, "4", content, s.id);
			Store.User target = store.user(c.targetUsername);
			if (target != null && target != me && target != owner) store.message(target, me, "4", content, s.id);
		}
		Map<String, Object> reply = Json.obj("comment_id", c.id, "datetime", c.datetime, "realname", me.realname,
				"photo_url", views.avatar(me));
		if (voice != null) reply.put("voiceId", c.voiceId);
		return Json.write(reply);
	}
}
