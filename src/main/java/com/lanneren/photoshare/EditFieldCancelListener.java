/*
 * View click handler bound to one Dialog from EditUserInfo; it is built with that dialog, so the
 * instance it was made for is the one that gets closed.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 * 
 * @Filename EditFieldCancelListener.java
 */

final class EditFieldCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	final EditUserInfo activity;

	EditFieldCancelListener(EditUserInfo activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog. Nothing entered is kept.
		dialog.dismiss();
	}

}
