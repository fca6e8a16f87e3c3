/*
 * Acts on ViewSharePhoto's loadResult. Code 0 binds the loaded detail, code 9 toasts that the item
 * was deleted and closes the activity, and other codes do nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class ShareResultRunnable implements Runnable {
	final ViewSharePhoto sharePhoto;

	ShareResultRunnable(ViewSharePhoto viewSharePhoto) {
		sharePhoto = viewSharePhoto;
	}

	@Override
	public final void run() {
		switch (sharePhoto.loadResult) {
		case 0:
			sharePhoto.bindDetail();
			break;
		case 9:
			Toast
					.makeText(sharePhoto.getApplicationContext(),
							R.string.itemdeleted, Toast.LENGTH_SHORT).show();
			sharePhoto.finish();
			break;
		}
	}
}
