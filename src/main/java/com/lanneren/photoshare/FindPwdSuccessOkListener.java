/*
 * OK handler for the reset-success dialog; its onClick is empty, so the AlertDialog button only
 * closes the dialog.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

/**
 * 返回监听器
 * 
 * @Filename FindPwdSuccessOkListener.java
 */
final class FindPwdSuccessOkListener implements DialogInterface.OnClickListener {
	final FindPasswordResultRunnable task;

	FindPwdSuccessOkListener(FindPasswordResultRunnable t) {
		task = t;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
