/*
 * Opens NearShareActivity for this share's position, passing the latitude and longitude through
 * Double.valueOf as the latitude and longitude extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class OpenNearbyClickListener implements View.OnClickListener {
  OpenNearbyClickListener(ViewSharePhoto photo) {
    this.photo = photo;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent(this.photo, NearShareActivity.class);
    intent.putExtra("latitude", Double.valueOf(this.photo.shareItem.getLatitude()));
    intent.putExtra("longitude", Double.valueOf(this.photo.shareItem.getLongitude()));

    this.photo.startActivity(intent);
  }
}
