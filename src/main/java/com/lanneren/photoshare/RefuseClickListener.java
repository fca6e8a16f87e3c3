package com.lanneren.photoshare;

import android.view.View;

/**
 * Refuse button handler. It passes null as the group to moveToGroup, while the dialog confirm
 * passes groupId.
 */
final class RefuseClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    RefuseClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String senderId = (String) v.getTag(R.id.sender_id_tag);
        String msgId = (String) v.getTag(R.id.msg_id_tag);
        int position = ((Integer) v.getTag(R.id.position)).intValue();
        TabMyMessage.moveToGroup(this.adapter.activity,
                senderId, null, msgId, position);
    }
}
