/*
 * Drives the two guide screens with real input. The first-run guide is swiped page by page until
 * one more swipe closes it, and the share guide is closed with its skip button. The checks read
 * the stored preferences to see what each guide records.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanneren.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide swiped to its end, and the share guide skipped. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest extends AccountTestSupport {

	/**
	 * Sends one left swipe: a down at x 400, two moves, then an up at x 100, all at height 300 and
	 * 10 ms apart on one down time, so the view sees a single 300-pixel leftward drag.
	 */
	private static void swipeLeft(Activity guide) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { 400, 300, 200, 100 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0));
		}
	}

	@Test
	public void leadSwipedToTheEndOpensAddFriendOnce() throws Exception {
		ShowLeadActivity lead = Robolectric.buildActivity(ShowLeadActivity.class).setup().get();
		// Four swipes move the animator from child 0 to child 4, the last page; the next swipe
		// finishes the guide instead.
		for (int page = 1; page < 5; page++) {
			swipeLeft(lead);
			assertEquals(page, lead.stepAnimator.getDisplayedChild());
		}
		assertFalse(lead.isFinishing());
		swipeLeft(lead);
		assertTrue(lead.isFinishing());
		assertEquals(AddFriendActivity.class.getName(), nextStarted(lead));
		assertTrue(AppPrefs.isLoggedIn());

		// A second run, after the first one finished, is closed by its skip button and starts no
		// next screen.
		ShowLeadActivity again = Robolectric.buildActivity(ShowLeadActivity.class).setup().get();
		again.findViewById(R.id.jumpover_btn).performClick();
		assertTrue(again.isFinishing());
		assertEquals(null, nextStarted(again));
	}

	@Test
	public void shareLeadSkipped() throws Exception {
		AppPrefs.init(ctx);
		assertTrue(AppPrefs.isShareLead());
		ShowShareLeader leader = Robolectric.buildActivity(ShowShareLeader.class).setup().get();
		leader.findViewById(R.id.share_jumpover_btn).performClick();
		assertTrue(leader.isFinishing());
		assertFalse(AppPrefs.isShareLead());
	}
}
