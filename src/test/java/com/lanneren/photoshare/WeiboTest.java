/*
 * Robolectric tests of the Sina weibo binding screen, using AccountTestSupport's register, md5,
 * server and waitFor. The first test signs in, opens toSinaWeiboAccount and fetches the page its
 * WebView was told to load. It then takes the first link from that page and feeds it to the
 * WebView client as if the browser had navigated there. It checks the returned result, and after a
 * settings request also checks the stored preference. The second test sends every connection of
 * the shared HttpClient through a refused port, so the token post fails, and expects a negative
 * result.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.HttpClientHolder;
import com.lanneren.task.LoginTask;
import com.lanneren.task.SettingInfoRequest;
import com.weibo.config.WeiboManager;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Authorising Sina weibo: the callback gives the token, the server records it, the screen returns. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest extends AccountTestSupport {

	@Test
	public void callbackRecordsToken() throws Exception {
		register("lee", "lee@mail.example");
		// LoginTask returns 0 on success here, and a signed-in session is needed before the server
		// can record a token.
		assertEquals(0, new LoginTask("lee", md5("secret1"), ctx).execute());
		Intent open = new Intent(ctx, toSinaWeiboAccount.class).putExtra("weiboName", "sina");
		toSinaWeiboAccount weibo = Robolectric.buildActivity(toSinaWeiboAccount.class, open).setup().get();
		// The WebView is expected to appear only after setup, so the test polls for it.
		waitFor(() -> weibo.webView != null);

		// the browser shows the sign-in page; its Allow link leads to the callback
		String page;
		// Robolectric's WebView does not fetch pages, so the last URL it was given is opened
		// directly; the "\\A" delimiter makes Scanner return the whole stream as one token.
		try (InputStream in = new URL(shadowOf(weibo.webView).getLastLoadedUrl()).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// The 6 skips the length of href=" itself; only the first link in the page is used.
		int start = page.indexOf("href=\"") + 6;
		// The link comes from an HTML attribute, so escaped ampersands are turned back into plain
		// ones before use.
		String callback = page.substring(start, page.indexOf('"', start)).replace("&amp;", "&");
		// Calling onPageStarted stands in for the WebView navigating to the callback, which the
		// screen's client intercepts.
		shadowOf(weibo.webView).getWebViewClient().onPageStarted(weibo.webView, callback, null);

		assertTrue(weibo.isFinishing());
		// The default false means a missing "stutas" extra also fails.
		assertTrue(shadowOf(weibo).getResultIntent().getBooleanExtra("stutas", false));
		// A fresh settings request refreshes AppPrefs from the server, so the check below shows
		// that the server kept the token.
		assertEquals(0, new SettingInfoRequest(ctx).execute());
		assertTrue(AppPrefs.isSinaAuthed());
	}

	@Test
	public void failedPostIsNotReportedAsAuthorised() throws Exception {
		Intent open = new Intent(ctx, toSinaWeiboAccount.class).putExtra("weiboName", "sina");
		toSinaWeiboAccount weibo = Robolectric.buildActivity(toSinaWeiboAccount.class, open).setup().get();
		waitFor(() -> weibo.webView != null);
		// every connection goes through a closed local port, so the token's post fails
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HttpClientHolder.getClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				new HttpHost("127.0.0.1", closed.getLocalPort()));
		try {
			shadowOf(weibo.webView).getWebViewClient().onPageStarted(weibo.webView,
					server.baseUrl() + WeiboManager.CALLBACK + "?oauth_verifier=v1", null);
		} finally {
			// The proxy sits on the shared client, so it is removed in finally to keep it from
			// leaking into later tests.
			HttpClientHolder.getClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		assertTrue(weibo.isFinishing());
		// The default true means the extra must be present and false for this assertion to pass.
		assertFalse(shadowOf(weibo).getResultIntent().getBooleanExtra("stutas", true));
	}
}
