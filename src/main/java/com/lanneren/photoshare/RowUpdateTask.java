/*
 * Draws one finished thumbnail into its tile row and updates the bookkeeping. The cell's pending
 * bit moves to ready and the renderer's pending count drops; the grid is refreshed when the row is
 * visible, and prefetch then schedules further loads.
 */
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
		// TileRow.recycle sets bitmap to null, so a result for a discarded row is dropped here.
		if (canvasBitmap == null)
		{
			return;
		}

		int y = tile.gridRenderer.dimens.padding;
		// Example: margin 4, thumbSize 100, padding 4 and column 2 give x = 4 + 104 × 2 = 212.
		int x = tile.gridRenderer.dimens.margin + (tile.gridRenderer.dimens.thumbSize + tile.gridRenderer.dimens.padding) * index;
		tile.gridRenderer.renderer.drawItem(tile.canvas, request, bitmap, x, y, tile.gridRenderer.dimens.thumbSize, tile.gridRenderer.dimens.cellHeight);
		tile.canvas.drawBitmap(tile.gridRenderer.placeholder, x, y, null);
		if (bitmap != null)
		{
			// The thumbnail is now copied onto the tile canvas, so its own bitmap can be released.
			bitmap.recycle();
		}
		// Mask out the loading flag
		int bit = (1 << index);
		tile.pendingMask &= ~bit;
		tile.readyMask |= bit;
		tile.gridRenderer.pendingCount -= 1;

		// Refresh only when the row is visible.
		boolean notify = tile.rowIndex >= tile.gridRenderer.visibleStart
				&& tile.rowIndex < tile.gridRenderer.visibleEnd;
		if (notify)
		{
			tile.gridRenderer.refreshTask.run();
		}
		// Runs after every completion, so each freed request slot can start the next load.
		tile.gridRenderer.prefetch();
	}
	
}
