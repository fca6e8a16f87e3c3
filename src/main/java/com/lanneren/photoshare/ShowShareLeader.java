/*
 * Shows a portrait-only walkthrough of four sharing step images, built the same way as the main
 * lead screen but with its own layout, views and ShareLeadGestureListener. Touches reach the
 * gesture detector first, and the skip button records that the share lead is hidden before closing
 * the screen.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.lanneren.prefs.AppPrefs;

public class ShowShareLeader extends Activity  implements View.OnClickListener,
													View.OnTouchListener{
	int[] stepImages = { R.drawable.share_step1, R.drawable.share_step2, R.drawable.share_step3,
			R.drawable.share_step4};
	private GestureDetector gestureDetector;
	ViewAnimator stepAnimator;
	ImageView jumpOverButton;
	
	/**
	 * Calling the detector first and always returning true means each event reaches gesture
	 * tracking, and the view hierarchy's own result is never passed up.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the skip button is handled, and there is no default. The share lead is hidden and
		// committed before the screen closes.
		switch( v.getId() ){
		case R.id.share_jumpover_btn:
			AppPrefs.hideShareLead();
			AppPrefs.commit();
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharelead);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Assigned here, before any touch can reach dispatchTouchEvent, which uses it unchecked.
		gestureDetector = new GestureDetector(this, new ShareLeadGestureListener(this));
		stepAnimator = (ViewAnimator) findViewById(R.id.share_viewstep_img);
		jumpOverButton = (ImageView) findViewById(R.id.share_jumpover_btn);
		jumpOverButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
