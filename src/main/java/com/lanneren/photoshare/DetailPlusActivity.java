/*
 * Shows the details of a downloadable app from string intent extras: a title, an about line, a
 * description and a logo loaded through ImageLoader under the "app" category. Its download view
 * opens the "url" extra through an OpenUrlListener.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 下载应用详情页
 */
public class DetailPlusActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Remove the title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_plus);
		
		ImageLoader loader = new ImageLoader();
		
		Intent intent = getIntent();
		String appName = intent.getStringExtra("title");
		String appAbout = intent.getStringExtra("about");
		String appDesc = intent.getStringExtra("desc");
		String appUrl = intent.getStringExtra("url");
		((TextView) findViewById(R.id.plus_title_text)).setText(appName + "详情");
		String logoLoc = intent.getStringExtra("logoUrl");
		loader.loadPhoto(logoLoc, "app", (ImageView) findViewById(R.id.app_logo));
		((TextView)findViewById(R.id.appabout_txt)).setText(appAbout);
		((TextView)findViewById(R.id.appdesc_txt)).setText(appDesc);
		// The URL is captured when the listener is created, so later changes to the intent do not
		// affect it.
		findViewById(R.id.plusdownload).setOnClickListener(new OpenUrlListener(this, appUrl));
		
	}
	
}
