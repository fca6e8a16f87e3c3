// Stand-in replacement for the app's server (local runs and tests): tags and topics.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tag list with counters, topic search, topic page and more photos, topic create and follow. */
final class TopicApi implements StubServers.Api {
	private static final int TAG_PAGE = 50;
	private final Store store;
	private final Views views;
	private final ShareApi shares;

	TopicApi(Store store, Views views, ShareApi shares) {
		this.store = store;
		this.views = views;
		this.shares = shares;
	}

	@Override
	public String handle(String path, Request r, Store.User me) {
		switch (path) {
		case "/task/tag!getTagList.action": {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (Store.Share s : store.shares) {
				if (!s.deleted) for (String t : s.tags) counts.merge(t, 1, Integer::sum);
			}
			List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
			sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
			int page = Integer.parseInt(r.get("pageNo", "1"));
			List<Object> list = new ArrayList<>();
			for (int i = (page - 1) * TAG_PAGE; i < Math.min(sorted.size(), page * TAG_PAGE); i++) {
				list.add(Json.obj("tagName", sorted.get(i).getKey(), "counter", sorted.get(i).getValue()));
			}
			return Json.write(Json.obj("tags", list));
		}
		case "/task/topic!searchTopic.action": {
			// no keyword: every topic, those with most photos first
			String q = r.get("topicName", "").toLowerCase();
			List<Store.Topic> found = new ArrayList<>();
			for (Store.Topic t : store.topics.values()) {
				if (t.name.toLowerCase().contains(q)) found.add(t);
			}
			found.sort(Comparator.comparingInt((Store.Topic t) -> shares.topicCount(t.name)).reversed());
			List<Object> list = new ArrayList<>();
			for (Store.Topic t : found) list.add(Json.obj("topicName", t.name, "photoCount", shares.topicCount(t.name)));
			return Json.write(Json.obj("topics", list));
		}
		case "/task/topic!topicIndex.action": {
			Store.Topic t = store.topics.get(r.get("topicName"));
			if (t == null) return "2";
			Store.User c = store.users.get(t.creatorId);
			Map<String, Object> reply = photos(t, me, null, Integer.parseInt(r.get("quantity", "36")));
			reply.putAll(Json.obj("creatorUserId", c.id, "creatorUsername", c.username, "creatorRealname", c.realname,
					"creatorLargePhotoUrl", views.avatar(c), "isFollowing", t.fans.contains(me.id),
					"fansCount", t.fans.size(), "photoCount", shares.topicCount(t.name)));
			return Json.write(reply);
		}
		case "/task/topic!moreTopicPhotos.action": {
			Store.Topic t = store.topics.get(r.get("topicName"));
			if (t == null) return "2";
			return Json.write(photos(t, me, r.get("datetime"), Integer.parseInt(r.get("quantity", "36"))));
		}
		case "/task/topic!createTopic.action":
			store.topic(r.get("topicName", ""), me);
			return "0";
		case "/task/topic!follow.action": {
			Store.Topic t = store.topics.get(r.get("topicName"));
			if (t == null) return "2";
			if (Boolean.parseBoolean(r.get("isFollow"))) {
				t.fans.add(me.id);
			} else {
				t.fans.remove(me.id);
			}
			return "0";
		}
		default:
			return null;
		}
	}

	private Map<String, Object> photos(Store.Topic t, Store.User me, String before, int quantity) {
		List<Store.Share> all = shares.select(before, me, s -> s.topics.contains(t.name));
		List<Object> photos = new ArrayList<>();
		for (Store.Share s : all.subList(0, Math.min(quantity, all.size()))) photos.add(views.brief(s));
		return Json.obj("photos", photos, "hasMore", all.size() > quantity);
	}
}
