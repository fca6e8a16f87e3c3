// Stand-in replacement for the app's server (local runs and tests): the JSON shapes the app's parsers read.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds share, comment, photo, message and user objects from the store, as seen by one viewer. */
final class Views {
	private final Store store;

	Views(Store store) {
		this.store = store;
	}

	String avatar(Store.User u) {
		return store.photoUrl(u.avatar);
	}

	/** Comments the viewer may read: private ones only for the share owner, the author and the addressee. */
	List<Store.Comment> comments(Store.Share s, Store.User viewer) {
		List<Store.Comment> list = new ArrayList<>();
		for (Store.Comment c : s.comments) {
			if (!c.isPrivate || viewer != null && (viewer.id.equals(s.ownerId) || viewer.id.equals(c.authorId)
					|| viewer.username.equalsIgnoreCase(c.targetUsername))) {
				list.add(0, c);
			}
		}
		return list;
	}

	Map<String, Object> comment(Store.Comment c) {
		Store.User a = store.users.get(c.authorId);
		return Json.obj("comment_id", c.id, "username", a.username, "realname", a.realname,
				"datetime", String.valueOf(c.datetime), "content", c.content, "userPhotoUrl", avatar(a),
				"voiceId", c.voiceId, "level", store.level(a));
	}

	/** A feed item; also the share detail, which reads userPhotoUrl and a required level. */
	Map<String, Object> share(Store.Share s, Store.User viewer) {
		Store.User o = store.users.get(s.ownerId);
		List<Object> comments = new ArrayList<>();
		for (Store.Comment c : comments(s, viewer)) comments.add(comment(c));
		return Json.obj("share_id", s.id, "username", o.username, "realname", o.realname,
				"datetime", String.valueOf(s.datetime), "photoUrl", store.photoUrl(s.photo),
				"userLargePhotoUrl", avatar(o), "userPhotoUrl", avatar(o),
				"likeCount", String.valueOf(s.likers.size()), "commentCount", String.valueOf(comments.size()),
				"location", s.location, "latitude", s.latitude, "longitude", s.longitude, "desc", s.desc,
				"is_liked", viewer != null && s.likers.contains(viewer.id),
				"topics", s.topics.isEmpty() ? "" : s.topics.get(0), "from", s.from, "level", store.level(o),
				"comments", comments, "tags", s.tags);
	}

	Map<String, Object> brief(Store.Share s) {
		return Json.obj("share_id", s.id, "photoUrl", store.photoUrl(s.photo), "datetime", String.valueOf(s.datetime));
	}

	Map<String, Object> message(Store.Message m) {
		Store.User from = store.users.get(m.senderId);
		return Json.obj("message_id", m.id, "message_type", m.type, "content", m.content, "sender", from.username,
				"sender_id", from.id, "realname", from.realname, "photo_url", avatar(from), "time", m.time,
				"share_id", m.shareId);
	}

	/** A user in a list: the app reads the id, name and picture under different keys per list. */
	Map<String, Object> user(Store.User u, String idKey, String nameKey, String photoKey) {
		return Json.obj("username", u.username, nameKey, u.realname, photoKey, avatar(u), idKey, u.id,
				"photoCount", store.sharesOf(u).size(), "friendCount", store.friendsOf(u).size(),
				"followerCount", store.followersOf(u).size());
	}
}
