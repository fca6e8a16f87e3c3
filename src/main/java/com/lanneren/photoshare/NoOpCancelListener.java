/*
 * Handles the group dialog's cancel button and does nothing. The AlertDialog closes itself, and
 * selectedGroup keeps its last value.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnClickListener {
	final SelectFriendAdapter adapter;
	NoOpCancelListener(SelectFriendAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
