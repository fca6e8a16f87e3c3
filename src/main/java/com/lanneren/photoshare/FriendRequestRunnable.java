/*
 * Shows a short toast for the adapter's loadResult: codes 0, 1 and 2 each map to a message, and
 * any other value shows nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class FriendRequestRunnable implements Runnable {
	final FriendListAdapter adapter; // Parent adapter

	FriendRequestRunnable(final FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		// Read when run, so loadResult must be assigned before this executes.
		switch (adapter.loadResult) {
		case 0:
			Toast.makeText(adapter.context, R.string.hadsendrequest,
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(adapter.context, R.string.login_resp_toast2,
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(adapter.context, R.string.returncode_mean1,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
