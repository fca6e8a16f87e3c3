/*
 * Builds the request that follows or unfollows a topic: the constructor stores the topic name and
 * the flag, and addParams sends both, as topicName and isFollow.
 */
package com.lanneren.net.sync;

import android.content.Context;

import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import org.apache.http.message.BasicNameValuePair;

public final class TopicFollowTask extends HttpTask implements Task {
	private String topicName;
	private boolean follow;

	public TopicFollowTask(Context context, String topicName, boolean follow) {
		super(context, "/task/topic!follow.action");
		this.topicName = topicName;
		this.follow = follow;
	}
	
	@Override
	public final int parseResponse(String response) {
		// The reply is ignored and 0 is always returned.
		return 0;
	}

	@Override
	public final void addParams() {
		BasicNameValuePair param = new BasicNameValuePair("topicName", topicName);
		params.add(param);
		// Boolean.toString gives "true" or "false", so the flag travels as that text.
		param = new BasicNameValuePair("isFollow", new Boolean(follow).toString());
		params.add(param);
	}
}
