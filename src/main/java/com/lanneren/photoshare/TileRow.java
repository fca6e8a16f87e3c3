/*
 * A cached row of the thumbnail grid: a bitmap as wide as the grid and one row tall, drawn into
 * through its own canvas. Bit c of two masks marks column c as pending or as drawn. startLoads
 * requests the missing cells and RowUpdateTask sets their ready bits. draw copies the bitmap to
 * the screen and covers cells not yet ready with blanks. recycle cancels the loads it can and
 * frees the bitmap.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanneren.android.camera.gallery.ImageItem;

final class TileRow
{
	int rowIndex;
	Bitmap bitmap;
	int pendingMask; // All the pending masks
	int readyMask;   // All the ready masks
	final Canvas canvas;
	final GridRenderer gridRenderer;

	public TileRow(GridRenderer grid)
	{
		gridRenderer = grid;
		bitmap = Bitmap.createBitmap(grid.width, grid.rowHeight, Bitmap.Config.RGB_565);
		canvas = new Canvas(bitmap);
		rowIndex = -1;
	}

	public void reset()
	{
		// pendingMask is left as it is; the renderer reuses only rows that have no pending loads.
		readyMask = 0;
	}

	public void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	public void draw(Canvas parentCanvas, int y)
	{
		// Draw the row part
		int columns = gridRenderer.columnsIn(rowIndex);
		if (columns == gridRenderer.columns)
		{
			parentCanvas.drawBitmap(bitmap, 0, y, null);
		}
		else
		{
			parentCanvas.drawRect(0, y, 0 + gridRenderer.width, y + gridRenderer.rowHeight, gridRenderer.paint);
			int width = gridRenderer.dimens.margin + (gridRenderer.dimens.thumbSize + gridRenderer.dimens.padding)
					* columns;
			Rect src = new Rect(0, 0, width, gridRenderer.rowHeight);
			Rect dst = new Rect(src);
			dst.offset(0, y);
			parentCanvas.drawBitmap(bitmap, src, dst, null);
		}
		// Example: a last row with 2 columns gives mask 0b11, and with readyMask 0b01 only column
		// 1 gets a blank.
		int invisibleMask = (1 << columns) - 1;
		int notReadyMask = invisibleMask & ~readyMask;

		// Draw the placeholder blank
		if (notReadyMask != 0)
		{
			int x = 0 + gridRenderer.dimens.margin;
			y = y + gridRenderer.dimens.padding;

			for (int col = 0; col < columns; col++)
			{
				int columnMask = 1 << col;
				if ((columnMask & notReadyMask) != 0)
				{
					parentCanvas.drawBitmap(gridRenderer.blankRow, x, y, null);
				}
				x += gridRenderer.dimens.thumbSize + gridRenderer.dimens.padding;
			}
		}
	}

	public void recycle()
	{
		// Drop the pending mark of every cell whose load the source releases.
		for (int col = 0; col < gridRenderer.columns; ++col)
		{
			int mask = 1 << col;
			if ((pendingMask & mask) != 0)
			{
				int index = rowIndex * gridRenderer.columns + col;
				ImageItem item = gridRenderer.imageSource
						.getImageAt(index);
				// Only a load the source actually cancels loses its pending bit and its share of
				// the renderer's count.
				if (gridRenderer.thumbnailSource.cancel(item))
				{
					pendingMask &= ~mask;
					gridRenderer.pendingCount--;
				}
			}
		}
		bitmap.recycle();
		// With bitmap null, any late RowUpdateTask for this row returns without drawing.
		bitmap = null;
	}

	public void clearPending(int col) {
		pendingMask &= ~(1 << col);
		gridRenderer.pendingCount--;
	}

	public boolean hasPending() {
		return pendingMask != 0;
	}

	public int startLoads() {
		int count = 0;
		int columns = gridRenderer.columnsIn(rowIndex);
		int preMask = (1 << columns) - 1;
		// Cells already ready or pending are skipped, so repeated calls don't request a cell
		// twice; positions whose item comes back null stay unmarked.
		int notReadyMask = preMask & ~(readyMask | pendingMask);
		if (notReadyMask != 0)
		{
			int imageIndex = gridRenderer.columns * rowIndex;
			for (int col = 0; col < columns; col++)
			{
				int mask = (1 << col);
				if ((mask & notReadyMask) != 0)
				{
					int index = imageIndex + col;
					ImageItem item = gridRenderer.imageSource.getImageAt(index);
					if (item != null)
					{
						RowLoadCallback callback = new RowLoadCallback(this, item, col);
						gridRenderer.thumbnailSource.load(item, callback, index);
						pendingMask |= (1 << col);
						count++;
					}
				}
			}
		}
		return count;
	}
	
}
