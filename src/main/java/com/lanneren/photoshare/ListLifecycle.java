/*
 * Contract for objects that react to resume and pause events.
 */
package com.lanneren.photoshare;

public interface ListLifecycle {
   void onResume();

   void onPause();
}
