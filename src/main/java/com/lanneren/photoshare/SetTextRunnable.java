/*
 * Runnable that puts the stored text into the stored TextView, letting a background task hand a
 * view update to the handler's thread.
 */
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

	SetTextRunnable(EditUserInfo activity, TextView textView, String text) {
		this.activity = activity;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		textView.setText(text);
	}

}
