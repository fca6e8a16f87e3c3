/*
 * Holds the row's photo ImageView so reused list rows skip findViewById.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;

//照片墙holder,用于ListView中的View复用

final class ViewHolder {
	ImageView photoImage;//照片墙中用于显示的每一张图片

	public ViewHolder(View row) {
		photoImage = (ImageView) row.findViewById(R.id.photo_three_img);
	}
}
