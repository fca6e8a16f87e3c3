/*
 * Shows a list of topic names passed in as the string array extra "topics". Each name is wrapped
 * in a PageResult and handed to TagListAdapter in its "OnlyText" mode. Row taps go to a
 * TagClickListener built on this activity.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanneren.model.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页面，显示话题
 */
public class ConcernedLable extends Activity {

	private ListView listView;
	private List topics = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Remove the title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.concernedlable);

		// The "topics" array extra is required, because its length is used right away.
		String[] pushLabel = this.getIntent().getExtras().getStringArray("topics");
		topics = new ArrayList(pushLabel.length);
		for (String s : pushLabel) {
			topics.add(new PageResult(s));
		}
		
		listView = (ListView)this.findViewById(R.id.popularTag);
		adapter = new TagListAdapter(this, topics, "OnlyText");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
	}
	
	/**
	 * The field initializer runs before onCreate, so the listener already exists when it is
	 * attached to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new TagClickListener(this);

	private TagListAdapter adapter;
	
}
