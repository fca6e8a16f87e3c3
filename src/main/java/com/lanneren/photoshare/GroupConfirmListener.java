/*
 * Handles the group dialog's OK button by sending a friend request for this user, with the group
 * held in selectedGroup, and then closing the dialog.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import com.lanneren.model.MayKnowUser;

final class GroupConfirmListener implements DialogInterface.OnClickListener {
	final SelectFriendAdapter adapter;
	private final MayKnowUser friend;
	GroupConfirmListener(SelectFriendAdapter adapter, MayKnowUser friend) {
		this.adapter = adapter;
		this.friend = friend;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The request runs on a new thread.
		new Thread(new SendRequestTask(adapter, friend.getId(), adapter.selectedGroup)).start();
		dialog.dismiss();
	}
}
