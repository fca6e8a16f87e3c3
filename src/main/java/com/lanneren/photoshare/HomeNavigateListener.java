/*
 * Click handler that opens PhotoSharing with extra "index" set to 0, adding the new-task flag,
 * then finishes EditUserInfo so it leaves the back stack.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

/**
 * 跳转回首页监听器
 * 
 * @Filename HomeNavigateListener.java
 */
final class HomeNavigateListener implements View.OnClickListener {
	final EditUserInfo activity;

	HomeNavigateListener(EditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 返回主界面
		Intent intent = new Intent(activity, PhotoSharing.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("index", 0);
		activity.startActivity(intent);
		activity.finish();
	}

}
