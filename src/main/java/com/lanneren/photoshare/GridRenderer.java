package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.lanneren.android.camera.ThumbnailSource;
import com.lanneren.android.camera.gallery.ImageList;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Caches up to MAX_TILES row bitmaps keyed by row index, and schedules thumbnail loads so no more
 * than about MAX_PENDING_ITEMS are outstanding.
 */
final class GridRenderer
{
	private static final int MAX_TILES = 30;            // Cache size (in rows)
	private static final int MAX_PENDING_ITEMS = 6;     // Max concurrent requests
	private static final int PRELOAD_ROWS = 3;          // When less than 3 items are
	                                         // pending, preload more rows

	int visibleStart = 0;
	int visibleEnd = 0;

	final Handler handler;
	final Runnable refreshTask;
	final ImageList imageSource;
	final ThumbnailSource thumbnailSource;
	final CanvasItemDrawer renderer;
	final GridDimensions dimens;
	final int columns;
	final int width;
	final Bitmap placeholder;

	final int rowHeight;        // Including the gap between rows.
	private final int totalCount;
	private final int rowCount;
	private final HashMap tiles;
	int pendingCount;           // Total number of pending items
	Paint paint;
	Bitmap blankRow;

	GridRenderer(Handler handler, Runnable refreshTask,
			ImageList imageSource, ThumbnailSource thumbnailSource,
			CanvasItemDrawer renderer, GridDimensions dimens, int columns, int width,
			Bitmap placeholder)
	{
		this.handler = handler;

		this.refreshTask = refreshTask;
		this.imageSource = imageSource;
		this.thumbnailSource = thumbnailSource;
		this.renderer = renderer;
		this.dimens = dimens;
		this.columns = columns;
		this.width = width;
		this.placeholder = placeholder;

		// Example: padding 4 and cellHeight 100 give a row height of 104.
		rowHeight = this.dimens.padding + this.dimens.cellHeight;
		totalCount = imageSource.getCount();
		// Ceiling division: 10 images in 3 columns need 4 rows.
		rowCount = (totalCount + this.columns - 1) / this.columns;
		tiles = new HashMap();
		pendingCount = 0;

		// Create a blank tile from placholder
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		// One blank cell is thumbSize wide and cellHeight tall, light gray with the placeholder
		// at its top-left corner.
		blankRow = Bitmap.createBitmap(this.dimens.thumbSize, this.dimens.cellHeight,
				Bitmap.Config.RGB_565);
		Canvas cvs = new Canvas(blankRow);
		cvs.drawRGB(0xDD, 0xDD, 0xDD);
		cvs.drawBitmap(this.placeholder, 0, 0, null);
	}

	int columnsIn(int rowIndex)
	{
		// The last row may be partial. With 10 images and 3 columns, row 3 has min(3, 10 - 9) = 1
		// cell. Rows past the end give zero or less.
		return Math.min(columns, totalCount - columns * rowIndex);
	}

	final void prefetch()
	{
		// PRELOAD_ROWS is compared with the pending load count. Each finished load calls prefetch
		// again, so loading resumes as requests drain.
		if (pendingCount >= PRELOAD_ROWS)
		{
			return;
		}

		// Prefetch the visible region.
		for (int i = visibleStart; i < visibleEnd; i++)
		{
			if (loadTile(i))
			{
				return;
			}
		}

		// Prefetch the invisible region likewise.
		int extra = MAX_TILES - (visibleEnd - visibleStart);
		int leftCount = extra / 2;
		for (int i = 1; i <= leftCount; i++)
		{
			int right = (visibleEnd - 1) + i;
			int left = visibleStart - i;

			// Stop once both sides are outside [0, rowCount)
			if (right >= rowCount && left < 0)
			{
				return;
			}

			if (right < rowCount)
			{
				if (loadTile(right))
				{
					return;
				}
			}

			if (left >= 0)
			{
				if (loadTile(left))
				{
					return;
				}
			}
		}
	}

	/**
	 * Load the tile ahead/behind current visible region. When the cache is
	 * full it reuses the farthest invisible tile with no pending loads,
	 * otherwise it creates a new tile.
	 *
	 * @return true if the scheduled loading tasks reach MAX_PENDING_ITEMS.
	 */
	private boolean loadTile(int rowIndex)
	{
		int startCount = pendingCount;
		TileRow tile = (TileRow) tiles.get(rowIndex);
		if (tile == null)
		{
			// Only a tile with no pending loads, lying outside the visible range, may be evicted.
			// Rows visibleEnd and visibleStart - 1 both count as distance 1.
			if (tiles.size() >= MAX_TILES)
			{
				// Finds and removes an existing invisible tile with farthest
				// distance.
				int maxDist = -1;
				int maxIndex = -1;
				for (Iterator it = tiles.keySet().iterator(); it.hasNext();)
				{
					int key = ((Integer) it.next()).intValue();
					TileRow item = (TileRow) tiles.get(key);
					if (item.hasPending())
					{
						continue;
					}
					int dist;
					if (key >= visibleEnd)
					{
						dist = key - visibleEnd + 1;
					}
					else if (key < visibleStart)
					{
						dist = visibleStart - key;
					}
					else
					{
						continue;
					}
					if (dist > maxDist)
					{
						maxDist = dist;
						maxIndex = key;
					}
				}
				tile = (TileRow) tiles.remove(maxIndex);
			}
			else
			{
				// Create a new tile if there are space available
				tile = new TileRow(this);
			}
			// reset clears only readyMask. The reused bitmap keeps its old pixels, but draw covers
			// every cell that is not ready with the blank cell.
			tile.setRowIndex(rowIndex);
			tile.reset();
			tiles.put(rowIndex, tile);
		}

		// Schedule loads for the cells that are neither ready nor pending
		pendingCount += tile.startLoads();

		// Stop when it reaches the maximum concurrent requests.
		return pendingCount >= MAX_PENDING_ITEMS;
	}

	/**
	 * Release all the resources allocated in the renderer.
	 */
	public void release()
	{
		// Recycling each tile can lower pendingCount before the map is cleared.
		for (Iterator it = tiles.values().iterator(); it.hasNext();)
		{
			((TileRow) it.next()).recycle();
		}
		tiles.clear();
		blankRow.recycle();
	}

	/**
	 * Set the start/end index of the visible rows. Every cell reported by the
	 * visible indexer loses its pending mark in its cached tile, then loading
	 * continues from the new range.
	 */
	public void setVisibleRange(int start, int end)
	{
		// An unchanged range neither clears pending marks nor prefetches.
		if (start == visibleStart && end == visibleEnd)
		{
			return; // Nothing to do
		}
		visibleStart = start;
		visibleEnd = end;

		// Example with 3 columns: index 7 is row 2, column 1. Indices whose row has no cached tile
		// are skipped.
		for (int index : thumbnailSource.takeDroppedIndices())
		{
			int row = index / columns;
			int col = index - row * columns;
			TileRow tile = (TileRow) tiles.get(row);
			if (tile == null)
			{
				continue;
			}
			tile.clearPending(col);
		}

		prefetch();
	}

	public void draw(Canvas canvas, int width, int scrollOffset)
	{
		// Java division truncates toward zero, so negative offsets are floored by hand. With
		// rowHeight 104, offset -10 gives (-10 - 103) / 104 = -1.
		int startRow = scrollOffset < 0 ? (scrollOffset - rowHeight + 1) / rowHeight : scrollOffset / rowHeight;
		int endRow = startRow;

		while (true)
		{
			int offset = endRow * rowHeight;
			// The width argument bounds the loop in the same units as the row offsets.
			if (offset >= scrollOffset + width)
			{
				break;
			}
			TileRow tile = (TileRow) tiles.get(endRow);

			if (tile != null)
			{
				tile.draw(canvas, offset);
			}
			else
			{
				// An uncached row is filled black, with one blank cell per image it holds. Rows
				// past the end draw no cells.
				canvas.drawRect(0, offset, 0 + this.width, offset
						+ rowHeight, paint);
				int x = 0 + dimens.margin;
				int y = offset + dimens.padding;
				int colsInRow = columnsIn(endRow);
				for (int i = 0; i < colsInRow; i++)
				{
					canvas.drawBitmap(blankRow, x, y, null);
					x += dimens.thumbSize + dimens.padding;
				}
			}
			endRow++;
		}
	}
	
}
