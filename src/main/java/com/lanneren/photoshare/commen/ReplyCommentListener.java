/*
 * Click handler for a comment row's reply action. Unlike TagShareReplyClickListener, which looks
 * up the share id on each click, every argument here is captured when the row is bound. A tap
 * therefore sends the share id the row was built with, even after the list changes.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the reply screen through the adapter's static openReplyComment, with the commenter, share
 * and position captured when the listener was made.
 */
final class ReplyCommentListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String userName;
    private final String realName;
    private final String shareId;
    private final int position;
    
    ReplyCommentListener(CommentListAdapter parent, String userName, String realName, String shareId, int position) {
        this.parent = parent;
        this.userName = userName;
        this.realName = realName;
        this.shareId = shareId;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
          CommentListAdapter.openReplyComment(parent,userName, realName, shareId, position); 
    }
}
