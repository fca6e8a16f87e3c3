/*
 * Holds one friend row's views, found once in an inflated selectfrienditem layout.
 * SelectFriendAdapter.getView stores it as the row's tag and reuses it, so recycled rows skip the
 * findViewById lookups.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendItemHolder {
	final SelectFriendAdapter adapter;
	ImageView photoView;
	TextView nameView;
	TextView userNameView;
	
	ImageButton addButton;
	

	public FriendItemHolder(SelectFriendAdapter adapter, View convertView) {
		this.adapter = adapter;
		photoView = (ImageView) convertView
				.findViewById(R.id.sfitem_headphoto);
		nameView = (TextView) convertView.findViewById(R.id.sfitem_realname);
		userNameView = (TextView) convertView.findViewById(R.id.sfitem_username);
		
		addButton = (ImageButton) convertView.findViewById(R.id.frirow_add_btn);
		
	}
}
