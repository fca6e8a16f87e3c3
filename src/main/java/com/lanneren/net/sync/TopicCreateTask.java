/*
 * Builds the request that creates a topic: the constructor fixes the createTopic action path and
 * stores the name, and addParams puts that name into the inherited params list as topicName.
 */
package com.lanneren.net.sync;

import android.content.Context;

import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import org.apache.http.message.BasicNameValuePair;

public final class TopicCreateTask extends HttpTask implements Task {
	private String topicName;

	public TopicCreateTask(Context context, String topicToCreate) {
		super(context, "/task/topic!createTopic.action");
		this.topicName = topicToCreate;
	}
	
	@Override
	public final int parseResponse(String response) {
		// The response body is not read; every call reports 0.
		return 0;
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("topicName", this.topicName));
	}
}
