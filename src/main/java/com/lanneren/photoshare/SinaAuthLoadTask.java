/*
 * Posted to the owner's handler by SinaAuthUrlTask; it passes that task's authorisation URL to
 * toSinaWeiboAccount.loadAuthPage for the same owner screen.
 */
package com.lanneren.photoshare;

final class SinaAuthLoadTask implements Runnable {
	
	private final String weiboUrl;

	SinaAuthLoadTask(SinaAuthUrlTask task, String weiboUrl) {
		this.parent = task;
		this.weiboUrl = weiboUrl;
	}
	
	final SinaAuthUrlTask parent;

	@Override
	public final void run() {
		toSinaWeiboAccount.loadAuthPage(this.parent.owner, this.weiboUrl);
	}

}
