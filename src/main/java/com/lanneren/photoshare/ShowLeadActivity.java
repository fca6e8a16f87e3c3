/*
 * Shows a full-screen, portrait-locked walkthrough of five step images in a ViewAnimator and
 * closes when its skip button is pressed. Every touch the activity receives is fed to a
 * GestureDetector wired to LeadGestureListener, which is handed this activity. Skipping may first
 * send the user on to AddFriendActivity.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.lanneren.prefs.AppPrefs;

public class ShowLeadActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	int[] stepImages = { R.drawable.step1, R.drawable.step2, R.drawable.step3,
			R.drawable.step4, R.drawable.step5 };
	private GestureDetector gestureDetector;
	ViewAnimator stepAnimator;
	ImageView jumpOverButton;

	/**
	 * Feeds the detector before normal dispatch and returns true whatever the views do, so a
	 * gesture is still tracked where a child view consumes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jumpover_btn:
			// Only a user who is not logged in is sent to AddFriendActivity and marked logged in,
			// which is committed at once. In both cases this screen closes.
			if (!AppPrefs.isLoggedIn()) {
				startActivity( new Intent(getApplicationContext(), AddFriendActivity.class ));
				AppPrefs.markLoggedIn();
				AppPrefs.commit();
			} 	
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; the platform rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lead);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Built before any touch can arrive, since dispatchTouchEvent uses it without a null
		// check.
		gestureDetector = new GestureDetector(this, new LeadGestureListener(this));
		stepAnimator = (ViewAnimator) findViewById(R.id.viewstep_img);
		jumpOverButton = (ImageView) findViewById(R.id.jumpover_btn);
		jumpOverButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
