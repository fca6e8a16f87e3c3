/*
 * Photo grid adapter for a TagPage. Rows reuse a PhotoRowHolder kept in their tag, and each photo
 * loads through the page's gridImageLoader under the page's pageKey.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

final class UserPhotoAdapter extends BaseAdapter {
   private Context context;
   /**
    * Stays null until setItems runs, so setItems must be called before the adapter is attached.
    */
   private ArrayList photos; // of FeedItem
   final TagPage page;

   public UserPhotoAdapter(final TagPage page, Context context) {
      super();
      this.page = page;
      this.context = context;
   }

   /**
    * Takes the caller's list as is and notifies the view, unlike PhotoGridAdapter.setItems.
    */
   public final void setItems(final ArrayList items) {
      photos = items;
      notifyDataSetChanged();
   }

   public final int getCount() {
      return photos.size();
   }

   public final Object getItem(final int position) {
      return null;
   }

   public final long getItemId(final int position) {
      return position;
   }

   public final View getView(final int position, final View convertView, final ViewGroup parent) {
      View row = convertView;
      PhotoRowHolder holder = null;

      if (row == null) {
         LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         row = inflater.inflate(R.layout.photo_row_three, null);
         holder = new PhotoRowHolder(row);
         row.setTag(holder);
      } else {
         holder = (PhotoRowHolder) row.getTag();
      }

      // The position indexes straight into photos, so it must lie within the list given last.
      final FeedItem item = (FeedItem) photos.get(position);

      // display the photo
      page.gridImageLoader.loadFeedPhoto(item.getImageUrl(), page.pageKey, position, holder.photoImage);

      return row;
   }
}
