/*
 * Enables the interval, start and end push spinners while the push checkbox is checked, and
 * disables all three when it is unchecked, so those times can only be edited with push turned on.
 */
package com.lanneren.photoshare.setting;

import android.widget.CompoundButton;

final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingActivity activity;
	
	PushSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.pushSetTime.setEnabled(true);
			activity.pushSetMorningTime.setEnabled(true);
			activity.pushSetAfternoonTime.setEnabled(true);
		}
		else {
			activity.pushSetTime.setEnabled(false);
			activity.pushSetMorningTime.setEnabled(false);
			activity.pushSetAfternoonTime.setEnabled(false);
		}
	}
}
