/*
 * Handles taps on the simple photo editor's tool buttons. Each tap records the tool id, hides the
 * adjust panel and the frame gallery, clears earlier effects on photoView, then applies the one
 * effect the id selects and redraws. The rotate button accumulates turns in editor.currentIndex,
 * and every other tool resets that count to 0. The restore button reloads the original bitmap from
 * filePath instead of applying an effect.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;

import dalleRa.util.ImageFile;

final class EditToolClickListener implements View.OnClickListener {
	final SimpleEditPhoto editor;

	EditToolClickListener(SimpleEditPhoto editor) {
		this.editor = editor;
	}

	public final void onClick(View v) {
		editor.selectedToolId = v.getId();
		// Only repeated rotate taps keep the counter, so turns stack: a third rotate tap in a row
		// sets 90 * 3 = 270 degrees.
		if (editor.selectedToolId != R.id.simp_rotaterigth) {
			editor.currentIndex = 0;
		}
		Log.i("simpleEditListener", "simpleEditListener click id is: " + editor.selectedToolId);
		editor.adjustPanel.setVisibility(View.GONE);
		editor.frameGallery.setVisibility(View.GONE);
		// Effects are cleared first so only the newly chosen effect shows, not a mix with the
		// previous tool's.
		editor.photoView.resetEffects();
		
		switch (editor.selectedToolId) {
		case R.id.simp_negative:{
			
			editor.photoView.setInverted();
			break;
		}
		case R.id.simp_oldphoto :{
		
			editor.photoView.setSepia();
			break;
		}
		case R.id.simp_bwphoto : {
	
			editor.photoView.setSaturation(0.0f);
			break;
		}case R.id.simp_roundcorner : {
			
			editor.photoView.setRoundedCorners();
			break;
		}case R.id.simp_rotaterigth : {

			editor.currentIndex++;
			editor.photoView.setRotationAngle(90 * editor.currentIndex);

			break;
		}case R.id.simp_oriphoto : {
			
			// Decodes the file from disk again; the result replaces originalBitmap and is shown
			// directly.
			editor.originalBitmap = new ImageFile(editor.filePath).decodeBitmap(230400);

			editor.photoView.setImageBitmap(editor.originalBitmap);

			// 恢复原图后无需再刷新
			return;
		}
		
		}
		// Ids that match no case still reach this point, so the view redraws with effects cleared.
		editor.photoView.invalidate();
	}
	
}
