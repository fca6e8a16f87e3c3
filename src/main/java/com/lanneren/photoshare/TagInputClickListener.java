package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TagInputClickListener implements View.OnClickListener {
	TagInputClickListener(ChooseTag chooseTag, Dialog dialog1, EditText edittext) {
		tag = chooseTag;
		dialog = dialog1;
		input = edittext;
	}

	public final void onClick(View view) {
		// The dialog closes first; the search then gets the raw text, which may be empty.
		dialog.dismiss();
		ChooseTag.startAddTag(tag, input.getText().toString());
	}

	final ChooseTag tag;
	private final Dialog dialog;
	private final EditText input;
}
