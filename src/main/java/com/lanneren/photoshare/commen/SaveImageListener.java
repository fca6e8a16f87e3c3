/*
 * Saves the feed photo shown for one item to the device gallery when the popup's save button is
 * tapped, and reports the outcome in a toast.
 */
package com.lanneren.photoshare.commen;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lanneren.photoshare.GridImageLoader;
import com.lanneren.photoshare.R;

import dalleRa.util.ImageSaver;

final class SaveImageListener implements OnClickListener {

    ActionMenuListener parent;
    private final String photoUrl;
    private final int position;

    SaveImageListener(ActionMenuListener parent, String photoUrl, int position) {
        this.parent = parent;
        this.photoUrl = photoUrl;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        // The popup is dismissed before saving, so it closes whether or not the save succeeds.
        parent.parent.moreOptionPopup.dismiss();
        GridImageLoader imageLoader = parent.parent.imageLoader;
        String key = photoUrl;
        String type = parent.parent.type;
        // The bitmap comes from the adapter's GridImageLoader, looked up by photoUrl and position.
        Bitmap image = imageLoader.getFeedBitmap(key, position);
        // A non-null result from ImageSaver.insertImage counts as success; a null result shows the
        // failure toast.
        if (ImageSaver.insertImage(parent.parent.context.getContentResolver(), image) != null) {
            Toast.makeText(parent.parent.context.getApplicationContext(),
                    R.string.savesuccesstoast, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.parent.context.getApplicationContext(), 
                    R.string.savefailtoast, Toast.LENGTH_SHORT).show();
        }
    }
}
