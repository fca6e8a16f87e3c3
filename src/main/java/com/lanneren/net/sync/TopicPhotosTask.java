/*
 * Fetches a later page of a topic's photos. The caller's datetime is sent with the topic name and
 * a page size of 36. parseResponse fills a PageResult with only the photo list and hasMore, and
 * getResult returns it.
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

public final class TopicPhotosTask extends HttpTask implements Task {
	private PageResult topicPhotos;
	private String topicName;
	private String datetime;

	public TopicPhotosTask(Context context, String topicName, String datetime) {
		super(context, "/task/topic!moreTopicPhotos.action");
		this.topicName = topicName;
		this.datetime = datetime;
	}
	
	@Override
	public final int parseResponse(String response) throws JSONException {
		topicPhotos = new PageResult();
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonArray = jsonObject.getJSONArray("photos");
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element must be a JSON object with share_id, photoUrl and a numeric datetime
			// string; otherwise the cast, getString or the Long parse throws.
			JSONObject photoJson = (JSONObject) jsonArray.get(i);
			FeedItem feedItem = new FeedItem();
			feedItem.setShareId(photoJson.getString("share_id"));
			feedItem.setPhotoUrl(photoJson.getString("photoUrl"));
			// For example, "12345" is stored as 12345L.
			feedItem.setDatetime((new Long(photoJson.getString("datetime"))).longValue());
			topicPhotos.getPhotos().add(feedItem);
		}
		// Only hasMore is read besides the photos; the creator and count fields of the result keep
		// their defaults.
		topicPhotos.setHasMore(jsonObject.getBoolean("hasMore"));
		return 0;
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("topicName", topicName));
		params.add(new BasicNameValuePair("quantity", "36"));
		// The datetime is passed through exactly as the caller gave it.
		params.add(new BasicNameValuePair("datetime", datetime));
	}

	@Override
	public final Object getResult() {
		return topicPhotos;
	}
}
