/*
 * Turns horizontal flings on the guide screen into page changes of the activity's stepAnimator,
 * keeping its own page index in step with the animator. A left fling of more than 150 px at a
 * speed over 50 moves forward and switches the skip button to the finish image on the last page. A
 * left fling on the last page ends the guide, first opening AddFriendActivity and setting the
 * login flag if it was not yet set. A right fling goes back but never below page 0 and restores
 * the skip image; other gestures go to the default handler.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.lanneren.prefs.AppPrefs;

final class LeadGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Must match the animator's displayed child; it starts at 0 and changes only together with
	 * showNext and showPrevious.
	 */
	private int pageIndex = 0;
	final ShowLeadActivity activity;

	LeadGestureListener(ShowLeadActivity activity) {
		this.activity = activity;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flingResult = true;
		// e1 is the down event, so a start x greater than the end x means a leftward swipe, e.g.
		// 400 to 200 moves 200 > 150.
		if (e1.getX() - e2.getX() > 150 && Math.abs(velocityX) > 50) {
			try {
				if (pageIndex < activity.stepImages.length - 1) {
					activity.stepAnimator.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left_in));
					activity.stepAnimator.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left_out));
					activity.stepAnimator.showNext();
					pageIndex++;
					// With 4 step images the finish image appears once the index reaches 3.
					if (pageIndex >= activity.stepImages.length - 1) {
						activity.jumpOverButton.setImageResource(R.drawable.help_finish);
					} else {
						activity.jumpOverButton.setImageResource(R.drawable.jumpover);					
					}
				} else {
					// the last page
					if (!AppPrefs.isLoggedIn()) {
						Intent intent = new Intent(activity.getApplicationContext(), AddFriendActivity.class);
						activity.startActivity(intent);
						// The flag is set only after AddFriendActivity starts, so later
						// completions skip that screen while the flag stays set.
						AppPrefs.markLoggedIn();
						AppPrefs.commit();	
					}
					activity.finish();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 50) {
			try {
				
				activity.jumpOverButton.setImageResource(R.drawable.jumpover);
				
				if (pageIndex > 0) {
					activity.stepAnimator.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_right_in));
					activity.stepAnimator.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_right_out));
					activity.stepAnimator.showPrevious();
					pageIndex--;
				}
				if (pageIndex < 0) {
					pageIndex = 0;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else {
			// Any other gesture returns the default listener's result, which is false for
			// SimpleOnGestureListener.
			flingResult = super.onFling(e1, e2, velocityX, velocityY);
		}
		return flingResult;
	}
}
