package com.lanneren.photoshare;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * List adapter that fills each app row from the parent activity's cursor. All row work happens in
 * getView, which is overridden, so newView and bindView are not reached through it.
 */
final class PagePlusAdapter extends CursorAdapter {
	final PagePlusActivity activity; // Parent activity
	int appNameColumn;
	int packageNameColumn;
	int logoUrlColumn;
	int aboutColumn;
	private final LayoutInflater inflater;
	private Context context;

	public PagePlusAdapter(final PagePlusActivity activity, final Context context,
			final Cursor cursor) {

		super(context, cursor, true);
		this.activity = activity;

		// Column indexes are read once from the activity's cursor. getColumnIndexOrThrow throws if
		// a column is absent, so that cursor must carry appname, packagename, logourl and about.
		appNameColumn = activity.cursor.getColumnIndexOrThrow("appname");
		packageNameColumn = activity.cursor.getColumnIndexOrThrow("packagename");
		logoUrlColumn = activity.cursor.getColumnIndexOrThrow("logourl");
		aboutColumn = activity.cursor.getColumnIndexOrThrow("about");
		inflater = activity.getLayoutInflater();
		this.context = context;
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		PagePlusViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.pageplus_lv, null);
			// Creates a ViewHolder and store references to the children
			// views

			holder = new PagePlusViewHolder(activity, convertView);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (PagePlusViewHolder) convertView.getTag();
		}
		// CursorAdapter.getItem moves the adapter's cursor to this position and returns it, so the
		// reads below take this row's values.
		Cursor cursortmp=(Cursor)this.getItem(position);
		
		String appName = cursortmp.getString(appNameColumn);
		String about = cursortmp.getString(aboutColumn);
		String logoUrl = cursortmp.getString(logoUrlColumn);

		// Bind the data efficiently with the holder.
		holder.titleView.setText(appName);
		holder.aboutView.setText(about);
	
		// The logo request carries the row position and the "app" tag along with the URL, because
		// the ImageView may be recycled for another row.
		activity.loader.loadFeedPhoto(logoUrl, "app", position, holder.logoView);
		// Return the View you just created
		return convertView;
	}
}
