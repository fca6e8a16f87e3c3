/*
 * Click handler that dismisses the dialog it was built with and does nothing else with the
 * activity it holds.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

/**
 * 取消修改任务
 * 
 * @Filename CloseDialogListener.java
 */
final class CloseDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	final EditUserInfo activity;

	CloseDialogListener(EditUserInfo a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
