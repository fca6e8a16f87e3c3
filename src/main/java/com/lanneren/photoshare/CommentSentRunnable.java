/*
 * Finishes the comment screen once sending is over. It dismisses any progress dialog, re-enables
 * the send button, and returns RESULT_OK with the activity's requestCode, comment text, voice id
 * and commenter's real name as extras.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

final class CommentSentRunnable implements Runnable {
	final AddComment activity; // Parent activity

	CommentSentRunnable(final AddComment activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Button sendBtn = (Button) activity.findViewById(R.id.btn_send_comment);
		sendBtn.setClickable(true);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("retCode", activity.requestCode);
		bundle.putString("content", activity.commentText);
		bundle.putString("voiceId", activity.comment.getVoiceId());
		bundle.putString("commRealname", activity.comment.getRealname());

		// Position is added only for the FriendsFeeds caller. label must be non-null here, or
		// equals throws.
		if (activity.label.equals("FriendsFeeds")) {
			bundle.putInt("position", activity.position);
		}

		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
