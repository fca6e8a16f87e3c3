/*
 * Cancel button of the delete confirmation. It undoes the pressed look and click lock that
 * PopularDeleteClickListener put on the delete view.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;
import android.view.View;

final class PopularDeleteCancelListener implements DialogInterface.OnClickListener {
	final ViewPopular popular;
    /**
     * The delete view pressed before the dialog opened, given by the caller.
     */
    private final View view;

    PopularDeleteCancelListener(ViewPopular popular, View view) {
    	this.popular = popular;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Restores the normal background and clickability, as DeleteResultRunnable does, then
        // closes the options popup.
        view.setBackgroundResource(R.drawable.alertbtn);
        view.setClickable(true);
        popular.moreOptionPopup.dismiss();
    }
}
