/*
 * Applies a finished tag or topic load on the UI thread from tagLoadResult. The refresh indicator
 * is stopped first. Code 0 fills the list for the current tab, codes 1 to 3 toast different
 * messages, and other codes change nothing more.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class PopularRefreshRunnable implements Runnable {
	final TabPopular activity;

	PopularRefreshRunnable(TabPopular activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TabPopular.stopRefreshing(this.activity);
		switch (this.activity.tagLoadResult) {
		case 0:
			// Tab 2 shows fetchedTags in the tag list. Any other tab shows fetchedTopics in the topic
			// list.
			if (this.activity.currentTab == 2) {
				// An empty result sets the empty view but leaves the adapter's earlier items in
				// place; the topic branch below behaves the same way.
				if (this.activity.fetchedTags.size() == 0) {
					this.activity.tagListView.setEmptyView(this.activity
							.findViewById(R.id.popularemptylayout));
				} else {
					this.activity.tagAdapter.setItems(this.activity.fetchedTags);
					this.activity.tagAdapter.notifyDataSetChanged();
				}
			} else {
				if (this.activity.fetchedTopics.size() == 0) {
					this.activity.topicListView.setEmptyView(this.activity
							.findViewById(R.id.popularemptylayout));
				} else {
					this.activity.topicAdapter.setItems(this.activity.fetchedTopics);
					this.activity.topicAdapter.notifyDataSetChanged();
				}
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
