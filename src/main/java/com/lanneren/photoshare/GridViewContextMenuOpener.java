/*
 * Clears the value-2 bit of pressState by masking with -3, then opens the grid's context menu.
 */
package com.lanneren.photoshare;

final class GridViewContextMenuOpener implements Runnable
{
    final GridViewSpecial grid;

    GridViewContextMenuOpener(GridViewSpecial gridViewSpecial)
    {
        grid = gridViewSpecial;
    }

    @Override
    public final void run()
    {
        grid.pressState = grid.pressState & -3;
        grid.showContextMenu();
    }
}
