/*
 * Handles the negative button of the group-picking dialog by doing nothing, so Cancel only
 * dismisses the dialog and leaves the adapter's selectedGroup as last set.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class GroupCancelListener implements DialogInterface.OnClickListener {
	final FriendAdapter adapter;

	GroupCancelListener(FriendAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
