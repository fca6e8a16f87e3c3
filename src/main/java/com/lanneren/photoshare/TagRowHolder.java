/*
 * Caches a tag row's name text and selection checkbox, found once when the row is inflated and
 * then reused.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class TagRowHolder {
   TextView name;
   CheckBox checkBox;

   public TagRowHolder(final View row) {
      this.name = (TextView) row.findViewById(R.id.tagrow_name);
      this.checkBox = (CheckBox) row.findViewById(R.id.tagrow_sel);
   }
}
