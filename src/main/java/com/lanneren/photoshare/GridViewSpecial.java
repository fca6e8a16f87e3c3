/*
 * Custom View that draws a scrolling grid of thumbnails from an ImageList, hands cell painting to
 * a GridRenderer, and tracks one selected cell through d-pad keys and touch. onLayout sizes the
 * grid from the chosen GridDimensions, prebuilds three frame bitmaps and replaces the renderer.
 * Nothing draws or takes input until enableLayout has set layoutDone and onLayout has set ready.
 * scrollTo clamps the vertical offset to [0, contentHeight] and reports scroll progress to the
 * selection listener, and after each draw updateVisibleRows tells the renderer which rows are on
 * screen.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanneren.android.camera.ImageManager;
import com.lanneren.android.camera.ThumbnailSource;
import com.lanneren.android.camera.gallery.ImageList;

/**
 * 网格展示
 *
 */
class GridViewSpecial extends View {
	/**
	 * Picked from cellMetricsSet by sizeIndex in onLayout; it stays null until the first layout,
	 * which scrollTo checks for.
	 */
	private GridDimensions cellMetrics;
	private GridDimensions[] cellMetricsSet;
	private GestureDetector gestureDetector;
	private final Handler handler = new Handler();
	private boolean layoutDone = false;
	private int columnCount;
	Scroller scroller = null;
	private CanvasItemDrawer callback = null;
	/**
	 * Index 0 is the normal frame, 1 the pressed frame and 2 the selected frame, all rebuilt in
	 * each layout.
	 */
	public Bitmap cellBitmaps[] = new Bitmap[3];
	/**
	 * Largest allowed scrollY: grid height minus view height. For a grid shorter than the view it
	 * is negative, and scrollTo then clamps to 0.
	 */
	int contentHeight;
	
	private ImageList imageSource = ImageManager.emptyImageList();
	GridScrollCallback selectionListener = null;
	
	private final Runnable longPressRunnable = new GridViewContextMenuOpener(this);
	private ThumbnailSource thumbnailSource;

	private final Runnable scrollRunnable = new GridViewInvalidator(
			this);
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;
	/**
	 * Bit 1 is set while a touch is down and bit 2 while d-pad center is held. Any set bit draws
	 * the pressed frame.
	 */
	int pressState = 0;
	
	private GridRenderer renderer;
	/**
	 * Takes effect only at the next onLayout; setSizeIndex does not request one.
	 */
	private int sizeIndex = 1;
	private int rowHeight;
	private boolean ready = false;
	private int rowCount;
	int itemCount;

	public GridViewSpecial(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(true);

		gestureDetector = new GestureDetector(context,
				new GridGestureListener(this));
		setFocusableInTouchMode(true);

		Activity activity = (Activity) getContext();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		
		cellMetricsSet = (new GridDimensions[] {new GridDimensions(188, displaymetrics), new GridDimensions(100, displaymetrics)});
	}

	/**
	 * Multiplies by density and truncates, e.g. density 1.5 and value 100 give 150.
	 */
	static int calculateDP(int value, DisplayMetrics displaymetrics) {
		return (int) (displaymetrics.density * value);
	}

	/**
	 * With 3 columns, position 7 gives row 2 and column 1, so left is thumbSize + padding + margin
	 * and top is 2 * rowHeight.
	 */
	private Rect itemBounds(int position) {

		int row = position / columnCount;
		int column = position - row * columnCount;
		int margin = cellMetrics.margin;
		int left = (cellMetrics.thumbSize + cellMetrics.padding) * column + margin;
	
		int top = row * rowHeight;
		int right = left + cellMetrics.thumbSize + cellMetrics.padding;
		int bottom = top + cellMetrics.cellHeight + cellMetrics.padding;
	

		return new Rect(left, top, right, bottom);
	}

	private void updateVisibleRows() {
		// Java division truncates toward zero, so a scrollY smaller than padding still gives row
		// 0. Both ends are then clamped to [0, rowCount].
		int firstRow = (getScrollY() - cellMetrics.padding) / this.rowHeight;
		
		int endRow = ((getHeight() + getScrollY()) - cellMetrics.padding - 1) / this.rowHeight + 1;
	
		int cappedFirst = Math.min(firstRow, this.rowCount - 1);
		int start = Math.max(cappedFirst, 0);
	
		int end = Math.max(Math.min(endRow, this.rowCount), 0);
	
		this.renderer.setVisibleRange(start, end);
	}
	
	final boolean isReady() {
		return this.layoutDone && this.ready;
	}
	
	public final int getSelectedPosition() {
		return this.selectedPosition;
	}

	/**
	 * Only the column is capped, so a point below the last row yields a position at or past
	 * itemCount. Callers have to range-check it.
	 */
	final int positionAt(float x, float y) {
		int padding = this.cellMetrics.padding;
		int margin = this.cellMetrics.margin;
	
		int row = ((int) y + getScrollY() - padding) / (this.cellMetrics.cellHeight + padding);
	
		int column = ((int) x - margin) / (padding + this.cellMetrics.thumbSize);
	
		int lastColumn = this.columnCount - 1;
		int cappedColumn = Math.min(lastColumn, column);
	
		return cappedColumn + row * this.columnCount;
	}

	public final void scrollToFraction(float fraction) {
		// A fraction from 0 to 1 maps onto the scrollable range, and scrollTo clamps anything
		// outside it.
		scrollTo(0, Math.round(fraction * this.contentHeight));
	}

	public final void setSizeIndex(int sizeIndex) {
		if (this.sizeIndex != sizeIndex) {
			
			this.sizeIndex = sizeIndex;
		}
	}
	/**
	 * itemCount updates at once, but rowCount and contentHeight change only at the next layout.
	 */
	public final void setImageSource(ImageList imagelist) {
		this.imageSource = imagelist;
	
		this.itemCount = this.imageSource.getCount();
	}

	public final void setThumbnailSource(ThumbnailSource thumbnailsource) {
		this.thumbnailSource = thumbnailsource;
	}
	
	public final void setCallback(CanvasItemDrawer gridcallback) {
		this.callback = gridcallback;
	}
	
	public final void setSelectionListener(GridScrollCallback gridselectionlistener) {
		
		this.selectionListener = gridselectionlistener;
	}

	public final void scrollToTop() {
		scrollTo(0, itemBounds(0).top);
	}
	
	/**
	 * The position is capped at itemCount - 1. A cell outside the view starts a 200 ms scroll, and
	 * calling computeScroll right away applies its first step.
	 */
	public final void selectItem(int position) {

		if (this.selectedPosition != position) {
			this.selectedPosition = Math.min(position, this.itemCount - 1);
	
			if (this.selectedPosition != -1) {
				Rect rect = itemBounds(this.selectedPosition);
				int viewTop = getScrollY();
				int viewBottom = viewTop + getHeight();
	
				if (rect.bottom > viewBottom) {
	
					this.scroller = new Scroller(getContext());
	
					this.scroller.startScroll(getScrollX(), getScrollY(),
							0,
							(rect.bottom - getHeight()) - getScrollY(),
							200);
					computeScroll();
				} else if (rect.top < viewTop) {
	
					this.scroller = new Scroller(getContext());
					this.scroller.startScroll(getScrollX(), getScrollY(),
							0, rect.top - getScrollY(), 200);
	
					computeScroll();
				}
			}
	
			invalidate();
		}
	}

	/**
	 * Unblocks onLayout, which returns early until this has run.
	 */
	public final void enableLayout() {
		layoutDone = true;
		requestLayout();
	}
	
	/**
	 * Same visibility test as selectItem, but it jumps straight there with no animation.
	 */
	public final void ensureVisible(int position) {
		Rect rect = itemBounds(position);
		int viewTop = getScrollY();
		int viewBottom = getScrollY() + getHeight();
	
		if (rect.bottom > viewBottom) {
			scrollTo(0, rect.bottom - getHeight());
		} else if (rect.top < viewTop) {
			scrollTo(0, rect.top);
		}
	}
	
	public void computeScroll() {
		
		// Steps the running animation; invalidate asks for another frame, and the scroller is
		// dropped once it finishes.
		if (scroller != null) {
			boolean stillScrolling = scroller.computeScrollOffset();
			scrollTo(0, scroller.getCurrY());
	
			if (stillScrolling) {
				invalidate();
			} else {
				scroller = null;
			}
		} else {
			super.computeScroll();
		}
	}
	
	protected int computeVerticalScrollRange() {
		// Equals the full grid height, so the scrollbar thumb reflects how much of the grid is
		// visible.
		return this.contentHeight + getHeight();
	}
	
	/**
	 * Cancels any pending long press, stops scrolling and frees the renderer. enableLayout is then
	 * needed before the grid can lay out again.
	 */
	public final void release() {
		this.handler.removeCallbacks(this.longPressRunnable);
		this.scroller = null;
		
		if (this.renderer != null) {
			this.renderer.release();
			this.renderer = null;
		}
		
		this.layoutDone = false;
		this.selectedPosition = -1;
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (isReady()) {
			this.renderer.draw(canvas, getHeight(), getScrollY());
			
			if (this.selectedPosition != -1) {
				int row = this.selectedPosition / this.columnCount;
				int column = this.selectedPosition
						- row * this.columnCount;
		
				int padding = this.cellMetrics.padding;
		
				int x = (this.cellMetrics.thumbSize + padding) * column + this.cellMetrics.margin;
				// Unlike itemBounds().top, y includes padding, so the frame sits on the thumbnail
				// inside the cell.
				int y = padding + row * this.rowHeight;
		
				int bitmapIndex;
				if (this.pressState != 0) {
					bitmapIndex = 1;
				} else {
					bitmapIndex = 2;
				}
		
				canvas.drawBitmap(this.cellBitmaps[bitmapIndex], x, y, null);
			}
			
			updateVisibleRows();
		}
	}

	/**
	 * With no selection, an arrow selects the first item whose top is fully visible.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		if (!isReady()) {
			handled = false;
		} else {
			int current = this.selectedPosition;
			int target;

			 // With no selection, the target is the first position of the row at the scroll
			 // offset. E.g. scrollY 50, padding 4, rowHeight 104 and 3 columns give 0; because
			 // item 0's top is above 50, the target becomes 3.
			 if (current == -1) {
				int firstVisible = (getScrollY() - this.cellMetrics.padding)
						/ this.rowHeight * this.columnCount;

				if (this.itemBounds(firstVisible).top < getScrollY()) {
					firstVisible += this.columnCount;
				}

				target = Math.min(this.itemCount - 1, firstVisible);

				switch (keyCode) {
				default:
					handled = super.onKeyDown(keyCode, event);
					return handled;
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					break;
				}
			} else {
				target = -1;
				
				switch(keyCode) {
				default: 
					handled = super.onKeyDown(keyCode, event);
					return handled;
				case KeyEvent.KEYCODE_DPAD_UP:
					target = current;
				
					// Moves up a row unless the item is already in the first row.
					if (target >= this.columnCount) {
						target -= this.columnCount;
					}
				
					break;
			
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Moving down from a short last row lands on the last item.
					target = Math.min(this.itemCount - 1, current + this.columnCount);
	
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					target = current;
					
					// Stops at column 0.
					if (target > 0 && target % this.columnCount != 0) {
						target--;
					}	
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					target = current;
					
					// Stops at the last column or at the last item.
					if (target != this.itemCount - 1 && target % this.columnCount < this.columnCount - 1) {
						target++;	
					}
					break;
			
				case KeyEvent.KEYCODE_DPAD_CENTER:
					target = current;
				
					// On the first press only, sets bit 2 and schedules the long-press action
					// after the system timeout; onKeyUp cancels it.
					if (event.getRepeatCount() == 0) {
						this.pressState = 2 | this.pressState;
						this.handler.postDelayed(this.longPressRunnable, (long) ViewConfiguration.getLongPressTimeout());
					}
				break;
			
				}
			}
			selectItem(target);
		}
		
		return handled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		if (!isReady()) {
			handled = false;
		} else {
			switch(keyCode) {
			
			default: 
				handled = super.onKeyUp(keyCode, event);
				break;
			
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Clears bit 2, cancels the long press and reports the selected position through
				// onScrollTo.
				this.pressState = ~2 & this.pressState;
				
				invalidate();
				this.handler.removeCallbacks(this.longPressRunnable);
				this.selectionListener.onScrollTo(this.selectedPosition);
			}
		}

		return handled;
	}

	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!this.layoutDone) {
			return;
		}

		this.cellMetrics = this.cellMetricsSet[this.sizeIndex];

		int nwidth = right - left;
		int thumbSize = cellMetrics.thumbSize;
		int padding = cellMetrics.padding;
		// E.g. width 480, thumb 100 and padding 4 give 380 / 104 + 1 = 4 columns, and margin =
		// (480 - 12 - 400) / 2 = 34.
		this.columnCount = (nwidth - thumbSize) / (thumbSize + padding) + 1;

		cellMetrics.margin = (nwidth - (-1 + this.columnCount) * padding - columnCount * thumbSize) / 2;
		// Ceiling division: 10 items in 4 columns give 3 rows.
		rowCount = (itemCount + columnCount - 1) / columnCount;
		rowHeight = padding + cellMetrics.cellHeight;
		contentHeight = rowCount * rowHeight + padding - (bottom - top);

		int cellHeight = cellMetrics.cellHeight;

		int i = 0;

		// New frame bitmaps are allocated on every layout pass.
		while (i < cellBitmaps.length) {
			cellBitmaps[i] = Bitmap
					.createBitmap(thumbSize, cellHeight, Bitmap.Config.ARGB_8888);
			i++;
		}

		Drawable drawable = getResources().getDrawable(
				android.R.drawable.gallery_thumb);
		drawable.setBounds(0, 0, thumbSize, cellHeight);

		Canvas canvas = new Canvas();
		canvas.setBitmap(cellBitmaps[0]);
		drawable.setState(View.EMPTY_STATE_SET);
		drawable.draw(canvas);

		canvas.setBitmap(cellBitmaps[1]);
		drawable.setState(View.PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET);
		drawable.draw(canvas);

		canvas.setBitmap(cellBitmaps[2]);
		drawable.setState(View.ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET);
		drawable.draw(canvas);

		if (renderer != null) {
			renderer.release();
		}

		GridRenderer gridrenderer = new GridRenderer(handler, scrollRunnable,
				imageSource, thumbnailSource, callback, cellMetrics,
				columnCount, nwidth, cellBitmaps[0]);

		renderer = gridrenderer;
		// selectionListener has to be set before the first enabled layout, since it is called here
		// unchecked.
		selectionListener.onTouchEnd();
		updateVisibleRows();
		ready = true;
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean handled = true;
		
		if (!isReady()) {
			handled = false;
		
		} else {
			
			switch(motionevent.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
			
				// ACTION_DOWN sets bit 1 and ACTION_UP clears it, since -2 is ~1. Other actions
				// leave the bit as is.
				this.pressState = 0x1 | this.pressState;
				
				invalidate();
				break;
			
			case MotionEvent.ACTION_UP:
				this.pressState = -2 & this.pressState;
				
				invalidate();
			}
			
			// Every event reaches the gesture detector once the press bit is updated.
			this.gestureDetector.onTouchEvent(motionevent);
			
		}
		
		return handled;
	}

	public void scrollBy(int x, int y) {
		// Sent through scrollTo so relative scrolls are clamped too.
		scrollTo(getScrollX() + x, getScrollY() + y);
	}

	public void scrollTo(int x, int y) {
		// Only y is clamped; x goes through unchanged.
		int clampedY = Math.max(0, Math.min(contentHeight, y));

		if (cellMetrics != null) {

			// The fraction uses the offset from before this move, since super.scrollTo runs
			// afterwards.
			selectionListener
					.onScrollSpeed((float) getScrollY() / (float) contentHeight);
		}

		super.scrollTo(x, clampedY);
	}
}
