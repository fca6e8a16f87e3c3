/*
 * Loads a share's comments off the UI thread. It stores the code in loadResult and keeps the list
 * in pendingComments only on code 0. It posts the owner's runnable for every outcome.
 */
package com.lanneren.photoshare;

import com.lanneren.task.CommentListTask;

final class LoadCommentsTask implements Runnable {
	LoadCommentsTask(AllComments comments) {
		this.comments = comments;
	}
	
	final AllComments comments;

	@Override
	public final void run() {
		final CommentListTask task = new CommentListTask(this.comments.shareId, this.comments.getApplicationContext());
		this.comments.loadResult = task.execute();
		if (this.comments.loadResult == 0) {
			this.comments.pendingComments = task.getComments();
		}
		this.comments.handler.post(this.comments.runnable);
	}
}
