/*
 * Shows a weibo authorization page in a WebView. onCreate shows a progress dialog and starts a
 * thread that fetches the authorization URL: renren when weiboName is renren, otherwise sina.
 * loadAuthPage, given the activity, turns on JavaScript and zoom, attaches the auth and chrome
 * clients, and loads the URL into the layout's WebView. Until then webView is null.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用于显示新浪授权的WebView
 * 
 */
public class toSinaWeiboAccount extends Activity {

	// 反馈处理器
	Handler handler = new Handler();

	// 进度条
	ProgressDialog progressDialog;

	// webview
	WebView webView;
	// webChrome
	WebChromeClient webChromeClient = new WeiboWebChromeClient(this);

	// 进度条显示状态
	static final int DIALOG_PROGRESS = 4;

	// 进度条显示状态
	int progress = 0;

	// 初始化WebView并加载授权页面
	static void loadAuthPage(toSinaWeiboAccount account, String url) {
		// Must run on the UI thread after setContentView, because it looks up R.id.webview in the
		// sinaaccount layout.
		account.webView = (WebView) account.findViewById(R.id.webview);
		account.webView.getSettings().setJavaScriptEnabled(true);
		account.webView.getSettings().setSupportZoom(true);
		account.webView.getSettings().setBuiltInZoomControls(true);
		account.webView.setWebViewClient(new WeiboAuthWebViewClient(account));
		account.webView.setWebChromeClient(account.webChromeClient);
		account.webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The first showDialog with DIALOG_PROGRESS calls onCreateDialog, which fills
		// progressDialog with a horizontal bar running from 0 to 100.
		showDialog(DIALOG_PROGRESS);
		progress = 0;
		setContentView(R.layout.sinaaccount);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras containing weiboName; any value other than renren takes the
		// sina path.
		String weiboName = bundle.getString("weiboName");
		if (weiboName.equals("renren")) {
			// 获取人人网授权URL
			new Thread(new RenrenAuthUrlTask(this)).start();
		} else {
			// 获取新浪授权URL
			new Thread(new SinaAuthUrlTask(this)).start();
		}
		
		
	}
	
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Any id other than DIALOG_PROGRESS returns null, so no dialog is shown for it.
		case DIALOG_PROGRESS: {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("加载中...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			dialog = progressDialog;
			break;
		}

		}
		return dialog;
	}

	@Override
	protected void onPause() {
		// WebView在授权地址获取完成前尚未创建
		if (webView != null) {
			webView.stopLoading();
		}
		super.onPause();
	}

}
