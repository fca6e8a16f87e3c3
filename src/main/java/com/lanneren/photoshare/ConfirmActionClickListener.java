package com.lanneren.photoshare;

import android.content.DialogInterface;

/**
 * Confirm handler that passes friendId, shareId, position and the chosen groupName to moveToGroup.
 */
final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final TabMyMessage activity;

    private final String shareId;
    private final String friendId;
    private final int position;

    ConfirmActionClickListener(TabMyMessage activity, String friendId, String shareId, int position) {
        this.activity = activity;
        this.friendId = friendId;
        this.shareId = shareId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // groupName is read at click time, so it holds whatever the single-choice dialog last set.
        TabMyMessage.moveToGroup(this.activity,
                this.friendId, this.activity.groupName, this.shareId,
                this.position);
        dialog.dismiss();
    }
}
