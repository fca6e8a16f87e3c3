/*
 * Opens the AllComments activity for one share. The share id goes in the "shareId" extra, and the
 * activity is started from the adapter's context.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.AllComments;

final class AllCommentsListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String shareId;

    AllCommentsListener(CommentListAdapter parent, String shareId) {
        this.parent = parent;
        this.shareId = shareId;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.context, AllComments.class);
        intent.putExtra("shareId", shareId);
        parent.context.startActivity(intent);
    }
}
