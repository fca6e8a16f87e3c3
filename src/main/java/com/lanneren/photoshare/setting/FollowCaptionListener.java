/*
 * Keeps the follow caption in step with its checkbox, swapping between two string resources on
 * every change, the same choice onCreate makes for the stored value.
 */
package com.lanneren.photoshare.setting;

import android.widget.CompoundButton;

import com.lanneren.photoshare.R;

final class FollowCaptionListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	FollowCaptionListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.followCaption.setText(R.string.followsetoffcap);
		}
		else {
			activity.followCaption.setText(R.string.followsetoncap);
		}
	}
}
