/*
 * Closes ViewPopular's options popup on a click, checking isShowing first so a tap while it is
 * already closed does nothing.
 */
package com.lanneren.photoshare;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final ViewPopular popular;

    DismissDialogClickListener(ViewPopular popular) {
    	this.popular = popular;
    }

    @Override
    public final void onClick(View v) {
        if (popular.moreOptionPopup.isShowing()) {
            popular.moreOptionPopup.dismiss();
        }
    }
}
