/*
 * Fills the context menu for TabPhotoShare's photo grid with a header and two items, ids 1 and 2,
 * both in group 0 at order 0. It does so only when the grid reports a selected position of zero or
 * more.
 */
package com.lanneren.photoshare;

import android.view.ContextMenu;
import android.view.View;

final class PhotoContextMenuListener implements View.OnCreateContextMenuListener {
    final TabPhotoShare activity;

    PhotoContextMenuListener(TabPhotoShare activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
        if (this.activity.gridView.getSelectedPosition() >= 0) {
            menu.setHeaderTitle("\u76f8\u7247\u64cd\u4f5c");
            menu.add(0, 1, 0, "\u5220\u9664");
            menu.add(0, 2, 0, "\u5206\u4eab");
        }
    }
}
