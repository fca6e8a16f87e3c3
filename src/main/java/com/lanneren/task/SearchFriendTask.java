/*
 * Searches users by a free-text condition and parses the JSON array reply into UserProfile
 * objects, which getResult returns.
 */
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
	/**
	 * Null until parseResponse runs; each parse replaces it with a new list.
	 */
	private ArrayList results;

	public SearchFriendTask(final String condition, final Context context) {
		super(context, "/task/task!searchFriend.action");
		this.condition = condition;
	}

	@Override
	public final int parseResponse(String message) throws JSONException {
		this.results = new ArrayList();
		JSONArray users = new JSONArray(message);
		int size = users.length();
		for (int i = 0; i < size; i++) {
			JSONObject user = (JSONObject) users.get(i);
			UserProfile friend = new UserProfile();
			// username, fullName, photoUrl and friend_id are required, and getString throws
			// JSONException when one is missing.
			friend.setUsername(user.getString("username"));
			friend.setFullName(user.getString("fullName"));
			friend.setPhotoUrl(user.getString("photoUrl"));
			friend.setFriendId(user.getString("friend_id"));
			// The three counts use optInt, so a missing count becomes 0.
			friend.setPhotoCount(user.optInt("photoCount"));
			friend.setFriendCount(user.optInt("friendCount"));
			friend.setFollowerCount(user.optInt("followerCount"));

			this.results.add(friend);
		}
		return 0;
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("condition", this.condition));
	}

	@Override
	public final Object getResult() {
		return this.results;
	}
}
