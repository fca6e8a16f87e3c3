/*
 * Handles the popup's view button by closing the shared popup and starting FriendShareActivity
 * with the friend's id, user name and real name. These go in extras under friend_id, friend_name
 * and realname, and the screen is reached through the parent listener's outer adapter.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FriendShareClickListener implements View.OnClickListener {
    final FriendItemLongClickListener parent;

    private final String friendId;
    private final String friendName;
    private final String realName;

    FriendShareClickListener(FriendItemLongClickListener parent, String friendId,
            String friendName, String realName) {
        this.parent = parent;
        this.friendId = friendId;
        this.friendName = friendName;
        this.realName = realName;
    }

    @Override
    public final void onClick(View view) {
        // morePopup is non-null here because the long press creates it before attaching this
        // listener.
        this.parent.outer.friends.morePopup.dismiss();
        Intent intent = new Intent(this.parent.outer.friends,
                FriendShareActivity.class);
        Bundle extras = new Bundle();
        extras.putString("friend_id", this.friendId);
        extras.putString("friend_name", this.friendName);
        extras.putString("realname", this.realName);
        intent.putExtras(extras);
        this.parent.outer.friends.startActivity(intent);
    }
}
