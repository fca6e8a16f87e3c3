/*
 * Click handler that builds an ACTION_VIEW intent from the stored URL and starts it from the
 * detail activity, so the system chooses an app that can show it.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlListener implements View.OnClickListener {
    final DetailPlusActivity detailActivity;
    private final String url;
    
    OpenUrlListener(DetailPlusActivity detailActivity,String url) {
	this.detailActivity = detailActivity;
	this.url = url;
    }
    
    @Override
    public final void onClick(View view) {
	Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
	this.detailActivity.startActivity(webIntent);
    }
}
