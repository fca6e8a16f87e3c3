/*
 * Contract for painting one gallery item's bitmap into a given rectangle on a canvas.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanneren.android.camera.gallery.ImageItem;

public interface CanvasItemDrawer
{
    void drawItem(Canvas canvas, ImageItem fileItem, Bitmap bitmap, int x, int y, int width, int height);
}
