/*
 * Gallery adapter that shows one drawable resource per entry of the id array. For each position it
 * builds a new ImageView or reuses a recycled one, and the count is the array length.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 图片集
 * 
 * @Filename ImageGalleryAdapter.java
 */
public final class ImageGalleryAdapter extends BaseAdapter {
	private int[] imageIds;
	private Context context;

	/**
	 * 图片集构造函数
	 * 
	 * @param context
	 *            Context
	 * @param ids
	 *            图片数组
	 */
	public ImageGalleryAdapter(Context context, int[] ids) {
		this.context = context;
		this.imageIds = ids;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed as objects; callers work with positions, which getItemId returns
		// unchanged.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			// Recycled views are cast to ImageView, so convertView must come from this adapter.
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(imageIds[position]);
		// Each cell is 60 by 60 in raw pixels, not dp, with 3 pixels of padding on every side, and
		// FIT_XY stretches the image to fill it.
		imageView.setLayoutParams(new Gallery.LayoutParams(60, 60));
		imageView.setPadding(3, 3, 3, 3);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

}
