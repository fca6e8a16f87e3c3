/*
 * Handles the delete action: it marks the pressed view and disables it, wraps DeleteRequestTask in
 * a thread that is not yet started, and hands that thread to showDeleteConfirm to be started
 * later.
 */
package com.lanneren.photoshare;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {

    String photoId;
    
    final ViewSharePhoto photo;

	public DeleteClickListener(ViewSharePhoto photo, String photoId) {
		this.photo = photo;
	    this.photoId = photoId;
	}

    @Override
    public final void onClick(View v) {
    	v.setBackgroundResource(R.drawable.alertpressedbtn);
		// DeleteResultUpdater is what restores this view's background and clickability once the
		// request has run.
		v.setClickable(false);
		
		Runnable deleteRunnable = new DeleteRequestTask(this, v);
		Thread deleteThread = new Thread(deleteRunnable);
		
		this.photo.showDeleteConfirm(deleteThread, v);
	}

}
