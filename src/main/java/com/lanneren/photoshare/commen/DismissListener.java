/*
 * Closes the adapter's shared more-options popup; ActionMenuListener attaches a fresh instance to
 * the cancel button each time.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissListener implements OnClickListener {

    ActionMenuListener parent;

    DismissListener(ActionMenuListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onClick(View v) {
        parent.parent.moreOptionPopup.dismiss();
    }
}
