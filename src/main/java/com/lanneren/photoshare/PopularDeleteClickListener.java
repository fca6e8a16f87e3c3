/*
 * Starts deleting a share from ViewPopular. The tapped view is locked, and a thread running
 * PopularDeleteRunnable is built and handed with the view to showDeleteConfirm.
 */
package com.lanneren.photoshare;

import android.view.View;

final class PopularDeleteClickListener implements View.OnClickListener {
	final ViewPopular popular;

	/**
	 * Read by PopularDeleteRunnable through its owner reference.
	 */
	String shareId;

	public PopularDeleteClickListener(ViewPopular popular, String shareId) {
		this.popular = popular;
		this.shareId = shareId;
	}

	@Override
	public final void onClick(View v) {
		// The pressed look and click lock stay until a result restores them. The thread goes to
		// showDeleteConfirm unstarted.
		v.setBackgroundResource(R.drawable.alertpressedbtn);
		v.setClickable(false);
		Thread deleteThread = new Thread(new PopularDeleteRunnable(this, v));
		popular.showDeleteConfirm(deleteThread, v);
	}
}
