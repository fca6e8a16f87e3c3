/*
 * Toggles the rim section, index 1 of sectionSelected, on a row click. The other three flags are
 * cleared first, so only this section can remain expanded.
 */
package com.lanneren.photoshare.setting;

import android.view.View;

final class RimToggleListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	RimToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sectionSelected[0] = activity.sectionSelected[2] = activity.sectionSelected[3] = false;
		
		// A repeat click on the open rim row collapses it.
		activity.sectionSelected[1] =
			!activity.sectionSelected[1];

		activity.showSection(activity.sectionSelected[1], activity.rimSetBtn,
						activity.rimSetOptions);
	}
}
