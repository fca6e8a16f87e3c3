/*
 * Asks the adapter's imageLoader to load one row's feed photo into that row's holder view when
 * tapped.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Reloads this share's feed photo into the holder's image view on request.
 */
final class PhotoReloadListener implements OnClickListener {

    CommentListAdapter parent;
    private final String photoUrl;
    private final int position;
    private final TrendsViewHolder holder;

    PhotoReloadListener(CommentListAdapter parent, String photoUrl, int position, TrendsViewHolder holder) {
        this.parent = parent;
        this.photoUrl = photoUrl;
        this.position = position;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        // The loader decides whether anything changed, keyed by photo url, the adapter's type and
        // the row position.
        parent.imageLoader.loadFeedPhotoIfChanged(photoUrl, parent.type, position, holder.photo);
    }
}
