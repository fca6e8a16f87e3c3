/*
 * Click handler that starts an update check for AboutActivity, keeping at most one check thread
 * alive through the activity's shared updateThread field.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * 监听器，检查版本信息
 * 
 * @Filename AboutClickListener.java
 */
final class AboutClickListener implements View.OnClickListener {

	/** About Activity */
	final AboutActivity activity;

	/**
	 * 构造对象
	 * 
	 * @param a Activity
	 */
	AboutClickListener(AboutActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// A new thread is made only when none exists or the last one has finished, so taps during
		// a running check do nothing.
		if (activity.updateThread == null || !activity.updateThread.isAlive()) {
			activity.updateThread = new UpdateCheckThread(activity);
			activity.updateThread.start();
		}
	}

}
