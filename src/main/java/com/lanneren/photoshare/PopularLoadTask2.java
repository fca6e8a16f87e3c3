package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows the topic search that AddTagRunnable ran off the UI thread; it touches the adapter and
 * shows toasts itself, which ties it to the UI thread.
 */
final class PopularLoadTask2 implements Runnable {
	PopularLoadTask2(ChooseTag popularTag) {
		tag = popularTag;
	}

	public final void run() {
		// resultCode holds the result code: 0 fills the list, 1 to 3 show an error, anything
		// else does nothing.
		switch (tag.resultCode) {
		case 0: {
			tag.adapter.setItems(tag.tags);
			tag.adapter.notifyDataSetChanged();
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
		case 3: {
			Toast.makeText(tag, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
			break;
		}
		default: {
			break;
		}
		}
	}

	final ChooseTag tag;
}
