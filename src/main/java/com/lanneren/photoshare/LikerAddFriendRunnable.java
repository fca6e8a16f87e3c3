/*
 * Worker-thread body for an add-friend request from the likers list: AddFriendTask runs with the
 * FriendListAdapter's context, its code goes into the adapter's loadResult, and
 * requestResultRunnable is posted to the adapter's handler.
 */
package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class LikerAddFriendRunnable implements Runnable {
	final FriendListAdapter adapter; // Parent adapter

	private final String friendId;
	private final String groupId;

	LikerAddFriendRunnable(
			final FriendListAdapter adapter,
			final String friendId,
			final String groupId) {
		this.adapter = adapter;
		this.friendId = friendId;
		this.groupId = groupId;
	}

	/**
	 * Runs on a worker thread. The result is stored on the adapter before the toast runnable is
	 * posted, so the toast reads it.
	 */
	public void run() {
		AddFriendTask task = new AddFriendTask(friendId, groupId,
				adapter.context);

		adapter.loadResult = task.execute();

		adapter.handler.post(adapter.requestResultRunnable);
	}
}
