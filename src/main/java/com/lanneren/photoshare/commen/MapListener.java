/*
 * Opens a map web query for an item's coordinates in whichever app handles ACTION_VIEW for that
 * URL.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.model.FeedItem;

final class MapListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final FeedItem location;

    MapListener(CommentListAdapter parent, FeedItem location) {
        this.parent = parent;
        this.location = location;
    }
    
    @Override
    public final void onClick(View v) {
        // Latitude and longitude fill the two %s slots as comma-separated text; for example, 31.2
        // and 121.5 give q=31.2,121.5. If no app handles the URL, startActivity throws
        // ActivityNotFoundException.
        String url = String.format("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=%s,%s", 
                location.getLatitude(), location.getLongitude());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        parent.context.startActivity(intent);
    }
}
