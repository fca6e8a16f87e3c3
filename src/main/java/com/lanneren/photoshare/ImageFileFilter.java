/*
 * The name is lower-cased first, so the check ignores case and IMG.JPG passes; directories are
 * rejected even when their name ends in .png.
 */
package com.lanneren.photoshare;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the image files of a camera folder, by file name extension.
 */
final class ImageFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isFile()
				&& (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
	}
}
