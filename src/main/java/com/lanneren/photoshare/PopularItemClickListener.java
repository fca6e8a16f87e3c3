/*
 * Grid tap handler for TabPopular. The share-id list is collected anew on each tap, and the tapped
 * index is sent as an int extra under PopularPosition.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ViewPopular with the share-id list from collectShareIds and the tapped position.
 */
final class PopularItemClickListener implements AdapterView.OnItemClickListener {
	final TabPopular activity;

	PopularItemClickListener(TabPopular activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, ViewPopular.class);
		intent.putExtra("shareIDs", TabPopular.collectShareIds(this.activity));
		intent.putExtra("PopularPosition", position);
		this.activity.startActivity(intent);
	}
}
