package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchFriendTask extends HttpTask implements Task {
	private String condition = "";
	private ArrayList results;

	public SearchFriendTask(final String condition, final Context context) {
		super(context, "/task/task!searchFriend.action");
		this.condition = condition;
	}

	/**
	 * The reply is a bare JSON array of users. username, fullName, photoUrl and friend_id are
	 * required, while the three counts default to 0 when missing.
	 */
	@Override
	public final int parseResponse(String message) throws JSONException {
		this.results = new ArrayList();
		JSONArray threads = new JSONArray(message);
		int size = threads.length();
		for (int i = 0; i < size; i++) {
			JSONObject  broadcast = (JSONObject) threads.get(i);
			UserProfile friend = new UserProfile();
			friend.setUsername(broadcast.getString("username"));
			friend.setFullName(broadcast.getString("fullName"));
			friend.setPhotoUrl(broadcast.getString("photoUrl"));
			friend.setFriendId(broadcast.getString("friend_id"));
			friend.setPhotoCount(broadcast.optInt("photoCount"));
			friend.setFriendCount(broadcast.optInt("friendCount"));
			friend.setFollowerCount(broadcast.optInt("followerCount"));

			this.results.add(friend);
		}
		return 0;
	}

	@Override
	public final void addParams() {
		// Whatever the constructor received is sent, including null; the "" default is always
		// overwritten.
		params.add(new BasicNameValuePair("condition", this.condition));
	}

	@Override
	public final Object getResult() {
		return this.results;
	}
}
