/*
 * Receives a grid's touch-end, scroll-speed, scroll-position and item-tap events.
 */
package com.lanneren.photoshare;

public interface GridScrollCallback
{
    void onTouchEnd();

    void onScrollSpeed(float speed);

    void onScrollTo(int position);

    void onItemTapped(int item);
}
