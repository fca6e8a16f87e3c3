/*
 * Passes each radio-group selection change on to AddComment.switchMode with the id of the newly
 * checked button.
 */
package com.lanneren.photoshare;

import android.widget.RadioGroup;

final class CommentRadioListener implements RadioGroup.OnCheckedChangeListener {
	final AddComment comment;
	CommentRadioListener(AddComment comment) {
		this.comment = comment;
	}
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        comment.switchMode(checkedId);
    }
}
