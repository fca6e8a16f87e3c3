package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class LikerAddFriendRunnable implements Runnable {
	final FriendListAdapter adapter; // Parent adapter

	private final String friendName;
	private final String realName;

	LikerAddFriendRunnable(
			final FriendListAdapter adapter,
			final String friendName,
			final String realName) {
		this.adapter = adapter;
		this.friendName = friendName;
		this.realName = realName;
	}

	/**
	 * Runs on a worker thread. The result is stored on the adapter before the toast runnable is
	 * posted, so the toast reads it.
	 */
	public void run() {
		AddFriendTask task = new AddFriendTask(friendName, realName,
				adapter.context);

		adapter.loadResult = task.execute();

		adapter.handler.post(adapter.requestResultRunnable);
	}
}
