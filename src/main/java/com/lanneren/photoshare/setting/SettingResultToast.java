/*
 * Runs on the UI thread through the activity's handler and shows a short toast for result code 0
 * or 1. Any other code shows nothing.
 */
package com.lanneren.photoshare.setting;

import android.widget.Toast;

final class SettingResultToast implements Runnable {
	
	final SettingActivity activity;
	
	SettingResultToast(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		switch(activity.resultCode) {
		case 0:
			Toast.makeText(activity.getApplicationContext(), "设置成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity.getApplicationContext(), "网络连接异常！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
