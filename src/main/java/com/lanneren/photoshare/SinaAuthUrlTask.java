/*
 * Sets up the shared WeiboClient with the app key and secret and gets an authorisation URL from
 * it. It then posts SinaAuthLoadTask with that URL to the owner's handler.
 */
package com.lanneren.photoshare;

import android.util.Log;

import com.weibo.client.WeiboClient;
import com.weibo.config.WeiboManager;

final class SinaAuthUrlTask implements Runnable {
	
	SinaAuthUrlTask(toSinaWeiboAccount account) {
		this.owner = account;
	}
	
	final toSinaWeiboAccount owner;

	@Override
	public final void run() {
		WeiboClient weiboInstance = WeiboClient.getInstance();
		weiboInstance.init();
		weiboInstance.setConsumer(WeiboManager.getInstance().getAppKey(), WeiboManager.getInstance().getAppSecret());
		// The URL is requested only after init and setConsumer have set up the client.
		final String weiboUrl = weiboInstance.getAuthorizeUrl();
		Log.d("aaa", "onCreat() [Authoriz] url = " + weiboUrl);
		
		this.owner.handler.post(new SinaAuthLoadTask(this, weiboUrl));
	}
	
}
