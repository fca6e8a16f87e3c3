/*
 * UI-thread step that turns PeopleLikepic's shared resultCode and users fields into a list
 * adapter, an empty-result toast, or an error toast.
 */
package com.lanneren.photoshare;

import android.widget.EditText;
import android.widget.Toast;

/**
 * Reads resultCode as the result code of the likers request. 0 shows the list, 1 shows a toast,
 * and any other code does nothing.
 */
final class LikersResultRunnable implements Runnable {
	final PeopleLikepic likepic; // Parent activity

	LikersResultRunnable(final PeopleLikepic likepic) {
		this.likepic = likepic;
	}

	public void run() {
		switch (likepic.resultCode) {
		case 0:
			// users must be non-null here; on code 0 LikersLoadRunnable has just replaced it, so
			// its size reflects the latest request.
			if (likepic.users.size() > 0) {
				// The adapter is created once; later results only swap its list.
				if (likepic.adapter == null) {
					likepic.adapter = new FriendListAdapter(likepic, likepic,
							likepic.users);
					likepic.listView.setAdapter(likepic.adapter);
				} else {
					likepic.adapter.setFriends(likepic.users);
				}
			} else {
				// An empty result shows a toast and clears the search box.
				Toast.makeText(likepic.getApplicationContext(),
						R.string.searchnull, Toast.LENGTH_SHORT).show();
				((EditText) likepic.findViewById(R.id.srch_cond_edit))
						.setText(null);
			}
			break;
		case 1:
			Toast.makeText(likepic.getApplicationContext(),
					R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
