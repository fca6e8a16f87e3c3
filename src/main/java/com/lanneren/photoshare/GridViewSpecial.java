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
	private GridDimensions cellMetrics;
	private GridDimensions[] cellMetricsSet;
	private GestureDetector gestureDetector;
	private final Handler handler = new Handler();
	private boolean layoutDone = false;
	private int columnCount;
	Scroller scroller = null;
	private CanvasItemDrawer callback = null;
	public Bitmap cellBitmaps[] = new Bitmap[3];
	int contentHeight;
	
	private ImageList imageSource = ImageManager.emptyImageList();
	GridScrollCallback selectionListener = null;
	
	private final Runnable longPressRunnable = new GridViewContextMenuOpener(this);
	private ThumbnailSource thumbnailSource;

	private final Runnable scrollRunnable = new GridViewInvalidator(
			this);
	private int selectedPosition = -1;
	int pressState = 0;
	
	private GridRenderer renderer;
	private int sizeIndex = 1;
	private int rowHeight;
	private boolean ready = false;
	private int rowCount;
	int itemCount;

	public GridViewSpecial(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(true);

		gestureDetector = new GestureDetector(context,
				new GridGestureListener(this, (byte) 0));
		setFocusableInTouchMode(true);

		Activity activity = (Activity) getContext();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		
		// Index 0 holds the 188 cell size and index 1 the 100 size. sizeIndex starts at 1.
		cellMetricsSet = (new GridDimensions[] {new GridDimensions(188, displaymetrics), new GridDimensions(100, displaymetrics)});
	}

	/**
	 * The result is truncated. For example, a density of 1.5 and a value of 100 give 150.
	 */
	static int calculateDP(int value, DisplayMetrics displaymetrics) {
		return (int) (displaymetrics.density * value);
	}

	/**
	 * Row is position / columnCount and column is the remainder. For example, 3 columns and
	 * position 7 give row 2, column 1. The right and bottom edges include one padding.
	 */
	private Rect itemBounds(int position) {

		int row = position / columnCount;
		int column = position - row * columnCount;
		int margin = cellMetrics.margin;
		int left = (cellMetrics.thumbSize + cellMetrics.padding) * column + margin;
	
		int top = row * rowHeight;
		int right = left + cellMetrics.thumbSize + cellMetrics.padding;
		int bottom = top + cellMetrics.columnSpacing + cellMetrics.padding;
	

		return new Rect(left, top, right, bottom);
	}

	/**
	 * The first visible row is clamped to 0..rowCount-1, and the exclusive end row is clamped to
	 * 0..rowCount.
	 */
	private void updateVisibleRows() {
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
	 * The column is capped at the last column, but the row is not limited by rowCount, so the
	 * result can reach past itemCount.
	 */
	final int positionAt(float x, float y) {
		int padding = this.cellMetrics.padding;
		int margin = this.cellMetrics.margin;
	
		int row = ((int) y + getScrollY() - padding) / (this.cellMetrics.columnSpacing + padding);
	
		int column = ((int) x - margin) / (padding + this.cellMetrics.thumbSize);
	
		int lastColumn = this.columnCount - 1;
		int cappedColumn = Math.min(lastColumn, column);
	
		return cappedColumn + row * this.columnCount;
	}

	public final void scrollToFraction(float f) {
		scrollTo(0, Math.round(f * this.contentHeight));
	}

	/**
	 * The new size applies only on the next onLayout, which reads cellMetricsSet[sizeIndex].
	 */
	public final void setSizeIndex(int i) {
		if (this.sizeIndex != i) {
			
			this.sizeIndex = i;
		}
	}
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
	 * The index is capped at itemCount-1, and -1 clears the selection. A 200 ms scroll brings a
	 * partly hidden cell fully into view.
	 */
	public final void selectItem(int i) {

		if (this.selectedPosition != i) {
			this.selectedPosition = Math.min(i, this.itemCount - 1);
	
			if (this.selectedPosition != -1) {
				Rect rect = itemBounds(this.selectedPosition);
				int j = getScrollY();
				int k = j + getHeight();
	
				if (rect.bottom > k) {
	
					this.scroller = new Scroller(getContext());
	
					this.scroller.startScroll(getScrollX(), getScrollY(),
							0,
							(rect.bottom - getHeight()) - getScrollY(),
							200);
					computeScroll();
				} else if (rect.top < j) {
	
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
	 * onLayout does nothing until this is called.
	 */
	public final void enableLayout() {
		layoutDone = true;
		requestLayout();
	}
	
	public final void ensureVisible(int i) {
		Rect rect = itemBounds(i);
		int j = getScrollY();
		int k = getScrollY() + getHeight();
	
		if (rect.bottom > k) {
			scrollTo(0, rect.bottom - getHeight());
		} else if (rect.top < j) {
			scrollTo(0, rect.top);
		}
	}
	
	public void computeScroll() {
		
		if (scroller != null) {
			boolean flag = scroller.computeScrollOffset();
			scrollTo(0, scroller.getCurrY());
	
			if (flag) {
				invalidate();
			} else {
				scroller = null;
			}
		} else {
			super.computeScroll();
		}
	}
	
	/**
	 * contentHeight already has the view height subtracted, so it is added back here.
	 */
	protected int computeVerticalScrollRange() {
		return this.contentHeight + getHeight();
	}
	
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
			GridRenderer gridrenderer = this.renderer;
			int j = getHeight();
			int k = getScrollY();
			gridrenderer.draw(canvas, j, k);
			
			if (this.selectedPosition != -1) {
				// The overlay top starts one padding below the row start. Bitmap 1 is drawn while
				// any press bit is set, otherwise bitmap 2.
				int l = this.selectedPosition / this.columnCount;
				int i1 = this.selectedPosition
						- l * this.columnCount;
		
				int j1 = this.cellMetrics.padding;
				int k1 = this.cellMetrics.margin;
		
				int l1 = (this.cellMetrics.thumbSize + j1) * i1 + k1;
				int i2 = j1 + l * this.rowHeight;
		
				int j2;
				if (this.pressState != 0) {
					j2 = 1;
				} else {
					j2 = 2;
				}
		
				Bitmap abitmap[] = this.cellBitmaps;
				Bitmap bitmap = abitmap[j2];
				canvas.drawBitmap(bitmap, l1, i2, null);
			}
			
			updateVisibleRows();
		}
	}

	/**
	 * With no selection, an arrow selects the first item whose top is fully visible.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag = true;
		
		if (!isReady()) {
			flag = false;
		} else {
			int j = this.selectedPosition;
			int k;

			 if (j == -1) {
				int l = (getScrollY() - this.cellMetrics.padding)
						/ this.rowHeight * this.columnCount;

				if (this.itemBounds(l).top < getScrollY()) {
					l += this.columnCount;
				}

				k = Math.min(this.itemCount - 1, l);

				switch (i) {
				default:
					flag = super.onKeyDown(i, keyevent);
					return flag;
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					break;
				}
			} else {
				k = -1;
				
				switch(i) {
				default: 
					flag = super.onKeyDown(i, keyevent);
					return flag;
				// Up stays put on row 0. Left stops at column 0. Right stops at the last column or
				// the last item.
				case KeyEvent.KEYCODE_DPAD_UP:
					k = j;
				
					if (k >= this.columnCount) {
						k -= this.columnCount;
					}
				
					break;
			
				case KeyEvent.KEYCODE_DPAD_DOWN:
					k = Math.min(this.itemCount - 1, j + this.columnCount);
	
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					k = j;
					
					if (k > 0 && k % this.columnCount != 0) {
						k--;
					}	
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					k = j;
					
					if (k != this.itemCount - 1 && k % this.columnCount < this.columnCount - 1) {
						k++;	
					}
					break;
			
				case KeyEvent.KEYCODE_DPAD_CENTER:
					k = j;
				
					if (keyevent.getRepeatCount() == 0) {
						// Bit 2 marks DPAD center as held. Bit 1 marks a touch down.
						this.pressState = 2 | this.pressState;
						this.handler.postDelayed(this.longPressRunnable, (long) ViewConfiguration.getLongPressTimeout());
					}
				break;
			
				}
			}
			selectItem(k);
		}
		
		return flag;
	}

	public boolean onKeyUp(int i, KeyEvent keyevent) {
		boolean flag = true;
		
		if (!isReady()) {
			flag = false;
		} else {
			switch(i) {
			
			default: 
				flag = super.onKeyUp(i, keyevent);
				break;
			
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Clears the held bit, cancels the pending long press and reports the current
				// selection.
				this.pressState = ~2 & this.pressState;
				
				invalidate();
				this.handler.removeCallbacks(this.longPressRunnable);
				this.selectionListener.onScrollTo(this.selectedPosition);
			}
		}

		return flag;
	}

	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!this.layoutDone) {
			return;
		}

		this.cellMetrics = this.cellMetricsSet[this.sizeIndex];

		int nwidth = right - left;
		int k = cellMetrics.thumbSize;
		int l = cellMetrics.padding;
		// For example, width 480, cell 150 and padding 10 give 330 / 160 + 1 = 3 columns. The
		// margin is then (480 - 20 - 450) / 2 = 5.
		int i1 = (nwidth - k) / (k + l) + 1;
		this.columnCount = i1;

		int j1 = cellMetrics.padding;
		int k1 = cellMetrics.thumbSize;
		int l1 = this.columnCount;
		int i2 = (nwidth - (-1 + this.columnCount) * j1 - l1 * k1) / 2;
		cellMetrics.margin = i2;
		int j2 = itemCount + columnCount - 1;
		int k2 = columnCount;
		// This is rounded-up division. For example, 10 items in 3 columns give 12 / 3 = 4 rows.
		rowCount = j2 / k2;
		int l2 = cellMetrics.padding;
		int i3 = cellMetrics.columnSpacing;
		rowHeight = l2 + i3;
		int j3 = cellMetrics.padding;
		int k3 = rowCount * rowHeight + j3;
		// This can be negative when everything fits. scrollTo then pins the scroll at 0.
		contentHeight = k3 - (bottom - top);

		int l3 = cellMetrics.thumbSize;
		int i4 = cellMetrics.columnSpacing;

		int j4 = 0;

		// Bitmap 0 holds the normal frame, 1 the pressed frame and 2 the selected and focused
		// frame.
		while (j4 < cellBitmaps.length) {
			cellBitmaps[j4] = Bitmap
					.createBitmap(l3, i4, Bitmap.Config.ARGB_8888);
			j4++;
		}

		Drawable drawable = getResources().getDrawable(
				android.R.drawable.gallery_thumb);
		drawable.setBounds(0, 0, l3, i4);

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

		// The old renderer is released before a new one replaces it on each layout.
		if (renderer != null) {
			renderer.release();
		}

		GridRenderer gridrenderer = new GridRenderer(handler, scrollRunnable,
				imageSource, thumbnailSource, callback, cellMetrics,
				columnCount, nwidth, cellBitmaps[0]);

		renderer = gridrenderer;
		selectionListener.onTouchEnd();
		updateVisibleRows();
		// ready is set last, so drawing, keys and touches are ignored until the renderer exists.
		ready = true;
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean flag = true;
		
		if (!isReady()) {
			flag = false;
		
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
			
			this.gestureDetector.onTouchEvent(motionevent);
			
		}
		
		return flag;
	}

	/**
	 * Goes through scrollTo so the offset stays clamped.
	 */
	public void scrollBy(int i, int j) {
		scrollTo(getScrollX() + i, getScrollY() + j);
	}

	public void scrollTo(int i, int j) {
		// y is clamped to 0..contentHeight. The listener gets the fraction for the scroll position
		// from before this move.
		int k = Math.max(0, Math.min(contentHeight, j));

		if (cellMetrics != null) {

			selectionListener
					.onScrollSpeed((float) getScrollY() / (float) contentHeight);
		}

		super.scrollTo(i, k);
	}
}
