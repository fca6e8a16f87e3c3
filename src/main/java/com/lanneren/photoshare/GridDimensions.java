package com.lanneren.photoshare;

import android.util.DisplayMetrics;

/**
 * 记录缩略图的尺寸信息
 * 
 */
final class GridDimensions
{
    int thumbSize;

    int cellHeight;

    int padding;

    int margin;

    /**
     * Sizes are in dp, converted by calculateDP: thumbnails 100, padding 4, margin 0. The cell
     * height comes from the caller.
     */
    GridDimensions(int cellHeightDp, DisplayMetrics metrics)
    {
        thumbSize = GridViewSpecial.calculateDP(100, metrics);
        cellHeight = GridViewSpecial.calculateDP(cellHeightDp, metrics);
        padding = GridViewSpecial.calculateDP(4, metrics);
        margin = GridViewSpecial.calculateDP(0, metrics);
    }
}
