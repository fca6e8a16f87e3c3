/*
 * Opens PeopleLikepic for one share, passing its id as the "shareId" extra.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.PeopleLikepic;

final class LikedPeopleListener implements OnClickListener {

    CommentListAdapter parent;
    private final String shareId;

    LikedPeopleListener(CommentListAdapter parent, String shareId) {
        this.parent = parent;
        this.shareId = shareId;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built with the application context but started from the adapter's context,
        // so it launches from that activity.
        Intent intentss = new Intent(parent.context.getApplicationContext(), PeopleLikepic.class);
        intentss.putExtra("shareId", shareId);
        parent.context.startActivity(intentss);

    }
}
