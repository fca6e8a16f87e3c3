/*
 * Removes a friend: the id given to the constructor is sent under the parameter name webKey, and
 * the reply text is parsed as the integer return code.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除好友任务
 * 
 * 
 */
public final class DeleteFriendTask extends HttpTask implements Task {
	private String friendKey;

	public DeleteFriendTask(final Context context, String friendId) {
		super(context, "/task/task!deleteFriend.action");
		this.friendKey = friendId;
	}

	@Override
	public final int parseResponse(String message) {
		return new Integer(message);
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("webKey", friendKey));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
