/*
 * List adapter for the photo wall. Each position is one FeedItem, and getView passes its url to
 * the home page's GridImageLoader, which fills the row's ImageView from the cache or loads it in
 * the background.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

//照片墙adapter
final class PhotoAdapter extends BaseAdapter
{	private ArrayList items;//每一行中显示的图片
	final HomePage homePage;
	private Context context;

	public PhotoAdapter(HomePage homePage, Context context) {
		this.homePage = homePage;
		this.context = context;
	}

	public void setItems(ArrayList photos) {
		this.items = photos;
		//在此次调用当前Adapter中的getView()方法
		//从而返回所有显示在屏幕上一些Item的View
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items is null until setItems runs, so the list must not ask for a count before then.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;

		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when the list has no row to reuse; reused rows bring their holder
			// through the tag.
			row = inflater.inflate(R.layout.photo_row_three, null); 
			holder = new ViewHolder(row);
			row.setTag(holder);	 
		}
		else
		{    
			holder = (ViewHolder) row.getTag();  
		}
		FeedItem feedItem = (FeedItem) items.get(position);
		// The list position serves as the cache index, so a reused row given a new position and
		// url takes the replace path in loadFeedPhoto.
		homePage.gridImageLoader.loadFeedPhoto(feedItem.getPhotoUrl(), homePage.pageKey, position, holder.photoImage);   
		return (row);
	}
	
}
