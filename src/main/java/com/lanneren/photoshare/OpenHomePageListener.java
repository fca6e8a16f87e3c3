/*
 * Click handler for a friend row's photo that opens HomePage for that friend. It passes the names,
 * the profile's photo URL and a homePageFlage of "1" as extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanneren.model.UserProfile;

final class OpenHomePageListener implements View.OnClickListener {

	final FriendListAdapter adapter; // Parent adapter

	/**
	 * Kept only for its photo URL, which is read at click time.
	 */
	private final UserProfile friend;

	private final String realName;

	private final String friendName;

	OpenHomePageListener(
			final FriendListAdapter adapter,
			final String friendName,
			final String realName,
			final UserProfile friend) {
		this.adapter = adapter;
		this.friendName = friendName;
		this.realName = realName;
		this.friend = friend;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, HomePage.class);
		Bundle bundle = new Bundle();
		bundle.putString("friendName", friendName);

		bundle.putString("realName", realName);

		bundle.putString("userPhotoUrl", friend.getPhotoUrl());

		bundle.putString("homePageFlage", "1");

		intent.putExtras(bundle);

		// The intent is built with adapter.context but started through the owning activity.
		adapter.owner.startActivity(intent);

	}

}
