/*
 * Dialog button handler that takes no action, so pressing it starts no request and leaves the
 * adapter's selectedGroup as it was.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class AddFriendCancelListener implements DialogInterface.OnClickListener {
	final FriendListAdapter adapter; // Parent adapter

	AddFriendCancelListener(final FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Nothing to do here; AlertDialog closes itself when a button is pressed.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}

}
