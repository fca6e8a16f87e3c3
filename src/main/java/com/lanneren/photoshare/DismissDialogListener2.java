package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 * 
 * @Filename DismissDialogListener2.java
 */

final class DismissDialogListener2 implements View.OnClickListener {
	private final Dialog dialog;
	final EditUserInfo activity;

	DismissDialogListener2(EditUserInfo a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog. Nothing entered is kept.
		dialog.dismiss();
	}

}
