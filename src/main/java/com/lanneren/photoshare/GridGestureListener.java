package com.lanneren.photoshare;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

final class GridGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final GridViewSpecial grid;

    private GridGestureListener(GridViewSpecial gridViewSpecial)
    {
        grid = gridViewSpecial;
    }

    /**
     * The byte argument is unused.
     */
    GridGestureListener(GridViewSpecial gridViewSpecial, byte b)
    {
        this(gridViewSpecial);
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        if (!grid.isReady())
        {
            return false;
        }
        // A touch during a fling only stops the fling and selects nothing.
        if (grid.scroller != null && !grid.scroller.isFinished())
        {
            grid.scroller.forceFinished(true);
            return false;
        }
        int i = grid.positionAt(motionevent.getX(), motionevent.getY());
        // Touches outside every item clear the selection with -1.
        if (i >= 0 && i < grid.itemCount)
        {
            grid.selectItem(i);
        }
        else
        {
            grid.selectItem(-1);
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        if (!grid.isReady())
        {
            return false;
        }
        float velocityY = f1;
        // Fling speed is capped at 2500 px/s in either direction; a 4000 px/s fling moves as 2500.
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
        // Velocity is negated because scrolling down raises scrollY. The fling stays between 0 and
        // contentHeight.
        grid.scroller.fling(0, grid.getScrollY(), 0, -(int) velocityY, 0, 0, 0, grid.contentHeight);
        grid.computeScroll();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        if (grid.isReady())
        {
            grid.performLongClick();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        if (!grid.isReady())
        {
            return false;
        }
        grid.selectItem(-1);
        // distanceY is the change since the last event; the fraction is dropped.
        grid.scrollBy(0, (int) f1);
        grid.invalidate();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        if (!grid.isReady())
        {
            return false;
        }
        int i = grid.positionAt(motionevent.getX(), motionevent.getY());
        if (i >= 0 && i < grid.itemCount)
        {
            // The audio service is fetched once and kept.
            if (audioManager == null)
            {
                audioManager = (AudioManager) grid.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            grid.selectionListener.onItemTapped(i);
            return true;
        }
        else
        {
            return false;
        }
    }

    private AudioManager audioManager;
}
