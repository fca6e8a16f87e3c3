/*
 * Restores the delete button, closes the more popup and shows a toast chosen by the delete result
 * code.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Runs on the handler after DeleteRequestTask and reports deleteResult to the user.
 */
final class DeleteResultUpdater implements Runnable {
	
	private View view;
	private Context context;

    public DeleteResultUpdater(ViewSharePhoto photo, Context applicationContext, View view) {
        this.photo = photo;
        this.context = applicationContext;
        this.view = view;
    }
    
    final ViewSharePhoto photo;

	@Override
	public final void run() {
		
		// The button is restored and the popup closed before the switch, so this happens for every
		// code, including the ones not listed.
		this.view.setBackgroundResource(R.drawable.alertbtn);
		this.view.setClickable(true);
		this.photo.morePopup.dismiss();
		
		switch (this.photo.deleteResult) {
		
		// Code 0 also broadcasts a refresh and finishes the screen after the toast; codes 1 and 2
		// only show their own toasts and leave the screen open.
		case 0:
			Toast.makeText(this.context, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
			this.photo.sendRefreshBroadcast();
			this.photo.finish();
			break;

		case 1:
			Toast.makeText(this.context, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(this.context, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
	}
}
