/*
 * List adapter for PageResult tags in one of two modes. With mode "OnlyText", each row shows the
 * name, plus a positive count, and hides the checkbox. In the other mode, each row shows the name
 * with a checkbox whose state comes from the static checkedMap. The constructor builds that map
 * for every position and marks the positions found in selectedIds.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.model.PageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TagListAdapter extends BaseAdapter {
   private Context context;
   public List tags; // of PageResult
   private ArrayList selectedIds;

   private String mode;
   /**
    * Static, so every instance shares one map, and the latest constructor replaces it for all of
    * them.
    */
   public static HashMap checkedMap; // of <Integer, Boolean>

   public TagListAdapter(Context context, List tags, ArrayList selectedIds) {
      this.context = context;
      this.tags = tags;
      this.selectedIds = selectedIds;
      this.mode = null;
      this.initCheckedMap();
   }

   public TagListAdapter(final Context context, final List tags, String mode) {
      this.context = context;
      this.tags = tags;
      this.selectedIds = null;
      this.mode = mode;
      this.initCheckedMap();
   }

   private void initCheckedMap() {
      TagListAdapter.checkedMap = new HashMap();
      final int size = this.tags.size();
      for (int i = 0; i < size; i++) {
         // selectedIds holds row positions: [0, 2] checks rows 0 and 2 of a three-row list.
         if (selectedIds != null && selectedIds.contains(i)) {
            checkedMap.put(i, true);
         } else {
            checkedMap.put(i, false);
         }
      }
   }

   /**
    * Static, so it writes into whichever map the most recent constructor built.
    */
   public static void setChecked(final int position, boolean isChecked) {
      checkedMap.put(position, isChecked);
   }

   /**
    * Does not rebuild checkedMap; rows past the list the map was built from show unchecked.
    */
   public final void setItems(final List tags) {
      this.tags = tags;
   }

   public final int getCount() {
      return tags.size();
   }

   public final Object getItem(int position) {
      // Returns null, so rows can only be reached through tags.
      return null;
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(final int position, final View convertView, final ViewGroup parent) {
      View row = convertView;
      TagRowHolder holder = null;

      if (row == null) {
         LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         row = inflater.inflate(R.layout.tagrow, null);

         holder = new TagRowHolder(row);

         row.setTag(holder);
      } else {
         holder = (TagRowHolder) row.getTag();
      }

      final PageResult item = (PageResult) tags.get(position);
      final String name = item.getName();
      final int count = item.getCount();

      if (mode != null && mode.equals("OnlyText")) {
         holder.checkBox.setVisibility(View.INVISIBLE);
         String countText = "";
         // A count of 0 or less drops the parentheses; a name with count 7 shows as name(7).
         if (count > 0) {
            countText = name + "(" + count + ")";
         } else {
            countText = name;
         }
         holder.name.setText(countText);
         holder.name.setTextColor(Color.BLACK);
      } else {
         holder.checkBox.setVisibility(View.VISIBLE);
         holder.name.setText(name);
         // A position missing from the map reads as unchecked, since get returns null.
         holder.checkBox.setChecked(Boolean.TRUE.equals(checkedMap.get(position)));
      }

      return row;
   }
}
