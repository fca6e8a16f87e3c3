/*
 * Holds the six child views of one friend row. FriendListAdapter finds them once when it inflates
 * the friendrow layout and keeps the holder as the row's tag, so recycled rows skip findViewById.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendRowHolder {
	final FriendListAdapter adapter; // Parent adapter
	ImageView photoView;
	TextView nameView; 
	/**
	 * Hidden by the adapter when the user is already a friend or is the logged-in account.
	 */
	ImageButton addButton;
	TextView sharedView;
	TextView friendView;
	TextView followerView;

	public FriendRowHolder(final FriendListAdapter adapter, final View convertView) {
		this.adapter = adapter;

		photoView = (ImageView) convertView.findViewById(R.id.frirow_photo);// Headphoto
		this.nameView = (TextView) convertView.findViewById(R.id.frirow_name);// Name
		addButton = (ImageButton) convertView.findViewById(R.id.frirow_add_btn);// Add button
		sharedView = (TextView) convertView.findViewById(R.id.frirow_shared);
		friendView = (TextView) convertView.findViewById(R.id.frirow_friend);
		followerView = (TextView) convertView.findViewById(R.id.frirow_follewer);
	}
}
