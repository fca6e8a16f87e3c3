/*
 * Maps storage broadcasts to reloadImages calls on TabPhotoShare. Unmount and eject pass (true,
 * false), scanner start passes (false, true) and scanner finish passes (false, false).
 */
package com.lanneren.photoshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaMountReceiver extends BroadcastReceiver {
    final TabPhotoShare activity;

    MediaMountReceiver(TabPhotoShare parent) {
        this.activity = parent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A mount action skips every branch and triggers no reload, and any action not listed is
        // ignored as well.
        if (!action.equals("android.intent.action.MEDIA_MOUNTED")) {
            if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                this.activity.reloadImages(true, false);
            } else if (action
                    .equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
                this.activity.reloadImages(false, true);
            } else if (action
                    .equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
                this.activity.reloadImages(false, false);
            } else if (action.equals("android.intent.action.MEDIA_EJECT")) {
                this.activity.reloadImages(true, false);
            }
        }
    }
}
