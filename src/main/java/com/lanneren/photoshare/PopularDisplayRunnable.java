/*
 * Applies a finished popular-photo load on the UI thread, using the code the loader left in
 * photoLoadResult. The refresh indicator is stopped first, so it also ends on failure codes.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows popular photos by photoLoadResult. 0 is success, 1 to 3 toast, and other codes do
 * nothing.
 */
final class PopularDisplayRunnable implements Runnable {
    final TabPopular activity;

    PopularDisplayRunnable(TabPopular activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TabPopular.stopRefreshing(this.activity);
        switch (this.activity.photoLoadResult) {
        case 0:
            // An empty result only sets the grid's empty view; photoAdapter is not handed the
            // empty list.
            if (this.activity.popularPhotos.size() == 0) {
                this.activity.photoGrid.setEmptyView(this.activity
                        .findViewById(R.id.popularemptylayout));
            } else {
                this.activity.photoAdapter.setItems(this.activity.popularPhotos);
            }

            // notifyDataSetChanged runs in both branches, so the grid redraws from the adapter's
            // current items.
            this.activity.photoAdapter.notifyDataSetChanged();
            break;
        case 1:
            Toast.makeText(this.activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(this.activity, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(this.activity, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
        }
    }
}
