/*
 * Reports adapter.resultCode to the user as a short toast. The code is read only when the runnable
 * runs, so the value set last before it runs is the one shown.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class ToastResultRunnable implements Runnable {
	final FriendAdapter adapter;

	ToastResultRunnable(FriendAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		// Codes 0, 1 and 2 each show a short toast; any other code
		// shows nothing.
		switch (adapter.resultCode) {
			case 0: {
				// Each toast uses the adapter's context and the short duration.
				Toast.makeText(adapter.context, R.string.hadsendrequest, Toast.LENGTH_SHORT).show();
				break;
			}
			case 1: {
				Toast.makeText(adapter.context, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: {
				Toast.makeText(adapter.context, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
