package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Reloads this share's feed photo into the holder's image view on request.
 */
final class RefreshClickListener implements OnClickListener {

    CommentListAdapter parent;
    private final String shareId;
    private final int position;
    private final TrendsViewHolder holder;

    RefreshClickListener(CommentListAdapter parent, String shareId, int position, TrendsViewHolder holder) {
        this.parent = parent;
        this.shareId = shareId;
        this.position = position;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        // The loader decides whether anything changed, keyed by share id, the adapter's type and
        // the row position.
        parent.imageLoader.loadFeedPhotoIfChanged(shareId, parent.type, position, holder.photo);
    }
}
