/*
 * Click handler for a comment list row's add-comment button.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the add-comment screen through the adapter's static openAddComment, with the share id and
 * row position captured when the listener was made.
 */
final class AddCommentListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String shareId;
    /**
     * Row position fixed when the listener was made. If the list shifts before the tap, this old
     * value is still passed.
     */
    private final int position;

    AddCommentListener(CommentListAdapter parent, String shareId, int position) {
        this.parent = parent;
        this.shareId = shareId;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        CommentListAdapter.openAddComment(parent,shareId, position);
    }
}
