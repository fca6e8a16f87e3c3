package com.share.weibo;

/**
 * Stand-in for the share SDK's weibo manager, written from the app's caller (SetPhotoInfo): it
 * selects the provider whose key and secret com.weibo.config.WeiboManager then returns.
 */
public class WeiboManager {

	private static final WeiboManager instance = new WeiboManager();

	public static WeiboManager getInstance() {
		return instance;
	}

	public void authorizeSina() {
		com.weibo.config.WeiboManager.getInstance().weiboName = "sina";
	}

	public void authorizeTencent() {
		com.weibo.config.WeiboManager.getInstance().weiboName = "tencent";
	}

	public void authorizeRenren() {
		com.weibo.config.WeiboManager.getInstance().weiboName = "renren";
	}
}
