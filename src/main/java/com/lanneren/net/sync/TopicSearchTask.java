/*
 * Searches topics by keyword. addParams sends the keyword as topicName. parseResponse turns each
 * entry of the topics array into a PageResult that carries only its name, its photo count and type
 * "1". The list is exposed through the public field and through getResult.
 */
package com.lanneren.net.sync;

import android.content.Context;

import com.lanneren.model.PageResult;
import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicSearchTask extends HttpTask implements Task {
	private String keyword;
	/**
	 * Stays null until parseResponse runs; getResult returns this same list.
	 */
	public List topics = null;

	public TopicSearchTask(Context context, String keyword) {
		super(context, "/task/topic!searchTopic.action");
		this.keyword = keyword;
	}
	
	@Override
	public final int parseResponse(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonArray = jsonObject.getJSONArray("topics");
		// The list's capacity is set to the number of entries in the reply.
		topics = new ArrayList(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			PageResult pageResult = new PageResult();
			JSONObject topicJson = (JSONObject) jsonArray.get(i);
			pageResult.setTopicName(topicJson.getString("topicName"));
			pageResult.setPhotoCount(topicJson.getInt("photoCount"));
			pageResult.setType("1");

			topics.add(pageResult);
		}
		return 0;
	}

	@Override
	public final void addParams() {
		// A null, empty or all-whitespace keyword is sent as "". Any other keyword is sent
		// untrimmed, so " cat" stays " cat".
		if (keyword != null && keyword.trim().length() > 0) {
			params.add(new BasicNameValuePair("topicName", keyword));
		} else {
			params.add(new BasicNameValuePair("topicName", ""));
		}
	}

	@Override
	public final Object getResult() {
		return topics;
	}
}
