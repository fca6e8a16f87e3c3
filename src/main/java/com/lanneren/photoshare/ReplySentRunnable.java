/*
 * Ends the reply screen after sending. It dismisses any progress dialog, re-enables the send
 * button with the pressed background, and returns the result code, text, voice id and commenter
 * name to the caller.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

final class ReplySentRunnable implements Runnable {
	final ReplyComment activity; // Parent activity

	ReplySentRunnable(final ReplyComment activity) {
		this.activity = activity;
	}

	/**
	 * Returns RESULT_OK with resultCode as retCode even when sending failed. The caller must
	 * read retCode.
	 */
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		Button sendBtn = (Button) activity.findViewById(R.id.btn_send_comment);
		sendBtn.setClickable(true);
		sendBtn
				.setBackgroundResource(R.drawable.smallbtnpressed);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("retCode", activity.resultCode);
		bundle.putString("content", activity.commentText);
		// A position of -1 means none, so the extra is left out and the caller sees no position
		// key.
		if (activity.position != -1) {
			bundle.putInt("position", activity.position);
		}
		bundle.putString("voiceId", activity.comment.getVoiceId());
		bundle.putString("commRealname", activity.comment.getRealname());

		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
