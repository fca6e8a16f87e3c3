/*
 * Runs after the download list is fetched. It requeries the cursor and redraws the list.
 */
package com.lanneren.photoshare;

final class PagePlusRefreshTask implements Runnable {
	final PagePlusActivity activity;
	PagePlusRefreshTask(PagePlusActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// refresh() runs only when a progress dialog exists.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss(); 
			activity.refresh();
		}
		activity.cursor.requery();
		activity.adapter.notifyDataSetChanged();
	}


}
