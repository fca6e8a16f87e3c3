package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Applies a finished search already stored in tag.resultCode and tag.tags.
 */
final class PopularResultTask implements Runnable {

	PopularResultTask(ChooseTag chooseTag) {
		tag = chooseTag;
	}

	public final void run() {
		switch (tag.resultCode) {
		case 0: {
			// On code 0 tags must not be null; an empty list shows the empty layout and leaves the
			// adapter's old items in place.
			if (tag.tags.size() == 0)
				tag.listView.setEmptyView(tag
						.findViewById(R.id.popularemptylayout));
			else {
				tag.adapter.setItems(tag.tags);
				tag.adapter.notifyDataSetChanged();
			}
			break;
		}
		case 1: {
			Toast.makeText(tag, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			Toast.makeText(tag, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			break;
		}
		case 3:
			Toast.makeText(tag, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
			break;

		}

	}

	final ChooseTag tag;
}
