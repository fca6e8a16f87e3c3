package com.lanneren.photoshare;

import android.content.DialogInterface;

/**
 * Confirm handler that passes senderId, the chosen groupId, messageId and position to moveToGroup.
 */
final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final TabMyMessage activity;

    private final String messageId;
    private final String senderId;
    private final int position;

    ConfirmActionClickListener(TabMyMessage activity, String senderId, String messageId, int position) {
        this.activity = activity;
        this.senderId = senderId;
        this.messageId = messageId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // groupId is read at click time, so it holds whatever the single-choice dialog last set.
        TabMyMessage.moveToGroup(this.activity,
                this.senderId, this.activity.groupId, this.messageId,
                this.position);
        dialog.dismiss();
    }
}
