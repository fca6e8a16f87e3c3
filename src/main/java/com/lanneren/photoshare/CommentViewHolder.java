/*
 * Holds the five views of one comment row, looked up once when the row is inflated so later binds
 * reuse them.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
    ImageView photo;
    TextView content;
    Button name;
    TextView date;
    Button voiceButton;

    /**
     * Each cast assumes the row layout's ids point to these widget types; a mismatch throws
     * ClassCastException, and an id missing from the layout leaves its field null.
     */
    public CommentViewHolder(View view) {
        photo = (ImageView) view.findViewById(R.id.commrow_photo);
        content = (TextView) view.findViewById(R.id.commrow_content);
        name = (Button) view.findViewById(R.id.commrow_name);
        date = (TextView) view.findViewById(R.id.commrow_date);
        voiceButton = (Button) view.findViewById(R.id.commrow_voice_btn);
    }
}
