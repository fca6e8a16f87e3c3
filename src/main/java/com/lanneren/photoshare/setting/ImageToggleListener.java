/*
 * Toggles the image section, index 3 of sectionSelected, on a row click. It clears the other three
 * flags first, so opening it collapses any other open section.
 */
package com.lanneren.photoshare.setting;

import android.view.View;

final class ImageToggleListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	ImageToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sectionSelected[0] = activity.sectionSelected[1] = activity.sectionSelected[2] = false;

		// A second click on the open image row closes it again.
		activity.sectionSelected[3] =
			!activity.sectionSelected[3];

		activity.showSection(activity.sectionSelected[3], activity.imageBtn,
						activity.imageOptions);
	}
}
