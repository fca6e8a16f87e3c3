/*
 * Handles clicks on a commenter's photo by opening HomePage for that user, with the friend name,
 * real name and photo URL captured at bind time passed as string extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class CommentUserClickListener implements View.OnClickListener {
	private final String realName;
	private final String friendName;
	private final String userPhotoUrl;

	CommentUserClickListener(CommentAdapter adapter, String friendName, String realName, String userPhotoUrl) {
		this.parent = adapter;
		this.friendName = friendName;
		this.realName = realName;
		this.userPhotoUrl = userPhotoUrl;
	}
	
	final CommentAdapter parent;

	@Override
	public final void onClick(View v) {
                    // change to home page activity
        final Intent intent = new Intent(this.parent.context, HomePage.class);

        final Bundle bundle = new Bundle();
        bundle.putString("friendName", this.friendName);
        bundle.putString("realName", this.realName);
        bundle.putString("userPhotoUrl", this.userPhotoUrl);
        bundle.putString("homePageFlage", "1");
        intent.putExtras(bundle);
        // The intent is built from the adapter's context but started from the owner screen.
        // homePageFlage is sent as the string "1", so the receiver must read it as a string.
        this.parent.owner.startActivity(intent);
	}
}
