/*
 * Opens HomePage for the tapped user. The launching Intent carries friendName, realName,
 * userPhotoUrl and homePageFlage "1" as extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenHomePageClickListener implements View.OnClickListener {
	
	final SelectFriendAdapter adapter;
	private final String realName;
	private final String friendName;
	private final String userPhotoUrl;
	/**
	 * friendName comes before realName here. SelectFriendAdapter passes the user name as
	 * friendName.
	 */
	OpenHomePageClickListener(SelectFriendAdapter adapter, String friendName, String realName, String userPhotoUrl) {
		this.adapter = adapter;
		this.friendName = friendName;
		this.realName = realName;
		this.userPhotoUrl = userPhotoUrl;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, HomePage.class);
		Bundle bundle = new Bundle();
		bundle.putString("friendName", friendName);
		bundle.putString("realName", realName);
		bundle.putString("userPhotoUrl", userPhotoUrl);
		bundle.putString("homePageFlage", "1");
		intent.putExtras(bundle);
		// Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context that is
		// not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
		
	}
}
