/*
 * Renders the edited photo and writes it to the editor's file path at the JPEG quality from
 * AppPrefs. AppPrefs is initialised from the application context first. The rendered bitmap is
 * recycled afterwards.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;

import com.lanneren.prefs.AppPrefs;

import dalleRa.util.ImageFile;

final class SimpleEditSaveTask implements Runnable
{
	final SimpleEditPhoto photo;

	SimpleEditSaveTask(SimpleEditPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public final void run() 
	{
		Bitmap savedBitmap = photo.photoView.renderEdited();
		AppPrefs.init(photo.getApplicationContext());
			
		ImageFile.saveBitmap(savedBitmap, photo.filePath, AppPrefs.getJpegQuality());
		try
		{
			savedBitmap.recycle();
		}
		catch (Exception e)
		{
		}
	}
}
