/*
 * Result step posted to the UI thread after a ChooseTag search: it reads the shared resultCode and
 * tags fields that the worker filled, then either refreshes the list adapter or shows an error
 * toast.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows the topic search that AddTagRunnable ran off the UI thread; it touches the adapter and
 * shows toasts itself, which ties it to the UI thread.
 */
final class AddTagResultTask implements Runnable {
	AddTagResultTask(ChooseTag chooseTag) {
		activity = chooseTag;
	}

	public final void run() {
		// resultCode holds the result code: 0 fills the list, 1 to 3 show an error, anything
		// else does nothing.
		switch (activity.resultCode) {
		case 0: {
			// Unlike LoadTagsResultTask, an empty tags list is passed to the adapter as well,
			// instead of showing an empty view.
			activity.adapter.setItems(activity.tags);
			activity.adapter.notifyDataSetChanged();
			break;
		}
		case 1: {
			Toast.makeText(activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			Toast.makeText(activity, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			Toast.makeText(activity, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
			break;
		}
		default: {
			break;
		}
		}
	}

	final ChooseTag activity;
}
