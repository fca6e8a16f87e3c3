/*
 * Runs on its own thread once deletion is confirmed. It deletes the share through DeleteShareTask
 * and removes the local record when the result is 0. Whatever the result, it then sends message
 * what 11 to the owner's handler, carrying the result code, row position and pressed view.
 */
package com.lanneren.photoshare.commen;

import android.os.Message;
import android.view.View;

import com.lanneren.task.DeleteShareTask;

final class DeleteTask implements Runnable {
	DeleteTask(DeleteClickListener deletelistener, View view) {
		this.view = view;
		owner = deletelistener;
	}

	@Override
	public final void run() {

		DeleteShareTask deleteShareTask = new DeleteShareTask(owner.itemId,owner.context);
		owner.resultCode = deleteShareTask.execute();
		if (owner.resultCode == 0) {
			owner.deleteFromDb(owner.itemId);
		}

		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = owner.resultCode;
		msg.arg2 = owner.position;
		msg.obj = view;
		// 删除记录
		owner.handler.sendMessage(msg);
	}

	final DeleteClickListener owner;
	private final View view;
}
