/*
 * Toasts the result of an update check on AboutActivity: message what 1 shows noneedupdatetext and
 * what 2 shows updatefailed, both with a short duration.
 */
package com.lanneren.photoshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateResultHandler extends Handler {
    final AboutActivity activity;

    UpdateResultHandler (AboutActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
	int what = msg.what;
	int messageId = 0;
	switch (what) {
	case 1:
    messageId = R.string.noneedupdatetext;
    break;
	case 2:
    messageId = R.string.updatefailed;
	    break;
	}
	Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
