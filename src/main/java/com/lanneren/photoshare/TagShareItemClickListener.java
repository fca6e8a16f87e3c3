/*
 * Opens TagShareActivity for a tapped tag row, reading the tag name from the row's visible label.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TagShareItemClickListener implements AdapterView.OnItemClickListener {
	final TabPopular activity;

	TagShareItemClickListener(TabPopular activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, TagShareActivity.class);
		String tagName = ((TextView) view.findViewById(R.id.tagrow_name)).getText()
				.toString();
		// strip a trailing "(count)" suffix from the row label
		if (tagName.indexOf("(") > 0) {
			tagName = tagName.substring(0, tagName.indexOf("("));
		}

		intent.putExtra("tagName", tagName);
		this.activity.startActivity(intent);
	}
}
