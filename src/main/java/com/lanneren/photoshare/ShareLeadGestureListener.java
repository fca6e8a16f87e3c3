/*
 * Pages through the share guide on horizontal flings, keeping pageIndex in step with the leader's
 * stepAnimator. A left fling of more than 150 px at a speed over 50 moves forward and shows the
 * finish image on the last page. A further left fling there records that the guide is hidden,
 * commits the preference and finishes the activity. A right fling steps back, never below page 0,
 * and restores the skip image; any other gesture goes to the default handler.
 */
package com.lanneren.photoshare;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.lanneren.prefs.AppPrefs;

final class ShareLeadGestureListener extends GestureDetector.SimpleOnGestureListener {
	private int pageIndex = 0;
	final ShowShareLeader leader;


	ShareLeadGestureListener(ShowShareLeader leader) {
		this.leader = leader;
	}

	/**
	 * Returns true for both handled directions, even when the index is already at an edge and
	 * nothing moves.
	 */
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flingResult = true;
		if (e1.getX() - e2.getX() > 150 && Math.abs(velocityX) > 50) {
			try {
				if (pageIndex < leader.stepImages.length - 1) {
					leader.stepAnimator.setInAnimation(AnimationUtils.loadAnimation(leader, R.anim.slide_left_in));
					leader.stepAnimator.setOutAnimation(AnimationUtils.loadAnimation(leader, R.anim.slide_left_out));
					leader.stepAnimator.showNext();
					pageIndex++;
					if (pageIndex >= leader.stepImages.length - 1) {
						leader.jumpOverButton.setImageResource(R.drawable.help_finish);
					} else {
						leader.jumpOverButton.setImageResource(R.drawable.jumpover);					
					}
				} else {
					// 当翻到末尾时，直接退出该Activity，不再尝试弹窗口
					AppPrefs.hideShareLead();
					// The commit follows the flag change so it is saved before the activity
					// closes.
					AppPrefs.commit();
					leader.finish();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 50) {
			try {
				
				// Restored on every right fling, even one at page 0 that moves nothing.
				leader.jumpOverButton.setImageResource(R.drawable.jumpover);
				
				if (pageIndex > 0) {
					leader.stepAnimator.setInAnimation(AnimationUtils.loadAnimation(leader, R.anim.slide_right_in));
					leader.stepAnimator.setOutAnimation(AnimationUtils.loadAnimation(leader, R.anim.slide_right_out));
					leader.stepAnimator.showPrevious();
					pageIndex--;
				}
				if (pageIndex < 0) {
					pageIndex = 0;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else {
			flingResult = super.onFling(e1, e2, velocityX, velocityY);
		}
		return flingResult;
	}
}
