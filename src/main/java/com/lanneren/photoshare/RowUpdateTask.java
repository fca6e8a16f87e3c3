package com.lanneren.photoshare;

import android.graphics.Bitmap;

import com.lanneren.android.camera.gallery.ImageItem;

final class RowUpdateTask implements Runnable
{
	private final ImageItem request;
	private final Bitmap bitmap;
	private final int index;
	final RowLoadCallback parent;

	RowUpdateTask(RowLoadCallback parent, ImageItem request, Bitmap bitmap, int index)
	{
		this.parent = parent;
		this.request = request;
		this.bitmap = bitmap;
		this.index = index;
	}

	@Override
	public void run()
	{
		TileRow tile = parent.row;
		Bitmap canvasBitmap = tile.bitmap;
		// A recycled tile has a null bitmap, and nothing is drawn into it.
		if (canvasBitmap == null)
		{
			return;
		}

		int y = tile.cache.dimens.padding;
		// Example: margin 4, thumbSize 100, padding 4 and column 2 give x = 4 + 104 * 2 = 212.
		int x = tile.cache.dimens.margin + (tile.cache.dimens.thumbSize + tile.cache.dimens.padding) * index;
		tile.cache.renderer.drawItem(tile.canvas, request, bitmap, x, y, tile.cache.dimens.thumbSize, tile.cache.dimens.columnSpacing);
		tile.canvas.drawBitmap(tile.cache.placeholder, x, y, null);
		if (bitmap != null)
		{
			// The pixels now live in the tile, so the loaded bitmap is freed.
			bitmap.recycle();
		}
		// Mask out the loading flag
		int bit = (1 << index);
		// The cell moves from pending to ready, freeing one slot of the pending count.
		tile.pendingMask &= ~bit;
		tile.readyMask |= bit;
		tile.cache.pendingCount -= 1;

		// Refresh only when the row is visible.
		boolean notify = tile.rowIndex >= tile.cache.visibleStart
				&& tile.rowIndex < tile.cache.visibleEnd;
		if (notify)
		{
			tile.cache.refreshTask.run();
		}
		// Each completion tries to schedule more loads, so prefetching continues without a scroll.
		tile.cache.prefetch();
	}
	
}
