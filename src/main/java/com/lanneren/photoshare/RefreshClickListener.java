/*
 * Click handler that starts a list refresh unless refreshState is 4, calling prepareForRefresh
 * before onRefresh.
 */
package com.lanneren.photoshare;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final PullToRefreshListView listView; // Parent list view

	RefreshClickListener(final PullToRefreshListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		if (listView.refreshState != 4) {
			listView.prepareForRefresh();
			listView.onRefresh();
		}
	}
}
