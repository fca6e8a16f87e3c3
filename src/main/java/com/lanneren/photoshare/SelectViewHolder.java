/*
 * Holds the photo, name and checkbox views of a selectitem row, so SelectAdapter finds them once
 * per inflated row and reuses them when the row is recycled.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SelectViewHolder {
	ImageView photo;
	TextView name;
	CheckBox checkBox;
	public SelectViewHolder(View rowView) {
		photo = (ImageView) rowView.findViewById(R.id.selitem_photo);
		name = (TextView) rowView.findViewById(R.id.selitem_name);
		checkBox = (CheckBox) rowView.findViewById(R.id.selitem_friend);
	}
}
