package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Reports the code in actionResult. 0 redraws the list so rows reflect changed processed flags, 1
 * and 2 toast, and other codes do nothing.
 */
final class MessageStatusToastRunnable implements Runnable {
    final TabMyMessage activity;

    MessageStatusToastRunnable(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.activity.actionResult) {
        case 0:
            this.activity.messageAdapter.notifyDataSetChanged();
            Toast.makeText(this.activity, R.string.hadsendrequest, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(this.activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(this.activity, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
        }
    }
}
