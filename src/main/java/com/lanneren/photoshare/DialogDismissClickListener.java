/*
 * Click handler on TabPopular that closes the dialog passed to its constructor; the stored
 * activity reference is not read by the click.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final TabPopular activity;

    private final Dialog dialog;

    DialogDismissClickListener(TabPopular activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
