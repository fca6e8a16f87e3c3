/*
 * Item-click handler for a list shown by ConcernedLable. It reads the tag name from the clicked
 * row's tagrow_name text view, not from the adapter, and opens TagPage with that name in the
 * "tagName" extra.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TagClickListener implements AdapterView.OnItemClickListener {
    final ConcernedLable concernedLable;

    TagClickListener(ConcernedLable concernedLable) {
	this.concernedLable = concernedLable;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView,View view,int position,long id) {
	Intent intent = new Intent(this.concernedLable, TagPage.class);
		String tagName = 
			((TextView)view.findViewById(R.id.tagrow_name)).getText().toString();
	intent.putExtra("tagName", tagName);
	this.concernedLable.startActivity(intent);
    }
}
