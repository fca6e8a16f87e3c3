/*
 * Click handler whose onClick does nothing; setting it makes a view clickable while ignoring its
 * taps.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * 空监听器
 * 
 * @Filename NoOpClickListener.java
 */
final class NoOpClickListener implements View.OnClickListener {
	final FriendShareActivity activity;

	NoOpClickListener(FriendShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 什么都不做
	}

}
