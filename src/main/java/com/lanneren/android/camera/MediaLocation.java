/*
 * Has a single value, and any non-null location makes makeImageList query the external images.
 */
package com.lanneren.android.camera;

/**
 * Where a list looks for media. Only the external volume is searched.
 */
public enum MediaLocation {
	ALL
}
