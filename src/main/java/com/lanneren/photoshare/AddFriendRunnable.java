/*
 * Worker-thread body that sends one add-friend request for a friend id and group id through
 * AddFriendTask, stores the code on the FriendAdapter and posts the adapter's resultRunnable to
 * its handler to report it; groupId is passed as given, even null.
 */
package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class AddFriendRunnable implements Runnable {
	private final String friendId;
	private final String groupId;
	final FriendAdapter adapter;

	AddFriendRunnable(FriendAdapter adapter, String friendId, String groupId) {
		this.adapter = adapter;
		this.friendId = friendId;
		this.groupId = groupId;
	}

	public final void run() {
		AddFriendTask task = new AddFriendTask(friendId, groupId, adapter.context);
		// Runs on a worker thread. resultCode is written before the post, so the toast reads this
		// request's result.
		adapter.resultCode = task.execute();
		adapter.handler.post(adapter.resultRunnable);
	}
}
