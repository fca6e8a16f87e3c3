/*
 * Single no-argument callback that an implementer runs when work completes.
 */
package com.lanneren.photoshare;

public interface OnCompleteCallback {
	
	void onComplete();
}
