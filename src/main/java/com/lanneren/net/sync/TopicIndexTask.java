/*
 * Loads the first page of a topic. addParams asks for the named topic with a page size of 36.
 * parseResponse turns the JSON reply into a PageResult holding the photos plus the creator, follow
 * and count details, and getResult hands that object back.
 */
package com.lanneren.net.sync;

import android.content.Context;

import com.lanneren.model.FeedItem;
import com.lanneren.model.PageResult;
import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicIndexTask extends HttpTask implements Task {
	private PageResult topicInfo;
	private String topicName;

	public TopicIndexTask(Context context, String topicName) {
		super(context, "/task/topic!topicIndex.action");
		this.topicName = topicName;
	}
	
	@Override
	public final int parseResponse(String response) throws JSONException {
		// A new PageResult is made on each parse, so photos from an earlier reply are not mixed
		// in.
		topicInfo = new PageResult();
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonArray = jsonObject.getJSONArray("photos");
		for (int i = 0; i < jsonArray.length(); i++) {
			// The cast throws ClassCastException if an element of photos is not a JSON object.
			JSONObject photoJson = (JSONObject) jsonArray.get(i);
			FeedItem feedItem = new FeedItem();
			feedItem.setShareId(photoJson.getString("share_id"));
			feedItem.setPhotoUrl(photoJson.getString("photoUrl"));
			// datetime arrives as a string and new Long parses it, so "12345" becomes 12345L and
			// non-numeric text throws NumberFormatException.
			feedItem.setDatetime((new Long(photoJson.getString("datetime"))).longValue());
			topicInfo.getPhotos().add(feedItem);
		}
		// getString, getBoolean and getInt throw JSONException when a key is missing, so a reply
		// without any one of these fields fails the parse even though the photos were already
		// added.
		topicInfo.setCreatorUserId(jsonObject.getString("creatorUserId"));
		topicInfo.setCreatorUsername(jsonObject.getString("creatorUsername"));
		topicInfo.setCreatorRealname(jsonObject.getString("creatorRealname"));
		topicInfo.setCreatorLargePhotoUrl(jsonObject.getString("creatorLargePhotoUrl"));
		topicInfo.setFollowing(jsonObject.getBoolean("isFollowing"));
		topicInfo.setFansCount(jsonObject.getInt("fansCount"));
		topicInfo.setPhotoCount(jsonObject.getInt("photoCount"));
		topicInfo.setHasMore(jsonObject.getBoolean("hasMore"));
		return 0;
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("topicName", topicName));
		params.add(new BasicNameValuePair("quantity", "36"));
	}

	@Override
	public final Object getResult() {
		// Stays null until a parse has succeeded.
		return topicInfo;
	}
}
