/*
 * Hands the item's coordinates to NearShareActivity under the keys "latitude" and "longitude".
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.NearShareActivity;

/**
 * Opens the shares near the item's location.
 */
final class NearShareListener implements OnClickListener {

    CommentListAdapter parent;
    private final FeedItem location;

    NearShareListener(CommentListAdapter parent, FeedItem location) {
        this.parent = parent;
        this.location = location;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.context, NearShareActivity.class);
        // Both values go through Double.valueOf, so they are stored as Double extras. The
        // receiving activity must read them as doubles, not as strings.
        intent.putExtra("latitude", Double.valueOf(location.getLatitude()));
        intent.putExtra("longitude", Double.valueOf(location.getLongitude()));
        parent.context.startActivity(intent);
    }
}
