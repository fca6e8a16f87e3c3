/*
 * Opens the share's latitude and longitude in a map web page through a VIEW intent, so the system
 * picks the app that handles it.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
  OpenMapClickListener(ViewSharePhoto photo) {
    this.photo = photo;
  }
  
  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    // Both coordinates are put into the query with %s, so they appear in their plain string form.
    String url = String.format("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=%s,%s", this.photo.shareItem.getLatitude(), this.photo.shareItem
      .getLongitude());

    Intent geoIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    this.photo.startActivity(geoIntent);
  }
}
