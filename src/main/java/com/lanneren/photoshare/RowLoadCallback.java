/*
 * Passes a thumbnail load back to its tile row. The bitmap, the item and its column are wrapped in
 * a RowUpdateTask posted to the renderer's handler, so the tile canvas and masks change only on
 * that thread.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;

import com.lanneren.android.camera.ThumbnailListener;
import com.lanneren.android.camera.gallery.ImageItem;

final class RowLoadCallback implements ThumbnailListener
{
	private final ImageItem request;
	private final int index;
	final TileRow row;

	RowLoadCallback(TileRow tileRow, ImageItem request, int index)
	{
		this.row = tileRow;
		this.request = request;
		this.index = index;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		// Draw the result on the handler's thread.
		row.gridRenderer.handler.post(new RowUpdateTask(this, request, bitmap, index));
	}
	
}
