package com.lanneren.photoshare;

import android.view.View;

/**
 * Refresh button handler; it delegates to the activity's refresh.
 */
final class RefreshClickListener2 implements View.OnClickListener {
    final TabMyMessage activity;

    RefreshClickListener2(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refresh();
    }
}
