/*
 * Turns gesture callbacks into grid behaviour. A down selects the touched cell or stops a running
 * fling. Scrolls and flings clear the selection and move the view. A long press goes to the view's
 * long-click path, and a confirmed tap plays a click and reports the item. Every callback does
 * nothing while the grid is not ready.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

final class GridGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final GridViewSpecial grid;

    GridGestureListener(GridViewSpecial gridViewSpecial)
    {
        grid = gridViewSpecial;
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        if (!grid.isReady())
        {
            return false;
        }
        if (grid.scroller != null && !grid.scroller.isFinished())
        {
            // A down during a fling only stops it and returns false, so this touch selects
            // nothing.
            grid.scroller.forceFinished(true);
            return false;
        }
        int position = grid.positionAt(event.getX(), event.getY());
        // Positions outside 0..itemCount-1, such as empty space, clear the selection with -1.
        if (position >= 0 && position < grid.itemCount)
        {
            grid.selectItem(position);
        }
        else
        {
            grid.selectItem(-1);
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY)
    {
        if (!grid.isReady())
        {
            return false;
        }
        // Vertical speed is clamped to ±2500 pixels per second, so -4000 becomes -2500.
        if (velocityY > 2500F)
        {
            velocityY = 2500F;
        }
        else if (velocityY < -2500F)
        {
            velocityY = -2500F;
        }
        grid.selectItem(-1);
        grid.scroller = new Scroller(grid.getContext());
        // Velocity is negated because a downward finger fling must lower scrollY. The travel is
        // bounded to 0..contentHeight.
        grid.scroller.fling(0, grid.getScrollY(), 0, -(int) velocityY, 0, 0, 0, grid.contentHeight);
        grid.computeScroll();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event)
    {
        if (grid.isReady())
        {
            grid.performLongClick();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY)
    {
        if (!grid.isReady())
        {
            return false;
        }
        grid.selectItem(-1);
        grid.scrollBy(0, (int) distanceY);
        grid.invalidate();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        if (!grid.isReady())
        {
            return false;
        }
        int position = grid.positionAt(event.getX(), event.getY());
        if (position >= 0 && position < grid.itemCount)
        {
            // The audio service is fetched once and kept.
            if (audioManager == null)
            {
                audioManager = (AudioManager) grid.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            grid.selectionListener.onItemTapped(position);
            return true;
        }
        else
        {
            return false;
        }
    }

    private AudioManager audioManager;
}
