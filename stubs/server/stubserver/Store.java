// Stand-in replacement for the app's server (local runs and tests): the state it keeps.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Users, sessions, shares, comments, friends, messages, topics and pending uploads, in memory.
 * Photos, avatars and voice clips are files under the data folder. Callers lock on the store.
 */
final class Store {
	static final String DEFAULT_AVATAR = "000000000000000000000000_default-s.jpg";
	/** Names of the app's built-in friend groups 1..4 (its R.array.groupsarray); "0" is "other". */
	static final String[] GROUPS = { "\u540c\u5b66", "\u540c\u4e8b", "\u5bb6\u4eba", "\u670b\u53cb" };
	static final String OTHER_GROUP = "\u5176\u4ed6";

	static final class User {
		String id, username, password, realname = "", mobile = "", email = "", avatar = DEFAULT_AVATAR;
		boolean autoAffirm, pushAllowed = true, authSina, authTencent;
		long beginTime = 25200000L, endTime = 79200000L, duration = 28800000L;
		final Map<String, Friend> friends = new LinkedHashMap<>();
		/** Pending friend requests sent to this user: requester id -> group the requester chose. */
		final Map<String, String> requests = new LinkedHashMap<>();
		final List<Message> messages = new ArrayList<>();
		final Map<String, String> weiboTokens = new HashMap<>();
	}

	/** One side of a friendship; a removed one stays with status "D" for the incremental list. */
	static final class Friend {
		String userId, groupId, status;
		long time;
	}

	static final class Share {
		String id, ownerId, photo, desc = "", location = "", latitude = "", longitude = "", shareType = "1",
				from = "1", weiboName = "", digest, repostOf;
		int width, height;
		long datetime;
		boolean deleted;
		final List<String> friendIds = new ArrayList<>(), tags = new ArrayList<>(), topics = new ArrayList<>();
		final Set<String> likers = new LinkedHashSet<>(), reporters = new LinkedHashSet<>();
		/** Oldest first. */
		final List<Comment> comments = new ArrayList<>();
	}

	static final class Comment {
		String id, authorId, content = "", voiceId = "", targetUsername;
		boolean isPrivate;
		long datetime;
	}

	static final class Message {
		String id, type, content = "", senderId, shareId = "";
		long time;
	}

	static final class Topic {
		String name, creatorId;
		final Set<String> fans = new LinkedHashSet<>();
	}

	/** A photo received before its owner was known (multipart upload without a session). */
	static final class Upload {
		String id, digest;
		byte[] bytes;
		Map<String, List<String>> fields;
	}

	final File dataDir;
	String baseUrl = "";
	/** Host of the push server, listed by getServerIP (the app keeps its port in a setting of its own). */
	String pushAddress = "";
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	/** Newest last. */
	final List<Share> shares = new ArrayList<>();
	final Map<String, Topic> topics = new LinkedHashMap<>();
	final Map<String, Upload> uploads = new LinkedHashMap<>();
	/** Password reset tokens -> user id. */
	final Map<String, String> resets = new HashMap<>();
	/** Called with (recipient, message) whenever a message is made; the push server listens. */
	BiConsumer<User, Message> onMessage = (u, m) -> { };
	private long lastTime, counter;

	Store(File dataDir) {
		this.dataDir = dataDir;
		new File(dataDir, "photo").mkdirs();
		new File(dataDir, "voice").mkdirs();
	}

	/** Milliseconds, strictly increasing, so "newer than t" never misses a change made in the same ms. */
	synchronized long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/** 24 hex digits: seconds then a counter, the form the app's ObjectId and MediaCache accept. */
	synchronized String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++counter);
	}

	User user(String idOrName) {
		if (idOrName == null) return null;
		User u = users.get(idOrName);
		if (u != null) return u;
		for (User x : users.values()) {
			if (x.username.equalsIgnoreCase(idOrName)) return x;
		}
		return null;
	}

	User session(String sessionId) {
		return sessionId == null ? null : users.get(sessions.get(sessionId));
	}

	Share share(String id) {
		for (Share s : shares) {
			if (s.id.equals(id)) return s;
		}
		return null;
	}

	String photoUrl(String name) {
		return baseUrl + "/photo/" + name;
	}

	boolean isFriend(User a, String otherId) {
		Friend f = a.friends.get(otherId);
		return f != null && !"D".equals(f.status);
	}

	List<User> friendsOf(User u) {
		List<User> list = new ArrayList<>();
		for (Friend f : u.friends.values()) {
			if (!"D".equals(f.status)) list.add(users.get(f.userId));
		}
		return list;
	}

	/** Users who have u as a friend or have asked to be u's friend. */
	List<User> followersOf(User u) {
		List<User> list = new ArrayList<>();
		for (User x : users.values()) {
			if (x != u && (isFriend(x, u.id) || u.requests.containsKey(x.id))) list.add(x);
		}
		return list;
	}

	/** Type 2 is public, type 1 goes to the owner's friends, type 3 to the chosen friends. */
	boolean visible(Share s, User viewer) {
		if (s.deleted) return false;
		if (viewer != null && viewer.id.equals(s.ownerId)) return true;
		if ("2".equals(s.shareType)) return true;
		if (viewer == null) return false;
		if ("3".equals(s.shareType)) return s.friendIds.contains(viewer.id);
		return isFriend(users.get(s.ownerId), viewer.id);
	}

	List<Share> sharesOf(User u) {
		List<Share> list = new ArrayList<>();
		for (Share s : shares) {
			if (!s.deleted && s.ownerId.equals(u.id)) list.add(s);
		}
		return list;
	}

	int score(User u) {
		int score = 0;
		for (Share s : sharesOf(u)) score += 2 + s.likers.size() + s.comments.size();
		return score;
	}

	int level(User u) {
		return score(u) / 50 + 1;
	}

	void setFriend(User owner, User other, String groupId) {
		Friend f = owner.friends.computeIfAbsent(other.id, k -> new Friend());
		f.userId = other.id;
		f.groupId = groupId == null || groupId.isEmpty() ? "0" : groupId;
		f.status = "A";
		f.time = now();
	}

	static String groupName(String groupId) {
		if ("0".equals(groupId)) return OTHER_GROUP;
		try {
			int i = Integer.parseInt(groupId);
			if (i >= 1 && i <= GROUPS.length) return GROUPS[i - 1];
		} catch (NumberFormatException e) {
			// a group of the user's own: its id is its name
		}
		return groupId;
	}

	Message message(User to, User from, String type, String content, String shareId) {
		Message m = new Message();
		m.id = newId();
		m.type = type;
		m.senderId = from.id;
		m.content = content == null ? "" : content;
		m.shareId = shareId == null ? "" : shareId;
		m.time = now();
		to.messages.add(m);
		onMessage.accept(to, m);
		return m;
	}

	Topic topic(String name, User creator) {
		Topic t = topics.get(name);
		if (t == null) {
			t = new Topic();
			t.name = name;
			t.creatorId = creator.id;
			topics.put(name, t);
		}
		return t;
	}

	/** Stores bytes under photo/ or voice/ and returns them back on GET. */
	void saveFile(String folder, String name, byte[] bytes) {
		try {
			Files.write(new File(new File(dataDir, folder), name).toPath(), bytes);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
