/*
 * Positive-button handler for FriendAdapter's group dialog: it starts AddFriendRunnable with the
 * profile's user id and the group chosen through FriendGroupChoiceListener, then closes the dialog
 * without waiting for the reply.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import com.lanneren.model.UserProfile;

final class FriendGroupConfirmListener implements DialogInterface.OnClickListener {
	private final UserProfile friend;
	final FriendAdapter adapter;

	FriendGroupConfirmListener(FriendAdapter adapter, UserProfile friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The request runs off the UI thread. selectedGroup is read at click time and may be null.
		new Thread(new AddFriendRunnable(adapter, friend.getUserId(),adapter.selectedGroup)).start();
		dialog.dismiss();
	}
}
