/*
 * Resets the photo editor's adjustments. It hides the frame gallery, shows the adjust panel,
 * records the clicked tool, returns each bar to neutral and clears the view's effects.
 */
package com.lanneren.photoshare;

import android.view.View;

final class SimpleEditResetClickListener implements View.OnClickListener
{
	final SimpleEditPhoto photo;

	SimpleEditResetClickListener(SimpleEditPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public final void onClick(View v)
	{
		photo.frameGallery.setVisibility(View.GONE);
		photo.adjustPanel.setVisibility(View.VISIBLE);
		photo.selectedToolId = v.getId();
		
		photo.contrastBar.setMax(255);
		photo.contrastBar.setSecondaryProgress(0);
		photo.contrastBar.setProgress(0);

		photo.saturationBar.setMax(255);
		photo.saturationBar.setSecondaryProgress(0);
		// SimpleEditSeekBarListener maps saturation 127 to factor 1.0 and brightness 100 of 200 to
		// an offset of 0.
		photo.saturationBar.setProgress(127);

		photo.brightnessBar.setMax(200);
		photo.brightnessBar.setSecondaryProgress(0);
		photo.brightnessBar.setProgress(100);

		photo.photoView.resetEffects();
	}
}
