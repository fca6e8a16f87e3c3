/*
 * Applies a finished comment load to AllComments by reading its loadResult code. Code 0 swaps in
 * pendingComments and refreshes the adapter, codes 1 and 2 show error toasts, and any other code
 * does nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class AllCommentsResultRunnable implements Runnable {
	final AllComments allComments;

	AllCommentsResultRunnable(AllComments comments) {
		allComments = comments;
	}

	@Override
	public final void run() {
		switch (allComments.loadResult) {
		case 0:
			allComments.comments = allComments.pendingComments;
			allComments.adapter.notifyDataSetChanged();
			break;
		case 1:
			Toast.makeText(allComments, R.string.login_resp_toast2, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(allComments, R.string.returncode_mean1, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
