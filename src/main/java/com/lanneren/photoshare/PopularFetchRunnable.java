package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows all topics, which PopularTagSaveRunnable fetched with a null keyword off the UI thread. It
 * touches views directly, so it must run on the UI thread.
 */
final class PopularFetchRunnable implements Runnable {
	final TabPopular activity;

	PopularFetchRunnable(TabPopular activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TabPopular.stopRefreshing(this.activity);

		switch (this.activity.tagLoadResult) {
		case 0:
			if (this.activity.fetchedTopics.size() == 0) {
				this.activity.topicListView.setEmptyView(this.activity
						.findViewById(R.id.popularemptylayout));
			} else {
				this.activity.topicAdapter.setItems(this.activity.fetchedTopics);
				this.activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			Toast.makeText(this.activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this.activity, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this.activity, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
		}
	}
}
