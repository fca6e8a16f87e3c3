/*
 * Sends a reply to a friend request: the sender id, the accept-or-decline flag and an optional
 * group go into the inherited params list, and the reply text is read as an integer code. The
 * class implements Task without declaring execute, so execute comes from HttpTask.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通过好友列表
 * 
 * 
 */
public final class AcceptFriendTask extends HttpTask implements Task {

	private String senderId;
	private String groupId;
	private boolean agreed;

	public AcceptFriendTask(String senderId, String groupId,
			final boolean agreed, final Context context) {
		super(context, "/task/sms!acceptFriend.action");
		this.senderId = senderId;
		this.groupId = groupId;
		this.agreed = agreed;
	}

	@Override
	public final int parseResponse(String message) {
		return new Integer(message);
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("sender_id", senderId));
		if (agreed)
			params.add(new BasicNameValuePair("isAgreed", "true"));
		else
			params.add(new BasicNameValuePair("isAgreed", "false"));
		if (groupId != null)
			params.add(new BasicNameValuePair("group_id", groupId));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
