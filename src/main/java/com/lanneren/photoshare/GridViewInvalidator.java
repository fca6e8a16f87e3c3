/*
 * Runnable that asks the grid to redraw itself when run.
 */
package com.lanneren.photoshare;

final class GridViewInvalidator implements Runnable
{
    final GridViewSpecial grid;

    GridViewInvalidator(GridViewSpecial gridViewSpecial)
    {
        grid = gridViewSpecial;
    }

    @Override
    public final void run()
    {
        grid.invalidate();
    }
}
