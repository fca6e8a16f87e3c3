/*
 * Opens HomePage for the user shown on a row, passing friendName, realName and the photo URL as
 * bundle strings.
 */
package com.lanneren.photoshare.commen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.HomePage;

final class HomePageListener implements OnClickListener {

    CommentListAdapter parent;
    private final String friendName;
    private final String realName;
    private final String photoUrl;

    HomePageListener(CommentListAdapter parent, String friendName, String realName, String photoUrl) {
        this.parent = parent;
        this.friendName = friendName;
        this.realName = realName;
        this.photoUrl = photoUrl;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.context, HomePage.class);
        Bundle bundle = new Bundle();
        bundle.putString("friendName", friendName);
        bundle.putString("realName", realName);
        bundle.putString("userPhotoUrl", photoUrl);
        // The bundle keys, including the spelling homePageFlage, and the fixed value "1" must
        // match what HomePage reads. Renaming either side breaks the hand-off.
        bundle.putString("homePageFlage", "1");
        intent.putExtras(bundle);
        parent.context.startActivity(intent);
    }
}
