/*
 * Posted to the owner's handler by RenrenAuthUrlTask; it passes the authorisation URL that task
 * built to toSinaWeiboAccount.loadAuthPage for the same owner screen.
 */
package com.lanneren.photoshare;

final class RenrenAuthLoadTask implements Runnable {
	
	private final String renrenUrl;

	RenrenAuthLoadTask(RenrenAuthUrlTask task, String renrenUrl) {
		this.parent = task;
		this.renrenUrl = renrenUrl;
	}
	
	final RenrenAuthUrlTask parent;

	@Override
	public final void run() {
		toSinaWeiboAccount.loadAuthPage(this.parent.owner, this.renrenUrl);
	}

}
