/*
 * Callback for tab selection; onTabSelected does nothing unless overridden.
 */
package com.lanneren.tabbar;

public abstract class TabChangeListener {
	protected void onTabSelected(int tabIndex) {
	}
}
