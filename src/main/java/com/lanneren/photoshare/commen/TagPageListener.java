/*
 * Opens TagPage for the topic title displayed in a row.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.TagPage;

final class TagPageListener implements OnClickListener {

    CommentListAdapter parent;
    private final TrendsViewHolder holder;

    TagPageListener(CommentListAdapter parent, TrendsViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.context, TagPage.class);
        // The title is read at tap time, not when the listener is made. Appending "" turns the
        // CharSequence into a String extra.
        intent.putExtra("tagName", holder.topicTitle.getText() + "");
        parent.context.startActivity(intent);
    }
}
