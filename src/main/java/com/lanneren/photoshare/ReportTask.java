/*
 * Runs on a worker thread to send a report for the dialog's shareId and content. It stores the
 * result code on the dialog and posts a PopupResultRunnable with no tag to the dialog's handler.
 */
package com.lanneren.photoshare;

import android.os.Looper;

/**
 * ReportTask
 * 
 * @Filename ReportTask.java
 */
final class ReportTask implements Runnable {
	/** 举报对话框对象 */
	final ReportForwardDialog dialog;

	/**
	 * 构造对象
	 * 
	 * @param dialog
	 *            举报对话框
	 */
	ReportTask(ReportForwardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The fully qualified name is needed because this class has the same simple name,
		// ReportTask.
		com.lanneren.task.ReportTask task = new com.lanneren.task.ReportTask(
				dialog.shareId, dialog.content, dialog.context);
		dialog.resultCode = task.execute();
		PopupResultRunnable runnable = new PopupResultRunnable(
				dialog.resultCode, dialog.popupWindow, dialog.context);
		dialog.handler.post(runnable);
	}

}
