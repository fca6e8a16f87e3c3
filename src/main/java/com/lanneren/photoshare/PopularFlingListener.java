/*
 * Turns horizontal flings on ViewPopular into next and previous navigation through the static
 * ViewPopular.currentIndex, kept between 0 and popular.itemCount. Each move plays an out animation
 * on the scroll view, loads the share at the new index, updates the title and plays an in
 * animation. At either end a toast is shown instead.
 */
package com.lanneren.photoshare;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

final class PopularFlingListener extends
		GestureDetector.SimpleOnGestureListener {
	final ViewPopular popular;

	PopularFlingListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward fling must travel more than 150 pixels at over 50 pixels per second
		// horizontally. For example, moving from x 400 to x 200 covers 200 pixels, so it advances.
		if (e1.getX() - e2.getX() > 150.0f && Math.abs(velocityX) > 50.0f) {
			try {
				// With itemCount 5, index 4 is the last item, and 4 + 1 >= 5 shows the last-item
				// toast.
				if (ViewPopular.currentIndex + 1 >= popular.itemCount) {
					Toast.makeText(popular, R.string.str_lastitem, Toast.LENGTH_SHORT).show();
				} else {
					ViewPopular.currentIndex++;
					Animation outAnimation = AnimationUtils.loadAnimation(
							popular, R.anim.slide_left_out);
					popular.scrollView.startAnimation(outAnimation);
					popular.loadCurrentShare();
					popular.updateTitle();
					Animation inAnimation = AnimationUtils.loadAnimation(
							popular, R.anim.slide_left_in);
					popular.scrollView.startAnimation(inAnimation);
				}
			} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
				arrayIndexOutOfBoundsException.printStackTrace();
			}
			return true;
		} else if (e2.getX() - e1.getX() > 150.0f && Math.abs(velocityX) > 50.0f) {
			try {
				if (ViewPopular.currentIndex > 0) {
					ViewPopular.currentIndex--;
					Animation outAnimation = AnimationUtils.loadAnimation(
							popular, R.anim.slide_right_out);
					popular.scrollView.startAnimation(outAnimation);
					popular.loadCurrentShare();
					popular.updateTitle();
					Animation inAnimation = AnimationUtils.loadAnimation(
							popular, R.anim.slide_right_in);
					popular.scrollView.startAnimation(inAnimation);
				} else {
					Toast.makeText(popular, R.string.str_firstitem, Toast.LENGTH_SHORT).show();
				}
			} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
				arrayIndexOutOfBoundsException.printStackTrace();
			}
			return true;
		} else {
			// Flings that are too short or too slow fall through to the default handling, which
			// returns false.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
