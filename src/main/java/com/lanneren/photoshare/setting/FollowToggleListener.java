/*
 * Toggles the follow section, index 0 of sectionSelected, when its row is clicked. The other three
 * flags are cleared first, so at most one section is open.
 */
package com.lanneren.photoshare.setting;

import android.view.View;

final class FollowToggleListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	FollowToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sectionSelected[1] = activity.sectionSelected[2] = activity.sectionSelected[3] = false;
		
		// Flipping after the clear means a second click on the open row closes it.
		activity.sectionSelected[0] = !activity.sectionSelected[0];
		
		activity.showSection(activity.sectionSelected[0], activity.followSetBtn, activity.followSetOption);
	}
}
