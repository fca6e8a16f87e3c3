package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Closes the search dialog, then passes the typed text, possibly empty, unchanged to startTagTask.
 */
final class PopularSearchClickListener implements View.OnClickListener {
	final TabPopular activity;

	private final EditText input;
	private final Dialog dialog;

	PopularSearchClickListener(TabPopular activity, Dialog dialog, EditText input) {
		this.activity = activity;
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		TabPopular.startTagTask(this.activity,
				this.input.getText().toString());
	}
}
