/*
 * Reports the outcome of a friend lookup kept on AddFriendActivity. It first closes any progress
 * dialog that is showing, then acts on requestCode. Code 0 shows shownFriends in friendList, codes
 * 1 to 3 each toast a different message, and any other code only closes the dialog. It touches
 * views and toasts, so it must run on the UI thread.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class AddFriendResultRunnable implements Runnable {
    final AddFriendActivity activity;

    AddFriendResultRunnable(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The null check covers the case where no dialog was ever created for this request.
        if (this.activity.progressDialog != null
                && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        switch (this.activity.requestCode) {
        case 0:
            if (this.activity.shownFriends.isEmpty()) {
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.recommendnull, Toast.LENGTH_SHORT).show();
            } else {
                // The adapter is made on the first non-empty result and attached to friendList;
                // later results only swap its data through setFriends.
                if (this.activity.adapter == null) {
                    this.activity.adapter = new FriendAdapter(this.activity,
                            this.activity.friendList, this.activity.shownFriends);
                    this.activity.friendList.setAdapter(this.activity.adapter);
                } else {
                    this.activity.adapter.setFriends(this.activity.shownFriends);
                }
            }
            break;
        case 1:
            Toast.makeText(this.activity.getApplicationContext(),
                    R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(this.activity.getApplicationContext(),
                    R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(this.activity.getApplicationContext(),
                    R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
        }
    }
}
