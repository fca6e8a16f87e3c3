/*
 * Opens TagShareActivity with the "tagName" extra. Unlike TagPageListener, the tag name is fixed
 * when the listener is created and no view is read at tap time.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.TagShareActivity;

final class TagShareListener implements OnClickListener {

    CommentListAdapter parent;
    private final String tagName;

    TagShareListener(CommentListAdapter parent, String tagName) {
        this.parent = parent;
        this.tagName = tagName;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.context, TagShareActivity.class);
        intent.putExtra("tagName", tagName);
        parent.context.startActivity(intent);
    }

}
