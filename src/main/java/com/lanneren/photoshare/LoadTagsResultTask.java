/*
 * UI-thread step for ChooseTag's tag list: code 0 shows the tags, codes 1 to 3 each show their own
 * error toast, and any other code is ignored because the switch has no default.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Applies a finished search already stored in activity.resultCode and activity.tags.
 */
final class LoadTagsResultTask implements Runnable {

	LoadTagsResultTask(ChooseTag chooseTag) {
		activity = chooseTag;
	}

	public final void run() {
		switch (activity.resultCode) {
		case 0: {
			// On code 0 tags must not be null; an empty list shows the empty layout and leaves the
			// adapter's old items in place.
			if (activity.tags.size() == 0)
				activity.listView.setEmptyView(activity
						.findViewById(R.id.popularemptylayout));
			else {
				activity.adapter.setItems(activity.tags);
				activity.adapter.notifyDataSetChanged();
			}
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
		case 3:
			Toast.makeText(activity, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
			break;

		}

	}

	final ChooseTag activity;
}
