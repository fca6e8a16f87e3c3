/*
 * Grid adapter for the popular photos tab. It reuses rows through a PopularPhotoHolder kept in
 * each row's tag, and it hands every image load to the tab's gridImageLoader under the "popular"
 * label and the row position.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

final class PhotoGridAdapter extends BaseAdapter {
   private List items = new ArrayList(); // of FeedItem

   private Context context;
   final TabPopular popular;

   public PhotoGridAdapter(final TabPopular popular, Context context) {
      super();
      this.popular = popular;
      this.context = context;
   }

   public final List getPhotos() {
      return items;
   }

   /**
    * Keeps the caller's list without copying and does not call notifyDataSetChanged, so the caller
    * must refresh the grid.
    */
   public final void setItems(final List items) {
      this.items = items;
   }

   public final int getCount() {
      return items.size();
   }

   /**
    * Returns the position itself, not the FeedItem.
    */
   public final Object getItem(int position) {
      return position;
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(final int position, final View convertView, final ViewGroup parent) {
      View row = convertView;
      PopularPhotoHolder holder = null;

      if (row == null) {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         row = inflater.inflate(R.layout.photo_row_three, null);
         holder = new PopularPhotoHolder(row);
         row.setTag(holder);
      } else {
         holder = (PopularPhotoHolder) row.getTag();
      }

      final FeedItem item = (FeedItem) items.get(position);
      final String shareId = item.getShareId();

      // Set again on every bind because a recycled row may still carry the share id of an earlier
      // item.
      holder.photoImage.setTag(R.id.share_id_tag, shareId);

      popular.gridImageLoader.loadFeedPhoto(item.getImageUrl(), "popular", position, holder.photoImage);
      return row;
   }
}
