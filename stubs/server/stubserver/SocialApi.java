// Stand-in replacement for the app's server (local runs and tests): friends, followers, user search and messages.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Friend list (incremental), friend requests and answers, followers, search, may-know, recommended users, messages. */
final class SocialApi implements StubServers.Api {
	private final Store store;
	private final Views views;

	SocialApi(Store store, Views views) {
		this.store = store;
		this.views = views;
	}

	@Override
	public String handle(String path, Request r, Store.User me) {
		switch (path) {
		case "/task/task!getFriendList.action": {
			// entries changed after update_time, removed ones with status "D"
			long since = Long.parseLong(r.get("update_time", "0"));
			List<Object> list = new ArrayList<>();
			for (Store.Friend f : me.friends.values()) {
				if (f.time <= since) continue;
				Store.User u = store.users.get(f.userId);
				list.add(Json.obj("friend_name", u.username, "real_name", u.realname, "group_name", Store.groupName(f.groupId),
						"photo_url", views.avatar(u), "friend_id", u.id, "group_id", f.groupId, "status", f.status));
			}
			return Json.write(Json.obj("update_time", String.valueOf(store.now()), "friendList", list));
		}
		case "/task/sms!addFriend.action": {
			Store.User u = store.user(r.get("friend_id"));
			if (u == null || u == me) return "2";
			if (store.isFriend(me, u.id)) return "0";
			if (u.autoAffirm) {
				store.setFriend(me, u, r.get("group_id"));
				store.setFriend(u, me, "0");
				store.message(me, u, "2", "", null);
			} else if (!u.requests.containsKey(me.id)) {
				u.requests.put(me.id, r.get("group_id", "0"));
				store.message(u, me, "1", "", null);
			}
			return "0";
		}
		case "/task/sms!acceptFriend.action": {
			Store.User u = store.user(r.get("sender_id"));
			if (u == null || !me.requests.containsKey(u.id)) return "2";
			String theirGroup = me.requests.remove(u.id);
			if (Boolean.parseBoolean(r.get("isAgreed"))) {
				store.setFriend(me, u, r.get("group_id"));
				store.setFriend(u, me, theirGroup);
				store.message(u, me, "2", "", null);
			} else {
				store.message(u, me, "3", "", null);
			}
			return "0";
		}
		case "/task/task!deleteFriend.action": {
			Store.User u = store.user(r.get("webKey"));
			if (u == null || !store.isFriend(me, u.id)) return "2";
			for (Store.Friend f : new Store.Friend[] { me.friends.get(u.id), u.friends.get(me.id) }) {
				if (f != null) {
					f.status = "D";
					f.time = store.now();
				}
			}
			return "0";
		}
		case "/task/follow!getFollowers.action": {
			Store.User u = store.user(r.get("webKey"));
			if (u == null) return "2";
			int page = Integer.parseInt(r.get("cursor", "1"));
			int size = Integer.parseInt(r.get("quantity", "40"));
			List<Store.User> all = store.followersOf(u);
			List<Object> list = new ArrayList<>();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
				list.add(views.user(all.get(i), "userId", "realname", "photoUrl"));
			}
			return Json.write(Json.obj("followers", list, "hasMore", all.size() > page * size, "cursor", String.valueOf(page + 1)));
		}
		case "/task/task!searchFriend.action": {
			String q = r.get("condition", "").trim().toLowerCase();
			List<Object> list = new ArrayList<>();
			for (Store.User u : store.users.values()) {
				if (u != me && !q.isEmpty() && (u.username.toLowerCase().contains(q) || u.realname.toLowerCase().contains(q)
						|| u.mobile.equals(q) || u.email.equalsIgnoreCase(q))) {
					list.add(views.user(u, "friend_id", "fullName", "photoUrl"));
				}
			}
			return Json.write(list);
		}
		case "/task/friend!getMayKnowUser.action": {
			// friends of my friends, with the number of friends we share as the relation
			Map<Store.User, Integer> common = new LinkedHashMap<>();
			for (Store.User f : store.friendsOf(me)) {
				for (Store.User ff : store.friendsOf(f)) {
					if (ff != me && !store.isFriend(me, ff.id)) common.merge(ff, 1, Integer::sum);
				}
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<Store.User, Integer> e : common.entrySet()) {
				Store.User u = e.getKey();
				list.add(Json.obj("username", u.username, "realname", u.realname, "photoUrl", views.avatar(u),
						"relation", String.valueOf(e.getValue()), "friend_id", u.id));
			}
			return Json.write(Json.obj("friendList", list));
		}
		case "/task/task!getRecommendUser.action": {
			// the named users when names are sent, otherwise the most active users I am not friends with
			List<String> names = r.all("friendName");
			List<Store.User> users = new ArrayList<>();
			for (Store.User u : store.users.values()) {
				boolean named = names.stream().anyMatch(u.username::equalsIgnoreCase);
				if (u != me && (names.isEmpty() ? !store.isFriend(me, u.id) : named)) users.add(u);
			}
			users.sort(Comparator.comparingInt((Store.User u) -> store.sharesOf(u).size()).reversed());
			List<Object> list = new ArrayList<>();
			for (Store.User u : users.subList(0, Math.min(20, users.size()))) list.add(views.user(u, "friend_id", "fullName", "photoUrl"));
			return Json.write(list);
		}
		case "/task/task!getMessageList.action": {
			long since = Long.parseLong(r.get("datetime", "0"));
			List<Object> list = new ArrayList<>();
			for (int i = me.messages.size() - 1; i >= 0; i--) {
				Store.Message m = me.messages.get(i);
				if (m.time > since) list.add(views.message(m));
			}
			return Json.write(list);
		}
		default:
			return null;
		}
	}
}
