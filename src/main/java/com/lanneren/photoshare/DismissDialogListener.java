/*
 * Click listener that dismisses the dialog given at construction, whichever view it is attached
 * to.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final ChooseTag tagActivity;
    private final Dialog dialog;
    
    DismissDialogListener(ChooseTag tagActivity,Dialog maskDialog) {
	this.tagActivity = tagActivity;
	    this.dialog = maskDialog;
    }
    @Override
    public final void onClick(View view) {
	this.dialog.dismiss();
    }
}
