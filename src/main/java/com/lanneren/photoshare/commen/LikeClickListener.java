/*
 * Starts a like for one feed item from its like button. It uses the share id, row position and
 * like count that were captured when the row was bound.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lanneren.photoshare.R;

/**
 * Disables the like button, shows its pending state and starts the like request.
 */
final class LikeClickListener implements OnClickListener {

    CommentListAdapter parent;
    private final String shareId;
    private final int position;
    private final int count;

    LikeClickListener(CommentListAdapter parent, String shareId, int position, int count) {
        this.parent = parent;
        this.shareId = shareId;
        this.position = position;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button blocks repeat taps while the request runs. Only LikeUpdateTask
        // re-enables it, for result codes 1, 2 and 9.
        v.setEnabled(false);
        ((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressing, 0, 0, 0);
        CommentListAdapter.sendLike(parent,shareId, position, count);
    }
}
