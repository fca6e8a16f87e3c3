/*
 * Dialog button handler for TabMyMessage whose click does nothing, so only the dialog's own
 * handling of the button happens.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final TabMyMessage activity;

    DialogCancelClickListener(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
