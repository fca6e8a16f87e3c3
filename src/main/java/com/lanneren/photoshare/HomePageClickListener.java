/*
 * Opens HomePage for the friend whose avatar was tapped. It passes the account, real name and
 * photo URL in a Bundle, along with homePageFlage set to "1".
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanneren.model.UserProfile;

final class HomePageClickListener implements View.OnClickListener {
	private final String account;
	private final UserProfile friend;
	private final String realName;
	final FriendAdapter adapter;

	HomePageClickListener(FriendAdapter adapter, String account, String realName, UserProfile friend) {
		this.adapter = adapter;
		this.account = account;
		this.realName = realName;
		this.friend = friend;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, HomePage.class);
		
		Bundle data = new Bundle();
		data.putString("friendName", account);
		data.putString("realName", realName);
		data.putString("userPhotoUrl", friend.getPhotoUrl());
		data.putString("homePageFlage", "1");
		intent.putExtras(data);
		// Starting an activity from a context that is not an Activity requires NEW_TASK, and
		// adapter.context is any Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
