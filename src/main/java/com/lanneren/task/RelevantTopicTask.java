/*
 * Loads shares for relevant topics through ShareListTask's handling, paged by an optional cursor.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class RelevantTopicTask extends ShareListTask implements Task {

	private String cursor = null;

	public RelevantTopicTask(String cursor, Context context) {
		super(null, "/task/topic!loadShareByRelevanceTopic.action", context);
		this.cursor = cursor;
	}

	@Override
	public final void addParams(){
		// With a null cursor, the request carries no parameters.
		if (cursor != null)
			params.add(new BasicNameValuePair("cursor", this.cursor));
	}

}
