package com.weibo.config;

import com.lanneren.task.ServerAddressPool;

/**
 * Stand-in for the weibo SDK's configuration, written from the app's callers (SinaAuthUrlTask,
 * RenrenAuthUrlTask, WeiboAuthWebViewClient). Sign-in services are not rebuilt: the authorize
 * page is served by the replacement server at /weibo/authorize on the app's server base URL.
 */
public class WeiboManager {

	/** Path of the page the authorize page sends the browser back to. */
	public static String CALLBACK = "/weibo/callback";

	private static final WeiboManager instance = new WeiboManager();

	/** Provider chosen by com.share.weibo.WeiboManager: sina, tencent or renren. */
	public String weiboName = "sina";

	public static WeiboManager getInstance() {
		return instance;
	}

	public String getAppKey() {
		return weiboName + "-key";
	}

	public String getAppSecret() {
		return weiboName + "-secret";
	}

	public String getRenrenAuthorizeUrl() {
		return ServerAddressPool.getServerUrl() + "/weibo/authorize";
	}
}
