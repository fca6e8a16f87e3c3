package com.weibo.client;

import com.lanneren.task.ServerAddressPool;
import com.weibo.config.WeiboManager;

/**
 * Stand-in for the weibo SDK's OAuth 1.0a client, written from the app's callers (SinaAuthUrlTask,
 * RenrenAuthUrlTask, WeiboAuthWebViewClient). No sign-in service is contacted: the authorize URL
 * is the replacement server's /weibo/authorize page, which sends the browser to the callback with
 * an oauth_verifier, and the access token is made from that verifier.
 */
public class WeiboClient {

	private static final WeiboClient instance = new WeiboClient();

	private String consumerKey;
	private String requestToken;
	private String verifier;

	public static WeiboClient getInstance() {
		return instance;
	}

	public void init() {
		requestToken = null;
		verifier = null;
	}

	public void setConsumer(String key, String secret) {
		consumerKey = key;
	}

	public String getAuthorizeUrl() {
		requestToken = Long.toHexString(System.currentTimeMillis());
		String base = ServerAddressPool.getServerUrl();
		return base + "/weibo/authorize?oauth_consumer_key=" + consumerKey + "&oauth_token=" + requestToken
				+ "&oauth_callback=" + base + WeiboManager.CALLBACK;
	}

	public void setVerifier(String oauthVerifier) {
		verifier = oauthVerifier;
	}

	/** In the form oauth_token=T&oauth_token_secret=S&user_id=U. */
	public String getAccessToken() {
		return "oauth_token=" + requestToken + verifier + "&oauth_token_secret=" + verifier + requestToken
				+ "&user_id=" + verifier;
	}
}
