/*
 * Asks to add a friend into a group. The friend and group ids are sent as parameters, the reply
 * text becomes the integer return code, and getResult carries nothing.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加好友
 * 
 * 
 */
public final class AddFriendTask extends HttpTask implements Task {
	private String friendId;
	private String groupId;

	public AddFriendTask(final String friendId, final String groupId,
			final Context context) {
		super(context, "/task/sms!addFriend.action");
		this.friendId = friendId;
		this.groupId = groupId;

	}

	@Override
	public final int parseResponse(String message) {
		// new Integer throws NumberFormatException when the reply is not a plain integer.
		return new Integer(message);
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("friend_id", friendId));
		params.add(new BasicNameValuePair("group_id", groupId));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
