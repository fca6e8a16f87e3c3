package com.lanneren.photoshare;

import android.widget.TextView;

/**
 * 更新视图内容
 * 
 * @Filename SetTextRunnable.java
 */
final class SetTextRunnable implements Runnable {
	private TextView textView;
	private String text;
	final EditUserInfo activity;

	SetTextRunnable(EditUserInfo a, TextView b, String c) {
		activity = a;
		textView = b;
		text = c;
	}

	@Override
	public void run() {
		// Wraps setText so the change can be posted to a handler.
		textView.setText(text);
	}

}
