/*
 * Applies the result of a like request to ViewPopular's like button and like summary. On success
 * it also refreshes the like count text from the current share.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

final class LikeResultRunnable implements Runnable {
	final ViewPopular popular;
	private Button button;

	private Context context;

	public LikeResultRunnable(ViewPopular popular, Context context,
			Button likeButton) {
		this.popular = popular;
		this.button = likeButton;
		this.context = context;
	}

	@Override
	public final void run() {
		// Reads the code that PopularLikeRunnable stored. Codes 0 and 8 show the pressed icon.
		// Codes 1, 2 and 9 toast, restore the normal icon and re-enable the button.
		switch (this.popular.likeResult) {
		case 0:
			button.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.likebtnpressed, 0, 0, 0);
			// A share still loading has no count to show yet.
			if (this.popular.currentShare == null) {
				break;
			}
			// The count is read from currentShare when this runs, not when the like was sent.
			int likeCount = this.popular.currentShare.getLikeCount();
			ImageView likeIcon = this.popular.getLikeIcon();
			TextView likeDesc = this.popular.getLikeDesc();
			// Only a count of exactly 1 re-lays out the icon and text and switches the icon to the
			// unpressed like image. Any other count changes only the text.
			if (likeCount == 1) {
				// Each view's current RelativeLayout params are read, passed through
				// adjustLayoutParams, and the result is set back on the same view.
				RelativeLayout.LayoutParams likeIconParams = ViewPopular.layoutParamsOf(likeIcon);
				RelativeLayout.LayoutParams likeDescParams = ViewPopular.layoutParamsOf(likeDesc);
				RelativeLayout.LayoutParams adjustedIconParams = ViewPopular.adjustLayoutParams(likeIconParams);
				RelativeLayout.LayoutParams adjustedDescParams = ViewPopular.adjustLayoutParams(likeDescParams);
				likeIcon.setLayoutParams(adjustedIconParams);
				likeDesc.setLayoutParams(adjustedDescParams);
				likeIcon.setImageResource(R.drawable.likebtn);
			}
			// The likecountdesc format string takes the count as its only argument, so a count of
			// 3 is formatted into that string.
			likeDesc.setText(this.popular.getString(R.string.likecountdesc,
					likeCount));
			break;
		case 1:
			Toast.makeText(context, R.string.login_resp_toast2, Toast.LENGTH_SHORT)
					.show();
			button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn,
					0, 0, 0);
			button.setEnabled(true);
			break;
		case 2:
			Toast.makeText(context, R.string.returncode_mean1, Toast.LENGTH_SHORT)
					.show();
			button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn,
					0, 0, 0);
			button.setEnabled(true);
			break;
		case 8:
			button.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.likebtnpressed, 0, 0, 0);
			break;
		case 9:
			Toast.makeText(context, R.string.itemdeleted, Toast.LENGTH_SHORT).show();
			button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn,
					0, 0, 0);
			button.setEnabled(true);
			break;
		// Any other code changes nothing, leaving the button's icon and enabled state as they
		// were.
		default:
			break;
		}
	}
}
