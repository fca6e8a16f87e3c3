/*
 * Toggles the push section, index 2 of sectionSelected, when its row is clicked. It clears the
 * other three flags first, so at most one section stays open.
 */
package com.lanneren.photoshare.setting;

import android.view.View;

final class PushToggleListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	PushToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sectionSelected[0] = activity.sectionSelected[1] = activity.sectionSelected[3] = false;

		// Flipping after the clear lets a second click close the section.
		activity.sectionSelected[2] =
			!activity.sectionSelected[2];

		activity.showSection(activity.sectionSelected[2], activity.pushSetBtn,
						activity.pushSetOption);
	}
}
