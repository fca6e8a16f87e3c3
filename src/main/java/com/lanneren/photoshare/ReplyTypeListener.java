/*
 * Forwards each checked-radio change of the reply type group to switchCommentMode with the checked
 * view id.
 */
package com.lanneren.photoshare;

import android.widget.RadioGroup;

final class ReplyTypeListener implements RadioGroup.OnCheckedChangeListener {
	final ReplyComment activity; // Parent activity

	ReplyTypeListener(final ReplyComment activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.switchCommentMode(checkedId);
	}

}
