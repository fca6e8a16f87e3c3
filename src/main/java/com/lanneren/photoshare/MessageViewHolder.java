/*
 * Caches the five child views of one messageitem row, looked up once when the row is inflated.
 * This lets MessageListAdapter.getView rebind recycled rows without searching the view tree again.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
    ImageView senderPhoto;
    TextView senderName;
    Button agreeButton;
    Button refuseButton;
    TextView messageText;

    /**
     * view must come from the messageitem layout; an id missing from it leaves that field null.
     */
    public MessageViewHolder(View view) {
        this.senderPhoto = (ImageView) view
                .findViewById(R.id.message_sender_photo);
        this.senderName = (TextView) view
                .findViewById(R.id.message_sender_name);
        this.messageText = (TextView) view
                .findViewById(R.id.message_sender_msg);
        this.agreeButton = (Button) view.findViewById(R.id.message_agreebtn);
        this.refuseButton = (Button) view.findViewById(R.id.message_refusebtn);
    }
}
