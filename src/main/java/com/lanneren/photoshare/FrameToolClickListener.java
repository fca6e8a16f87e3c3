/*
 * Click handler for the frame tool buttons of SimpleEditPhoto: it records the clicked view's id as
 * the selected tool, hides the adjust panel and resets the photo effects before deciding what to
 * show.
 */
package com.lanneren.photoshare;

import android.view.View;

final class FrameToolClickListener implements View.OnClickListener
{
	final SimpleEditPhoto photo;

	FrameToolClickListener(SimpleEditPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public final void onClick(View viewClicked)
	{
		photo.selectedToolId = viewClicked.getId();
		photo.adjustPanel.setVisibility(View.GONE);
		photo.photoView.resetEffects();
		
		// Only the first frame button shows the frame gallery; any other id just hides the adjust
		// panel and resets the image.
		switch (photo.selectedToolId)
		{
			case R.id.simp_frame1:
				photo.frameGallery.setVisibility(View.VISIBLE);
				break;
		}
	}
}
