/*
 * Runs on a worker thread to forward a share, using the dialog's shareId, content and context. It
 * stores the result code on the dialog and posts a PopupResultRunnable tagged "forward" to the
 * dialog's handler.
 */
package com.lanneren.photoshare;

import android.os.Looper;

import com.lanneren.task.TransmitShareTask;

/**
 * ForwardTask
 * 
 * @Filename ForwardTask.java
 */
final class ForwardTask implements Runnable {
	/** 转发对话框对象 */
	final ReportForwardDialog dialog;

	/**
	 * 构造Task
	 * 
	 * @param dialog
	 *            转发对话框
	 */
	ForwardTask(ReportForwardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Gives this worker thread its own Looper before the task runs, as Android needs for any
		// looper-bound work done on it.
		Looper.prepare();
		TransmitShareTask task = new TransmitShareTask(dialog.shareId,
				dialog.content, dialog.context);

		dialog.resultCode = task.execute();

		PopupResultRunnable runnable = new PopupResultRunnable(
				dialog.resultCode, dialog.popupWindow, dialog.context);
		runnable.setResultTag("forward");
		dialog.handler.post(runnable);

	}
}
