/*
 * Caches the six child views of a friendrow layout, so FriendAdapter looks them up once per
 * inflated row and reuses them when the ListView recycles that row.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	ImageView photo;
	TextView name;
	TextView sharedCount;
	TextView friendCount;
	TextView followerCount;
	ImageButton addButton;
	/**
	 * Each lookup gives null if the layout lacks that id, and the adapter would then fail when it
	 * sets text or listeners on it.
	 */
	public FriendViewHolder(View rowView) {
		photo = (ImageView) rowView.findViewById(R.id.frirow_photo);
		name = (TextView) rowView.findViewById(R.id.frirow_name);
		addButton = (ImageButton) rowView.findViewById(R.id.frirow_add_btn);
		sharedCount = (TextView) rowView.findViewById(R.id.frirow_shared);
		friendCount = (TextView) rowView.findViewById(R.id.frirow_friend);
		followerCount = (TextView) rowView.findViewById(R.id.frirow_follewer);
	}
}
