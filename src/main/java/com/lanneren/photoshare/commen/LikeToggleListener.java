package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Delegates to the adapter's static toggleLike with the share id and row position captured when
 * the listener was made.
 */
final class LikeToggleListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String shareId;
    private final int position;

    LikeToggleListener(CommentListAdapter parent, String shareId, int position) {
        this.parent = parent;
        this.shareId = shareId;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        CommentListAdapter.openAddComment(parent,shareId, position);
    }
}
