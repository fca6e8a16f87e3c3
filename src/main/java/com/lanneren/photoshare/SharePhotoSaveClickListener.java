/*
 * Saves the photo shown on the share photo screen to the device gallery and reports the outcome in
 * a toast.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

/**
 * Closes the popup, then saves photoBitmap through the content resolver on the click's thread.
 */
final class SharePhotoSaveClickListener implements View.OnClickListener {
  SharePhotoSaveClickListener(ViewSharePhoto photo) {
    this.photo = photo;
  }
  
  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    // Dismissed before saving, so the popup closes whether or not the save works.
    this.photo.morePopup.dismiss();

    // Read at tap time, so the save uses whatever bitmap the screen holds at that moment.
    final Bitmap bitmap = this.photo.photoBitmap;
    // The gallery insert finishes before either toast is shown.
    final String result = dalleRa.util.ImageSaver.insertImage(photo.getContentResolver(), bitmap);

    // A null result from ImageSaver.insertImage means the save failed.
    if (result != null) {
      Toast.makeText(this.photo.getApplicationContext(), R.string.savesuccesstoast, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this.photo.getApplicationContext(), R.string.savefailtoast, Toast.LENGTH_SHORT).show();
    }
  }
}
