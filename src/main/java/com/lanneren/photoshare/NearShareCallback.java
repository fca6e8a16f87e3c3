/*
 * Refreshes the NearShareActivity when the work it is handed to reports completion.
 */
package com.lanneren.photoshare;

final class NearShareCallback implements OnCompleteCallback {
	final NearShareActivity activity;
	NearShareCallback(NearShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onComplete() {
		activity.refresh();
	}
}
