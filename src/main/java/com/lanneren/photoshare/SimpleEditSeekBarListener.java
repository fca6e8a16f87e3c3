/*
 * Turns seek bar moves into live photo adjustments. Moving a different bar than last time resets
 * all effects first, so only one adjustment applies at a time.
 */
package com.lanneren.photoshare;

import android.widget.SeekBar;

final class SimpleEditSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * This is the id of the bar last moved. It starts at 0, so the first move also resets effects.
	 */
	private int lastSeekBarId;
	final SimpleEditPhoto photo;

	SimpleEditSeekBarListener(SimpleEditPhoto photo)
	{
		this.photo = photo;
		lastSeekBarId = 0;
	}

	@Override
	public final void onProgressChanged(SeekBar viewClicked, int progress,
			boolean fromUser)
	{
		photo.selectedToolId = viewClicked.getId();
		
		if (photo.selectedToolId != lastSeekBarId)
		{
			photo.photoView.resetEffects();
			lastSeekBarId = photo.selectedToolId;
		}
                  
		switch (photo.selectedToolId)
		{
		case R.id.simp_contrastbar:
			photo.photoView.setContrast(progress);
			break;

		case R.id.simp_saturationbar:
			// Maps 0..255 to a saturation factor: 0 gives 0.0, 127 gives 1.0 and 255 about 2.0.
			photo.photoView.setSaturation(1.0f + (progress - 127) / 127.F);
			break;

		case R.id.simp_brightbar:
			// Maps 0..200 to a brightness offset of -100..100.
			photo.photoView.setBrightness(progress - 100.F);
			break;
		}
		
		photo.photoView.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar viewClicked)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar viewClicked)
	{
	}
}
