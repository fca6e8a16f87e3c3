package com.lanneren.photoshare;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {
	final ViewPopular popular;

	String key;

	public LikeClickListener(ViewPopular popular, String key) {
		this.popular = popular;
		this.key = key;
	}

	@Override
	public final void onClick(View v) {
		// The pressed look and click lock stay until a result restores them. The thread goes to
		// showDeleteConfirm unstarted.
		v.setBackgroundResource(R.drawable.alertpressedbtn);
		v.setClickable(false);
		Thread likeThread = new Thread(new LikeRequestRunnable(this, v));
		popular.showDeleteConfirm(likeThread, v);
	}
}
