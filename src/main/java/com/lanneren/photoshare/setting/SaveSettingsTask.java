/*
 * Runs on a worker thread started by the save button and passes the follow and push choices
 * through two tasks in turn. The push step runs only if the first task returns 0. Prefs are
 * written and PushService restarted only if the push task also returns 0. The result toast is
 * posted to the UI thread at the end on every path.
 */
package com.lanneren.photoshare.setting;

import android.content.Intent;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.task.settings.PushSettings;
import com.lanneren.task.settings.PushSettingsTask;
import com.lanneren.task.settings.SavePersonalInfoTask;

final class SaveSettingsTask implements Runnable {
	
	final SettingActivity activity;
	
	SaveSettingsTask(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		AppPrefs.init(activity.getApplicationContext());
		
		SavePersonalInfoTask savePersonalInfoTask = new SavePersonalInfoTask(
													activity.getApplicationContext(),
													activity.followSetOpts.isChecked());
		// resultCode holds only this task's result; the push task's outcome is not stored
		// anywhere.
		activity.resultCode = savePersonalInfoTask.execute();
		
		if (activity.resultCode == 0) {
		
			AppPrefs.setAutoAddFriend(activity.followSetOpts.isChecked());
			
			PushSettings pushSettings = new PushSettings();
			pushSettings.setPushAllowed(activity.pushSetOpts.isChecked());
			// For an ArrayAdapter the selected item id equals its position, so each id indexes the
			// matching millisecond list filled in onCreate.
			pushSettings.setBeginTime((Long) activity.morningTimes
				.get((int) activity.pushSetMorningTime.getSelectedItemId()));
			pushSettings.setEndTime((Long) activity.afternoonTimes
				.get((int) activity.pushSetAfternoonTime.getSelectedItemId()));
			pushSettings.setDuration((Long) activity.intervalTimes
				.get((int) activity.pushSetTime.getSelectedItemId()));
			PushSettingsTask pushSettingsTask = new PushSettingsTask(
					activity.getApplicationContext(), pushSettings);
			
			if(pushSettingsTask.execute() == 0) {
				AppPrefs.setPushEnabled(activity.pushSetOpts.isChecked());
				AppPrefs.setBeginTime(pushSettings.getBeginTime());
				AppPrefs.setEndTime(pushSettings.getEndTime());
				AppPrefs.setDuration(pushSettings.getDuration());
				
				AppPrefs.save();
				
				Intent service = new Intent(activity, PushService.class);
				// Stopping first means any running service is stopped, and it is started again
				// only when push is checked.
				activity.stopService(service);
				if (activity.pushSetOpts.isChecked())
					activity.startService(service);
				
			}
		}
		
		activity.handler.post(activity.resultRunnable);
	}
}
