/*
 * Dialog button handler that closes the tag-input dialog and passes the typed text, which may be
 * empty, to ChooseTag.startAddTag.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TagInputClickListener implements View.OnClickListener {
	TagInputClickListener(ChooseTag chooseTag, Dialog dialog, EditText input) {
		tag = chooseTag;
		this.dialog = dialog;
		this.input = input;
	}

	public final void onClick(View view) {
		// The dialog is dismissed before startAddTag runs.
		dialog.dismiss();
		ChooseTag.startAddTag(tag, input.getText().toString());
	}

	final ChooseTag tag;
	private final Dialog dialog;
	private final EditText input;
}
