/*
 * Saves the bitmap held by ViewPopular's image loader to the device through ImageSaver, then
 * toasts success or failure.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dalleRa.util.ImageSaver;

final class SaveImageClickListener implements View.OnClickListener {
	final ViewPopular popular;

	SaveImageClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		// The popup is dismissed first, so it closes whether or not the save succeeds.
		popular.moreOptionPopup.dismiss();
		// currentBitmap is read at click time, so the saved image is whatever the loader last set.
		Bitmap currentImage = popular.imageLoader.currentBitmap;
		String url = ImageSaver.insertImage(popular.getContentResolver(), currentImage);
		// A null URL from insertImage counts as a failure. Any other value shows the success
		// toast.
		if (url != null) {
			Toast.makeText(popular.getApplicationContext(),
					R.string.savesuccesstoast, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(popular.getApplicationContext(),
					R.string.savefailtoast, Toast.LENGTH_SHORT).show();
		}
	}
}
