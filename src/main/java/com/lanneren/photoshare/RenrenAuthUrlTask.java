/*
 * Builds the Renren authorisation URL and posts a RenrenAuthLoadTask carrying it to the owner's
 * handler, so the page is loaded on the handler's thread rather than this one.
 */
package com.lanneren.photoshare;

import android.util.Log;

import com.weibo.client.WeiboClient;
import com.weibo.config.WeiboManager;

final class RenrenAuthUrlTask implements Runnable {
	
	RenrenAuthUrlTask(toSinaWeiboAccount account) {
		this.owner = account;
	}
	
	final toSinaWeiboAccount owner;

	@Override
	public final void run() {
		WeiboClient renren = WeiboClient.getInstance();
		// init runs before setConsumer, and the app key set as consumer is the same one sent as
		// client_id below.
		renren.init();
		renren.setConsumer(WeiboManager.getInstance().getAppKey(), WeiboManager.getInstance().getAppSecret());
		
		// Asking for response_type=token with a fixed redirect makes the token come back in the
		// redirect address, which WeiboAuthWebViewClient parses.
		String params="client_id="+WeiboManager.getInstance().getAppKey();
		final String renrenUrl=WeiboManager.getInstance().getRenrenAuthorizeUrl()+"?"+params+"&response_type=token"+"&redirect_uri=http://graph.renren.com/oauth/login_success.html";
		Log.d("aaa", "onCreat() [RenRen Authoriz] url = " + renrenUrl);
		
		this.owner.handler.post(new RenrenAuthLoadTask(this, renrenUrl));
	}
	
}
