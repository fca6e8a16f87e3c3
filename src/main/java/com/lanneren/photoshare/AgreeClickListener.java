/*
 * Agree button handler that reads back the sender id, message id and row position
 * MessageListAdapter tagged on the button, then opens TabMyMessage's group chooser with them.
 */
package com.lanneren.photoshare;

import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    AgreeClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String senderId = (String) v.getTag(R.id.sender_id_tag);
        String msgId = (String) v.getTag(R.id.msg_id_tag);
        int position = ((Integer) v.getTag(R.id.position)).intValue();
        TabMyMessage.showGroupChooser(this.adapter.activity,
                senderId, msgId, position);
    }
}
