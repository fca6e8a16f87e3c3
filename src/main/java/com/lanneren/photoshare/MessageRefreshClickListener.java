/*
 * Ties a view's click to TabMyMessage.refresh. It holds the activity and forwards each tap without
 * checks of its own.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * Refresh button handler; it delegates to the activity's refresh.
 */
final class MessageRefreshClickListener implements View.OnClickListener {
    final TabMyMessage activity;

    MessageRefreshClickListener(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refresh();
    }
}
