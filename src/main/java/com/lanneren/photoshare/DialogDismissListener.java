/*
 * Dialog button handler that dismisses the dialog that raised the click, whatever button index it
 * gets.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

/**
 * DialogDismiss监听器
 * 
 * @Filename DialogDismissListener.java
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	final EditUserInfo activity;

	DialogDismissListener(EditUserInfo a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
