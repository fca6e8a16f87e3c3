/*
 * Click handler that FriendsTreeAdapter builds for each friend row. The three strings are captured
 * when it is built, so the HomePage it opens shows the values the row had when it was bound.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens HomePage for a friend, carrying the name, real name and photo URL.
 */
final class FriendsTreeHomePageClickListener implements View.OnClickListener {
    final FriendsTreeAdapter adapter;

    private final String userPhotoUrl;
    private final String realName;
    private final String friendName;

    FriendsTreeHomePageClickListener(FriendsTreeAdapter adapter, String friendName, String realName,
            String userPhotoUrl) {
        this.adapter = adapter;
        this.friendName = friendName;
        this.realName = realName;
        this.userPhotoUrl = userPhotoUrl;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's friends field is both the source Context for the Intent and the object
        // that starts HomePage.
        Intent intent = new Intent(this.adapter.friends, HomePage.class);
        Bundle extras = new Bundle();
        extras.putString("friendName", this.friendName);
        extras.putString("realName", this.realName);
        extras.putString("userPhotoUrl", this.userPhotoUrl);
        // homePageFlage is sent as the string "1", not a number. Keep both the key spelling and
        // the String type.
        extras.putString("homePageFlage", "1");
        // putExtras copies the bundle's entries into the Intent.
        intent.putExtras(extras);
        this.adapter.friends.startActivity(intent);
    }
}
