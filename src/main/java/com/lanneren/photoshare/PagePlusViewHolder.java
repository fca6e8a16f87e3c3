/*
 * Caches the title, about and logo views of one pageplus_lv row. PagePlusAdapter creates it for
 * each newly inflated row and stores it as the view's tag.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PagePlusViewHolder {
	final PagePlusActivity activity; // Parent activity
	TextView titleView;
	TextView aboutView;
	ImageView logoView;

	public PagePlusViewHolder(final PagePlusActivity activity, final View view) {
		this.activity = activity;

		titleView = (TextView) view.findViewById(R.id.apptitle_txt);
		aboutView = (TextView) view.findViewById(R.id.appabout_txt);
		logoView = (ImageView) view.findViewById(R.id.app_logo);

	}
}
