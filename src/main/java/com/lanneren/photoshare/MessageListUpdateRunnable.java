package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Acts on the code in loadResult. 0 gives the loaded messages to the adapter, 1 toasts, and
 * anything else changes nothing.
 */
final class MessageListUpdateRunnable implements Runnable {
    final TabMyMessage activity;

    MessageListUpdateRunnable(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setRefreshing(false);
        switch (this.activity.loadResult) {
        case 0:
            this.activity.messageAdapter.setItems(this.activity.messages);
            break;
        case 1:
            Toast.makeText(this.activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
        }
    }
}
