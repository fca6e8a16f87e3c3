/*
 * Closes the settings screen when clicked, finishing the activity without saving any of its
 * choices.
 */
package com.lanneren.photoshare.setting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	CancelClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
