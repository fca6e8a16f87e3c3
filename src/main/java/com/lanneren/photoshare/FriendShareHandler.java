/*
 * Handles FriendShareActivity messages. Only what 11 is acted on; it carries the tapped view in
 * obj, a result code in arg1 and a list position in arg2.
 */
package com.lanneren.photoshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 持有handler对象
 * 
 * @Filename FriendShareHandler.java
 */
final class FriendShareHandler extends Handler {

	final FriendShareActivity activity;

	/**
	 * 构造Handler
	 * 
	 * @param a
	 *            FriendShareActivity
	 */
	FriendShareHandler(FriendShareActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		View v;
		switch (msg.what) {
		// 收藏分享状态处理
		case 11:
			v = (View) msg.obj;
			// 更新分享状态
			v.setBackgroundResource(R.drawable.alertbtn);
			v.setClickable(true);
			int resultCode = msg.arg1;
			int position = msg.arg2;
			FriendShareActivity.onDeleteResult(activity, resultCode, position);
			break;
		default:
			break;
		}

	}

}
