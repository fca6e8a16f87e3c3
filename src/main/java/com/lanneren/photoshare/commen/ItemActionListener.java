package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards to the adapter's static handler using the share, photo, friend and position captured
 * when the listener was made.
 */
final class ItemActionListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String shareId;
    private final String photoUrl;
    private final String friendName;
    private final int position;
    
    ItemActionListener(CommentListAdapter parent, String shareId, String photoUrl, String friendName, int position) {
        this.parent = parent;
        this.shareId = shareId;
        this.photoUrl = photoUrl;
        this.friendName = friendName;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
          CommentListAdapter.openReplyComment(parent,shareId, photoUrl, friendName, position); 
    }
}
