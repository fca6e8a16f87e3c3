/*
 * Opens TagShareActivity for the tag name captured when this listener was made, passing it as the
 * tagName extra.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class OpenTagClickListener implements View.OnClickListener {
  private final String tagName;

  OpenTagClickListener(ViewSharePhoto photo, String tagName) {
    this.photo = photo;
    this.tagName = tagName;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(this.photo, TagShareActivity.class);
    intent.putExtra("tagName", this.tagName);
    this.photo.startActivity(intent);
  }
}
