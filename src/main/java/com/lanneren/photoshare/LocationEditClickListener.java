/*
 * Click handler on SetPhotoInfo's location text that opens a dialog for editing it. It sets the
 * shared destroyed flag, fills a two-line EditText with the current text, and passes that EditText
 * to LocationEditConfirmListener so the OK button can read what was typed; Cancel goes to
 * LocationEditCancelListener.
 */
package com.lanneren.photoshare;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

final class LocationEditClickListener implements View.OnClickListener {
	final SetPhotoInfo activity;

	LocationEditClickListener(SetPhotoInfo activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Stops the location poll so that a later result does not overwrite the text while it is
		// being edited.
		activity.destroyed = true;
		// 获取文本框中当前的文字内容
		String currentLocation = activity.locationText.getText().toString();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		// The two labels are joined with no separator.
		alertBuilder.setTitle(new StringBuilder(activity.getResources().getString(R.string.str_edit)).append(activity.getResources().getString(R.string.str_loc)).toString());
		
		LinearLayout linearLayout = new LinearLayout(activity);
		// Padding values are in pixels, not dp.
		linearLayout.setPadding(8, 5, 8, 5);
		
		// Each click builds a new EditText and dialog, so no earlier edit carries over.
		EditText locationEdit = new EditText(activity);
		locationEdit.setLines(2);
		locationEdit.setBackgroundResource(R.drawable.editbgselector);
		locationEdit.setPadding(2, 2, 2, 2);
		locationEdit.setText(currentLocation);
		
		// FILL_PARENT is the older name of MATCH_PARENT.
		linearLayout.addView(locationEdit, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		alertBuilder.setView(linearLayout);
		// 为编辑位置对话框绑定回调
		alertBuilder.setPositiveButton(R.string.oklabel, new LocationEditConfirmListener(this, locationEdit));
		alertBuilder.setNegativeButton(R.string.cancellabel, new LocationEditCancelListener(this));

		// show() returns at once; the listeners run later, when a button is pressed.
		alertBuilder.show();		
	}
}
