/*
 * Turns the friend-request code in adapter.resultCode into a toast. 0, 1 and 2 have messages, and
 * other codes show nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class SendRequestResultTask implements Runnable {

	final SelectFriendAdapter adapter;

	SendRequestResultTask(SelectFriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {

		switch (adapter.resultCode) {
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

		}
	}

}
