/*
 * Applies the frame picked in the editor's frame gallery. The tapped position indexes
 * defaultFrameIds, the drawable is turned into a bitmap and set as photoView's overlay, and the
 * previous overlay bitmap is recycled.
 */
package com.lanneren.photoshare;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import dalleRa.util.BitmapUtil;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final SimpleEditPhoto editor;

	PhotoItemClickListener(SimpleEditPhoto editor) {
		this.editor = editor;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
			// The old bitmap is recycled before its replacement is built; the null and isRecycled
			// checks cover the first pick and an already-freed bitmap.
			if(editor.editedBitmap != null && !editor.editedBitmap.isRecycled()) {
				editor.editedBitmap.recycle();
				editor.editedBitmap = null;
			}
			Drawable frame = editor.getResources().getDrawable(editor.defaultFrameIds[position]);
			editor.editedBitmap = BitmapUtil.drawableToBitmap(frame);
			editor.photoView.setOverlay(editor.editedBitmap);
			editor.photoView.invalidate();//刷新图片显示
	}
}
