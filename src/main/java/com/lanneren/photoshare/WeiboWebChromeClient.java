/*
 * Copies the web view's load progress into the owner's progress field and its progress dialog, and
 * dismisses the dialog when the load completes.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WeiboWebChromeClient extends WebChromeClient {
	
	WeiboWebChromeClient(toSinaWeiboAccount account) {
		this.account = account;
	}
	
	final toSinaWeiboAccount account;

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		this.account.progress = progress;
		this.account.progressDialog.setProgress(this.account.progress);
		Log.e("xxxx", "progress: " + progress);
		// WebChromeClient reports progress from 0 to 100, so this check closes the dialog when a
		// page finishes loading.
		if (this.account.progress >= 100) {
			this.account.progressDialog.dismiss();
		}
	}

}
