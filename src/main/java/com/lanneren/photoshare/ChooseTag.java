/*
 * Lets the user pick tags or a topic from a list read from the local database and returns the
 * choice to the calling activity. The intent extras choose the mode: type 1 loads tags and allows
 * up to five, and any other type loads topics and allows one, with the search and add controls
 * shown only in topic mode. Positions and names already chosen arrive in the extras and seed a
 * position-to-name map. Row taps then toggle entries in that map, and the OK button turns it into
 * two paired lists for the result. Search and tag creation each run on their own thread, and the
 * activity holds a Handler and two result Runnables built on itself as fields.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 选择标签
 */
public class ChooseTag extends ListActivity implements OnClickListener,
		OnItemClickListener {

	ListView listView;
	private Button addTagButton;
	private ImageButton searchTagButton;

	/**
	 * Maps a list position (Integer) to the tag name shown at that row; it is the single source
	 * for the OK result and is seeded from the extras in onCreate.
	 */
	private HashMap selectedTagsByPosition = new HashMap();
	/**
	 * Replaced by the incoming extras list in onCreate and rebuilt from the map on OK, so its
	 * contents between those points come from the extras.
	 */
	private ArrayList selectedTagNames = new ArrayList();
	private ArrayList selectedPositions = new ArrayList();
	
	/**
	 * Kept equal to the map size by onCreate and onItemClick, and compared against maxSelectable
	 * before a row may be checked.
	 */
	private int selectedCount = 0;
	// 选择的分类
	private int type;
	
	/**
	 * Stays 0 until onCreate sets it to 5 for tags or 1 for topics, so no row can be checked
	 * before then.
	 */
	private int maxSelectable = 0;
	List tags = new ArrayList();

	Handler handler = new Handler();
	Runnable addTagResultTask = new AddTagResultTask(this);
	Runnable searchResultTask = new LoadTagsResultTask(this);
	protected int resultCode;
	TagListAdapter adapter;

	// Runs the tag submission for the given name on a background thread
	static void startAddTag(ChooseTag activity, String tagName) {
		new Thread(new AddTagRunnable(activity, tagName)).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.srch_tag_btn:
			String searchCond = ((EditText) findViewById(R.id.srch_tag_edit)).getText().toString();
			// An empty search box only shows a hint toast, and no thread is started.
			if (TextUtils.isEmpty(searchCond)) {
				Toast.makeText(getApplicationContext(), R.string.alert_inputcond, Toast.LENGTH_SHORT).show();
			}else{
				new Thread(new LoadTagsRunnable(this, searchCond)).start();				
			}
			break;
			
		case R.id.addnewtag_btn:
			// Builds the custom dialog for a new tag name; the OK listener receives the dialog and
			// its EditText, and cancel gets a dismiss listener.
			final View view = getLayoutInflater().inflate(R.layout.edittextdialog, null);
			final Dialog addTagDialog = new Dialog(this, R.style.Theme_CustomDialog);
			addTagDialog.setContentView(view);
			
			final EditText editText = (EditText) view.findViewById(R.id.dialog_edittext);
			Button okBtn = (Button) view.findViewById(R.id.dialog_okBtn);
			Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancelBtn);
			okBtn.setOnClickListener(new TagInputClickListener(this, addTagDialog, editText));
			cancelBtn.setOnClickListener(new DismissDialogListener(this, addTagDialog));
			addTagDialog.show();
			break;
			
		case R.id.seltag_cancelbtn:
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.seltag_okbtn:
			// With nothing selected, OK behaves like cancel and returns RESULT_CANCELED without
			// extras.
			if (!selectedTagsByPosition.isEmpty()) {
				Set entries = selectedTagsByPosition.entrySet();

				// Both lists are filled in one pass over the map, so index i of each refers to the
				// same row even though HashMap order is not list order. For example, {3:"a",
				// 7:"b"} gives names [a, b] with positions [3, 7], or both lists in reverse.
				selectedTagNames = new ArrayList();
				selectedPositions = new ArrayList();
				for (Object object : entries) {
					Entry entry = (Entry) object;

					selectedTagNames.add((String) entry.getValue());
					selectedPositions.add((Integer) entry.getKey());
				}
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("selectedTags", selectedTagNames);
				// Uses the same key string that onCreate reads, so the positions can be passed
				// back in when the screen is opened again.
				bundle.putIntegerArrayList("selectedPositons",
						selectedPositions);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED, intent);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choosetag);
		listView = this.getListView();
		listView.setCacheColorHint(0);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setHorizontalFadingEdgeEnabled(false);
		addTagButton = (Button) this.findViewById(R.id.addnewtag_btn);
		addTagButton.setOnClickListener(this);
		searchTagButton = (ImageButton) this.findViewById(R.id.srch_tag_btn);
		searchTagButton.setOnClickListener(this);
		// The extras must carry "type", "selectedPositons" and "tagNames", and the two lists must
		// have equal length because they are read pairwise.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		selectedPositions = bundle.getIntegerArrayList("selectedPositons");
		selectedTagNames = bundle.getStringArrayList("tagNames");

		// For example, positions [2, 5] with names [x, y] give the map {2:x, 5:y} and a count of
		// 2.
		for (int i = 0; i < selectedPositions.size(); i++) {
			selectedTagsByPosition.put((Integer) selectedPositions.get(i),
					(String) selectedTagNames.get(i));
		}
		selectedCount = selectedPositions.size();

		TagDao tagDao = new TagDao(DatabaseHelper.obtainReadable(getApplicationContext()));
		List tags;
		if (type == 1) {
			tags = tagDao.loadTags();
			maxSelectable = 5;
			addTagButton.setVisibility(View.GONE);
			searchTagButton.setVisibility(View.GONE);
			findViewById(R.id.srch_tag_group).setVisibility(View.GONE);
		} else {
			tags = tagDao.loadTopics();
			maxSelectable = 1;
			((TextView) findViewById(R.id.seltag_title_text)).setText(R.string.str_pop_topic);
		}
		// The shared helper is closed once the list has been read, because nothing later in this
		// screen uses the database.
		DatabaseHelper.instance.close();
		// The incoming positions list is handed to the adapter along with the loaded rows.
		adapter = new TagListAdapter(this, tags, selectedPositions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Button cancelBtnButton = (Button) this.findViewById(R.id.seltag_cancelbtn);
		Button okBtnButton = (Button) this.findViewById(R.id.seltag_okbtn);
		cancelBtnButton.setOnClickListener(this);
		okBtnButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.tagrow_sel);
		// Checking a new row is blocked once the limit is reached, but unchecking is always
		// allowed. In topic mode, with one row already checked, tapping a second row does nothing
		// until the first is unchecked.
		if (!checkBox.isChecked() && selectedCount >= maxSelectable) {
			return;
		}
		checkBox.toggle();
		if (checkBox.isChecked()) {

			// The name stored is the text shown in the row, not a value taken from the data list.
			String tagName = ((TextView) view.findViewById(R.id.tagrow_name))
					.getText().toString();

			selectedTagsByPosition.put(position, tagName);
			adapter.setChecked(position, true);
			selectedCount++;
		} else {
			// The count is lowered only for a row that was in the map, which keeps selectedCount
			// equal to the map size.
			if (selectedTagsByPosition.containsKey(position)) {
				selectedTagsByPosition.remove(position);
				adapter.setChecked(position, false);
				selectedCount--;
			}

		}

	}

}
