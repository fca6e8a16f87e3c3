/*
 * Runs the popular screen as three tabs over one layout: a photo grid, a tag list and a topic
 * list. currentTab records which tab is showing, and the refresh button reloads that one. Each
 * load method switches the refresh control to its busy look and then hands the work to a task
 * thread built with this activity. Those task classes read and write the package-visible fields
 * and lists. Tags and topics are first filled from the local database in onCreate, so both lists
 * show stored data before any reload.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.model.FeedItem;
import com.lanneren.util.InputFilterWatcher;

import java.util.ArrayList;
import java.util.List;

public class TabPopular extends Activity implements View.OnClickListener {
	
	// current tab
	int currentTab = 1;
	
	// ui handlers
	Handler uiHandler = new Handler();

	protected int tagSaveResult;
	
	// ui components
	private ProgressBar refreshProgressBar;
	private ImageButton refreshButton;
	private Button photoTabButton;
	private Button tagTabButton;
	private Button topicTabButton;
	
	/** popular photo related **/
	// grid view
	GridView photoGrid;
	int photoLoadResult;
	PhotoGridAdapter photoAdapter;
	public List popularPhotos = new ArrayList();
	
	/** popular tag related **/
	// list view
	ListView tagListView;
	int tagLoadResult;
	TagListAdapter tagAdapter;
	private List tagResults = new ArrayList();
	List fetchedTags = new ArrayList();
	
	/** topic related **/
	// add button 
	private RelativeLayout searchTagGroup;
	private Button addTagButton;
	private ImageButton searchTagButton;
	// list view
	ListView topicListView;
	TagListAdapter topicAdapter;
	private List topicResults = new ArrayList();
	List fetchedTopics = new ArrayList();

	// cache and memory optimization 
	GridImageLoader gridImageLoader = null; 

	/**
	 * Its mode is set to "tabPopular" in onCreate, and this one watcher is attached to the text
	 * field of every add-tag dialog.
	 */
	private InputFilterWatcher tagTextWatcher = new InputFilterWatcher(this);
	
	/** on click listener **/
	// photo grid item click listener
	private AdapterView.OnItemClickListener photoGridClickListener = new PopularItemClickListener(this);

	// tag list item click listener
	private AdapterView.OnItemClickListener tagListClickListener = new TagShareItemClickListener(this);

	// topic list item click listener
	private AdapterView.OnItemClickListener topicListClickListener = new TagPageItemClickListener(this);

	// runnables
	Runnable popularPhotosTask = new PopularDisplayRunnable(this);

	Runnable popularTagsTask = new PopularRefreshRunnable(this);

	Runnable popularTopicsTask = new PopularFetchRunnable(this);

	/**
	 * Starts true, so the first back press only shows a toast and clears the flag; every later
	 * back press finishes the activity.
	 */
	boolean exitPrompted = true;

	// share ids of all photos shown in the grid
	static ArrayList collectShareIds(TabPopular popular) {
		ArrayList shareIds = new ArrayList();
		for (int i = 0; i < popular.photoAdapter.getPhotos().size(); i++) {
			shareIds.add(i, ((FeedItem) popular.photoAdapter.getPhotos().get(i)).getShareId());
		}
		return shareIds;
	}

	/**
	 * The busy state is set on the calling thread before the worker thread starts, so the spinner
	 * is up even if the load ends at once.
	 */
	private void loadPopularPhotos() {
		setRefreshing(true);

		Thread loadThread = new Thread(new LoadPopularPhotosTask(this));
		loadThread.start();
	}

	static void startTagTask(TabPopular popular, String text) {
		new Thread(new PopularTagSaveRunnable(popular, text)).start();
	}

	/**
	 * True hides the refresh icon and shows the progress bar; false hides the bar and restores the
	 * button's selector image. It touches views, so it must run on the UI thread.
	 */
	final void setRefreshing(boolean status) {
		if (status) {
			refreshProgressBar.setVisibility(View.VISIBLE);
			refreshButton.setImageDrawable(null);
		} else {
			refreshProgressBar.setVisibility(View.GONE);
			refreshButton.setImageResource(R.drawable.refreshbtnselector);
		}
	}

	private void loadTagPhotos() {
		setRefreshing(true);

		Thread loadThread = new Thread(new LoadPopularTagsTask(this));
		loadThread.start();

	}

	/**
	 * Static wrapper around setRefreshing(false) that takes the activity as an argument.
	 */
	static void stopRefreshing(TabPopular popular) {
		popular.setRefreshing(false);
	}

	private void loadTopicPhotos() {
		setRefreshing(true);

		Thread loadThread = new Thread(new LoadTopicsTask(this));
		loadThread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case hides the other two views and their empty views, colours its own button
		// text, and sets its background level to 1 with the other two at 0.
		case R.id.photo_btn:
			currentTab = 1;
			searchTagGroup.setVisibility(View.GONE);
			// The selected tab's text colour is opaque with red 0x20, green 0x6c and blue 0x99;
			// unselected tabs are white.
			photoTabButton.setTextColor(Color.argb(0xff, 0x20, 0x6c, 0x99));
			tagTabButton.setTextColor(Color.WHITE);
			topicTabButton.setTextColor(Color.WHITE);
			if(tagListView.getEmptyView() != null){
				tagListView.getEmptyView().setVisibility(View.GONE);
				
			}
			if(topicListView.getEmptyView() != null){
				topicListView.getEmptyView().setVisibility(View.GONE);
			}
			photoGrid.setVisibility(View.VISIBLE);
			tagListView.setVisibility(View.GONE);
			addTagButton.setVisibility(View.GONE);
			topicListView.setVisibility(View.GONE);
			photoTabButton.getBackground().setLevel(1);
			tagTabButton.getBackground().setLevel(0);
			topicTabButton.getBackground().setLevel(0);
			break;
		case R.id.tag_btn:
			currentTab = 2;
			searchTagGroup.setVisibility(View.GONE);
			photoTabButton.setTextColor(Color.WHITE);
			tagTabButton.setTextColor(Color.argb(0xff, 0x20, 0x6c, 0x99));
			if(photoGrid.getEmptyView() != null){
				photoGrid.getEmptyView().setVisibility(View.GONE);
			}
			if(topicListView.getEmptyView() != null){
				topicListView.getEmptyView().setVisibility(View.GONE);
			}
			topicTabButton.setTextColor(Color.WHITE);
			photoGrid.setVisibility(View.GONE);
			tagListView.setVisibility(View.VISIBLE);
			topicListView.setVisibility(View.GONE);
			addTagButton.setVisibility(View.GONE);
			photoTabButton.getBackground().setLevel(0);
			tagTabButton.getBackground().setLevel(1);
			topicTabButton.getBackground().setLevel(0);
			// The photo tab keeps its grid as loaded, but picking the tag or topic tab starts a
			// fresh load each time.
			loadTagPhotos();
			break;
		case R.id.topic_btn:
			// Only the topic tab shows the search box and the add button.
			searchTagGroup.setVisibility(View.VISIBLE);
			currentTab = 3;
			photoTabButton.setTextColor(Color.WHITE);
			if(photoGrid.getEmptyView() != null){
				photoGrid.getEmptyView().setVisibility(View.GONE);
			}
			if(tagListView.getEmptyView() != null){
				tagListView.getEmptyView().setVisibility(View.GONE);
			}
			tagTabButton.setTextColor(Color.WHITE);
			topicTabButton.setTextColor(Color.argb(0xff, 0x20, 0x6c, 0x99));
			photoGrid.setVisibility(View.GONE);
			tagListView.setVisibility(View.GONE);
			topicListView.setVisibility(View.VISIBLE);
			addTagButton.setVisibility(View.VISIBLE);
			photoTabButton.getBackground().setLevel(0);
			tagTabButton.getBackground().setLevel(0);
			topicTabButton.getBackground().setLevel(1);
			loadTopicPhotos();
			break;
		case R.id.refresh_popular_btn:
			// Any value other than 1 or 2 falls through to the topic load.
			if (currentTab == 1) {
				loadPopularPhotos();
			} else if (currentTab == 2) {
				loadTagPhotos();
			} else {
				loadTopicPhotos();
			}
			break;
		case R.id.addnewtag_btn:
			// Builds a fresh dialog on each press. OK passes the dialog and its text field to
			// PopularSearchClickListener, and Cancel dismisses it.
			View dlg_addtag = getLayoutInflater().inflate(R.layout.edittextdialog, null);
			final Dialog tag_dialog = new Dialog(TabPopular.this, R.style.Theme_CustomDialog);
			tag_dialog.setContentView(dlg_addtag);
			final EditText tagSearchEdit = (EditText) dlg_addtag
					.findViewById(R.id.dialog_edittext);
			Button btn_ok = (Button) dlg_addtag.findViewById(R.id.dialog_okBtn);
			tagSearchEdit.addTextChangedListener(tagTextWatcher);
			Button btn_cancel = (Button) dlg_addtag
					.findViewById(R.id.dialog_cancelBtn);
			btn_ok.setOnClickListener(new PopularSearchClickListener(
					this, tag_dialog, tagSearchEdit));
			btn_cancel.setOnClickListener(new DialogDismissClickListener(
					this, tag_dialog));
			tag_dialog.show();
			break;
		case R.id.srch_tag_btn:
			View srchTagEdit = findViewById(R.id.srch_tag_edit);
			String keyword = ((EditText) srchTagEdit).getText().toString();
			// An empty keyword reloads the full topic list from the local database on the UI
			// thread and shows it at once. A non-empty keyword runs the search on a worker thread.
			if (TextUtils.isEmpty(keyword)) {
				TagDao tagDao = new TagDao(DatabaseHelper.obtainReadable(getApplicationContext()));
				tagResults = tagDao.loadTopics();
				DatabaseHelper.instance.close();
				topicAdapter.setItems(tagResults);
				topicAdapter.notifyDataSetChanged();
			} else {
				new Thread(new PopularLoadRunnable(this, keyword)).start();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.tabpopular);

		// initialize on click listeners
		photoTabButton = (Button) findViewById(R.id.photo_btn);
		photoTabButton.setOnClickListener(this);
		// Level 1 marks the photo tab as selected at start, matching currentTab = 1.
		photoTabButton.getBackground().setLevel(1);
		tagTabButton = (Button) findViewById(R.id.tag_btn);
		tagTabButton.setOnClickListener(this);
		tagTextWatcher.setMode("tabPopular");
		topicTabButton = (Button) findViewById(R.id.topic_btn);
		topicTabButton.setOnClickListener(this);
		
		// initialize photo grid view and photo adapter
		photoGrid = (GridView) findViewById(R.id.popularGrid);
		photoAdapter = new PhotoGridAdapter(this, this);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(photoGridClickListener);
		gridImageLoader = new GridImageLoader(photoGrid);
	
		// initialize tag list view and tag adapter
		tagListView = (ListView) findViewById(R.id.popularTag);
		// Each database read is followed by closing DatabaseHelper.instance before the next read
		// obtains a readable helper again.
		TagDao tagDao = new TagDao(DatabaseHelper.obtainReadable(getApplicationContext()));
		tagResults = tagDao.loadTags();
		DatabaseHelper.instance.close();
		tagAdapter = new TagListAdapter(this, tagResults, "OnlyText");
		
		tagListView.setAdapter(tagAdapter);
		tagListView.setOnItemClickListener(tagListClickListener);
		// The tag and topic lists start hidden, since the photo tab is shown first.
		tagListView.setVisibility(View.GONE);
		addTagButton = (Button) findViewById(R.id.addnewtag_btn);
		addTagButton.setOnClickListener(this);
		
		// initialize topic list view and topic adapter
		topicListView = (ListView) findViewById(R.id.topicTag);
		TagDao topicDao = new TagDao(DatabaseHelper.obtainReadable(getApplicationContext()));
		topicResults = topicDao.loadTopics(); 
		DatabaseHelper.instance.close();
		topicAdapter = new TagListAdapter(this, topicResults, "OnlyText");

		topicListView.setAdapter(topicAdapter);
		topicListView.setOnItemClickListener(topicListClickListener);
		topicListView.setVisibility(View.GONE);
		searchTagGroup = (RelativeLayout) findViewById(R.id.srch_tag_group);
		searchTagButton = (ImageButton) findViewById(R.id.srch_tag_btn);
		searchTagButton.setOnClickListener(this);
		
		// refresh controls
		refreshProgressBar = (ProgressBar) findViewById(R.id.refresh_popular_bar);
		refreshButton = (ImageButton) findViewById(R.id.refresh_popular_btn);
		refreshButton.setOnClickListener(this);

		// load popular photos if none are loaded yet
		if (this.popularPhotos.size() == 0) {
			loadPopularPhotos();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the grid's loaded images, then swaps popularPhotos for a new empty list so this
		// activity no longer holds the old items.
		gridImageLoader.releaseAll();
		
		// don't keep anything that is referenced by any UI elements 
		popularPhotos = new ArrayList();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean bHandle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPrompted == true) {
				exitPrompted = false;
				Toast.makeText(this, R.string.exittoast, Toast.LENGTH_SHORT)
					.show();
			} else {
				finish();			
				// Before leaving, flags TabFriendFeeds to refresh when it is next entered and runs
				// MemoryGuard.checkMemory.
				TabFriendFeeds.refreshOnEnter = true;
				MemoryGuard.checkMemory();
			}
		} else {
			// Other keys go to the default handling, and its result is returned.
			bHandle = super.onKeyDown(keyCode, event);
		}	
		return bHandle;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
