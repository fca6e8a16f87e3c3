/*
 * Opens TagPage for a tapped tag row, taking the tag name from the row's visible label rather than
 * from adapter data.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TagPageItemClickListener implements AdapterView.OnItemClickListener {
    final TabPopular activity;

    TagPageItemClickListener(TabPopular activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this.activity, TagPage.class);
        String tagName = ((TextView) view.findViewById(R.id.tagrow_name)).getText()
                .toString();
        // strip a trailing "(count)" suffix from the row label
        if (tagName.indexOf("(") > 0) {
            tagName = tagName.substring(0, tagName.indexOf("("));
        }

        intent.putExtra("tagName", tagName);
        this.activity.startActivity(intent);
    }
}
