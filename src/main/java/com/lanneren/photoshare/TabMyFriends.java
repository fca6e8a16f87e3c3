/*
 * Shows friends grouped in an expandable list built on a cursor over the local friends table, then
 * starts MyFriendsLoadTask on a thread. Static helpers write to that table through FriendDao, and
 * confirmDelete asks the user before a delete goes ahead. The last expanded group is remembered
 * and expanded again on resume.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;

import java.util.ArrayList;

public class TabMyFriends extends Activity implements View.OnClickListener,
      ExpandableListView.OnGroupExpandListener {

   ExpandableListView friendList;

   /**
    * Last group the user expanded. It starts at 0 to match the group onCreate expands, and
    * onResume expands it again.
    */
   private int expandedGroup = 0;

   private FriendsTreeAdapter friendAdapter;

   SQLiteDatabase db;

   Cursor cursor;

   View moreView;
   PopupWindow morePopup;
   Handler uiHandler = new Handler();
   Runnable expandTask = new MyFriendsRefreshRunnable(this);
   int deleteResult;
   int loadResult;

   /**
    * Inflates the options popup and routes its cancel button to onClick, which dismisses it.
    */
   final void initMorePopup() {
	  LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  moreView = factory.inflate(R.layout.friendmoreoption, null);
	  // MATCH_PARENT for width and height, so the popup covers the window.
	  morePopup = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	  ((Button) moreView.findViewById(R.id.frienditemcancel))
		.setOnClickListener(this);
   }

   /**
    * Opens the writable database, deletes the friend, then closes the shared helper.
    */
   static void deleteFriend(TabMyFriends friends, String friendId) {
	  new FriendDao(DatabaseHelper.obtainWritable(friends)).deleteFriend(friendId);
	  DatabaseHelper.instance.close();
   }

   /**
    * The OK button hands the given thread to DeleteConfirmListener, and Cancel hands the view to
    * FriendDeleteCancelListener.
    */
   static void confirmDelete(TabMyFriends friends, Thread thread, View view) {
	  AlertDialog.Builder builder = new AlertDialog.Builder(friends);
	  builder.setTitle(R.string.deletelabel);
	  builder.setMessage(R.string.deletefriendalert);
	  builder.setPositiveButton(R.string.oklabel,
		new DeleteConfirmListener(friends, thread));
	  builder.setNegativeButton(R.string.cancellabel,
		new FriendDeleteCancelListener(friends, view));
	  builder.create().show();
   }

   /**
    * Writes the list through FriendDao, then closes the shared helper.
    */
   static void saveFriends(TabMyFriends friends, ArrayList list) {
	  new FriendDao(DatabaseHelper.obtainWritable(friends)).saveFriends(list);
	  DatabaseHelper.instance.close();
   }

   public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.search_friend_btn:
		 startActivity(new Intent(this, SearchFriendActivity.class));
		 break;
	  case R.id.frienditemcancel:
		 if (morePopup.isShowing()) {
			morePopup.dismiss();
		 }
		 break;
	  }
   }

   protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // FEATURE_NO_TITLE must be requested before setContentView.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.friendexpand);
	  friendList = (ExpandableListView) findViewById(R.id.friendlist);
	  View emptyView = findViewById(R.id.friendemptylayout);
	  friendList.setEmptyView(emptyView);
	  friendList.setGroupIndicator(getResources().getDrawable(
		R.drawable.indicatorselector));
	  db = DatabaseHelper.obtainReadable(this);
	  // Groups by groupname, so each group gives one row with its _id. Rows are ordered by
	  // groupid, highest first.
	  cursor = db.query("friends", new String[] { "_id", "groupname" },
		null, null, "groupname", null, "groupid DESC");
	  // The activity manages the cursor's lifecycle, and onDestroy also closes it.
	  startManagingCursor(cursor);
	  friendAdapter = new FriendsTreeAdapter(this, cursor, this);
	  friendList.setAdapter(friendAdapter);
	  friendAdapter.notifyDataSetChanged();
	  DatabaseHelper.instance.close();
	  // expand the first group
	  friendList.expandGroup(0);
	  new Thread(new MyFriendsLoadTask(this)).start();
	  ImageButton searchbtn = (ImageButton) findViewById(R.id.search_friend_btn);
	  searchbtn.setOnClickListener(this);
	  friendList.setOnGroupExpandListener(this);
	  initMorePopup();
   }

   protected void onDestroy() {
	  super.onDestroy();
	  if (cursor != null) {
		 cursor.close();
	  }
	  friendAdapter.imageLoader.releaseCachedBitmaps();
   }

   public void onGroupExpand(int groupPosition) {
	  this.expandedGroup = groupPosition;
   }

   /**
    * Any key press dismisses the popup before normal key handling.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (morePopup != null) {
		 morePopup.dismiss();
	  }
	  return super.onKeyDown(keyCode, event);
   }

   /**
    * Expands the remembered group again when the screen returns.
    */
   protected void onResume() {
	  super.onResume();
	  friendList.expandGroup(expandedGroup);
   }
}
