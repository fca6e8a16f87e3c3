/*
 * Starts a prepared thread when the dialog button it is attached to is pressed, ignoring which
 * button. Starting the same Thread twice throws IllegalThreadStateException.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class ThreadStartDialogListener implements DialogInterface.OnClickListener{
	
	final ViewPopular popular;
	
    private final Thread thread;

    ThreadStartDialogListener(ViewPopular popular, Thread thread) {
    	this.popular = popular;
        this.thread = thread;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        thread.start();
    }
}
