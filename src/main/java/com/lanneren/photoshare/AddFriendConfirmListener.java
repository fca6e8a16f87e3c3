/*
 * Positive-button handler that turns one UserProfile's friend id into an add-friend request
 * through LikerAddFriendRunnable, whose result comes back through the same FriendListAdapter.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import com.lanneren.model.UserProfile;

final class AddFriendConfirmListener implements DialogInterface.OnClickListener {
	final FriendListAdapter adapter; // Parent adapter

	private final UserProfile friend;

	AddFriendConfirmListener(final FriendListAdapter adapter, final UserProfile friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	/**
	 * Sends whatever selectedGroup last held, which is the default set when the dialog opened or
	 * the latest choice. The request runs on a new thread.
	 */
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new LikerAddFriendRunnable(adapter, friend
				.getFriendId(), adapter.selectedGroup)).start();
		// The dialog closes right after the thread starts, without waiting for the request to
		// finish.
		dialog.dismiss();
	}

}
