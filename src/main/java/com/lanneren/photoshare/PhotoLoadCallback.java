/*
 * Finishes an avatar load for SelectAdapter by finding the list's ImageView whose tag equals the
 * image URL and showing the bitmap in it.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class PhotoLoadCallback implements BitmapLoadListener {
	final SelectAdapter adapter;

	PhotoLoadCallback(SelectAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 实现用户头像从下载完到显示的过程
	 * 
	 * @param bitmap Bitmap格式的图像
	 * @param tag 回调传入的对象，它唯一标识了需要显示此图的ImageView
	 */
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView friendPhoto = ((ImageView)adapter.activity.listView.findViewWithTag(tag));
		// A null view means no row in the list carries that tag now, e.g. it was scrolled away and
		// reused, so the bitmap is not shown.
		if (friendPhoto != null) {
			friendPhoto.setImageBitmap(bitmap);
		}
	}
	
}
