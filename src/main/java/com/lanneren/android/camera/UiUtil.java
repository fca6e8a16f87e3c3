/*
 * Holds one shared click listener with an empty body, so every caller of emptyClickListener gets
 * the same instance.
 */
package com.lanneren.android.camera;

import android.view.View;

public final class UiUtil {
	private static final View.OnClickListener EMPTY_CLICK_LISTENER = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	private UiUtil() {
	}

	/**
	 * A listener that swallows clicks, so they do not reach the views below.
	 */
	public static View.OnClickListener emptyClickListener() {
		return EMPTY_CLICK_LISTENER;
	}
}
