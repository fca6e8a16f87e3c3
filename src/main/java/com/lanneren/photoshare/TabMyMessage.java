/*
 * Shows the user's stored messages in a list and lets one be moved into a chosen group. On create
 * and on each resume, messages are read through a MessageDao, the database helper is closed,
 * notification 1 is cancelled and the list goes to MessageListAdapter. A refresh shows the
 * progress bar in place of the button and loads messages on a new thread. Moving a message first
 * opens a single-choice group dialog, which writes the pick into groupId, and then runs
 * MessageActionRunnable on its own thread. Back must be pressed twice to finish.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.MessageDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TabMyMessage extends Activity {
	ArrayList messages = new ArrayList();	
	Handler handler = new Handler();
	Runnable reloadTask = new MessageStatusToastRunnable(this);
	Runnable listUpdateTask = new MessageListUpdateRunnable(this);
	private SQLiteDatabase database;
	int loadResult;
	private ListView messageList;
	private ProgressBar refreshProgressBar;
	private ImageButton refreshButton;
	MessageListAdapter messageAdapter;
	int actionResult;
	boolean backPressed = true;//按两次返回退出
	protected String groupId;
	
	/**
	 * The progress bar is turned on before the thread starts, and nothing here turns it off again.
	 */
	final void refresh() {
		setRefreshing(true);
		new Thread(new LoadMessagesRunnable(this)).start();
	}

	/**
	 * Lists the group names in the key-set iteration order of GroupMapBuilder's map. Confirming the dialog
	 * without tapping an item uses the preselected "other" group. If no group has that name,
	 * nothing is preselected and groupId keeps its previous value.
	 */
	static void showGroupChooser(TabMyMessage activity, String senderId, String messageId, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.selectgrouplabel);
		Map groups = GroupMapBuilder.buildGroupMap(activity);
		String[] groupNames = new String[groups.size()];
		Iterator iterator = groups.keySet().iterator();
		// A value of -1 means no item is preselected in the dialog. If several labels equal
		// "other", the last one wins.
		int checkedIndex = -1;
		int index = 0;
		//默认选中“其他”分组
		while (iterator.hasNext()) {
			groupNames[index] = ((OrderedLabel) iterator.next()).getLabel();
			checkedIndex = groupNames[index].equals(activity.getString(R.string.other)) ? index : checkedIndex;
			index++;
		}
		if (checkedIndex != -1) {
			// The key is rebuilt from the label and checkedIndex + 1, so the id is found only if
			// the map's key for that label carries that number. For example, "other" third in
			// iteration order is looked up with 3.
			activity.groupId = (String) groups.get(new OrderedLabel(groupNames[checkedIndex], checkedIndex + 1));
		}
		builder.setSingleChoiceItems(groupNames, checkedIndex, new SingleChoiceClickListener(activity, groups, groupNames));
		builder.setPositiveButton(R.string.oklabel, new ConfirmActionClickListener(activity, senderId, messageId, position));
		builder.setNegativeButton(R.string.cancellabel, new DialogCancelClickListener(activity));
		builder.create().show();
	}

	/**
	 * The group change runs off the main thread. The groupId parameter, not the field, is what
	 * gets passed on.
	 */
	static void moveToGroup(TabMyMessage activity, String senderId, String groupId, String messageId, int position) {
		new Thread(new MessageActionRunnable(activity, groupId, senderId, position, messageId)).start();
	}
	
	final void setRefreshing(boolean refreshing) {
		if (refreshing) {
			refreshProgressBar.setVisibility(View.VISIBLE);
			// The button image is cleared while loading, so only the spinning bar is seen.
			refreshButton.setImageDrawable(null);
		} else {
			refreshProgressBar.setVisibility(View.GONE);
			refreshButton.setImageResource(R.drawable.refreshbtnselector);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
        
        refreshProgressBar=(ProgressBar) findViewById(R.id.refresh_message_bar);
    	refreshButton=(ImageButton) findViewById(R.id.refresh_message_btn);
    	refreshButton.setOnClickListener(new MessageRefreshClickListener(this));
        messageList = (ListView)findViewById(R.id.messagelist);
        messageList.setEmptyView(findViewById(R.id.messageemptylayout));
		// Messages are read and the helper's static instance is closed before the adapter is
		// built.
		database = DatabaseHelper.obtainReadable(this);		
		MessageDao messagedao = new MessageDao(database);
		messages = messagedao.loadMessages();
		DatabaseHelper.instance.close();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
		messageAdapter = new MessageListAdapter(this,this,messageList,messages);//加载列表
		messageList.setAdapter(messageAdapter);//加载消息适配器
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
		// A background reload happens only when TabFriendFeeds.refreshOnEnter is set.
		if (TabFriendFeeds.refreshOnEnter)refresh();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This relies on messageAdapter, which onCreate always sets.
		messageAdapter.imageLoader.releaseCachedBitmaps();
	}
	//判断是否双击返回键,防止不小心点错退出
	   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       boolean ret = true;
	       if(keyCode == KeyEvent.KEYCODE_BACK) {
	           // backPressed starts true and is set back to true nowhere here. The first Back only
	           // shows a toast, and every later Back finishes the activity.
	           if(backPressed) {
	        	   backPressed = false;    	        	   
	        	   Toast.makeText(this, R.string.exittoast, Toast.LENGTH_SHORT).show();
	           }else {
				finish();				
				TabFriendFeeds.refreshOnEnter = true;
				MemoryGuard.checkMemory();
	           }
	       } else {
	           ret = super.onKeyDown(keyCode, event);
	       }
	       return ret;
	   }
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first launch the messages are read twice.
		// Reloading here picks up changes made while another screen was in front.
		database = DatabaseHelper.obtainReadable(this);
		MessageDao messagedao = new MessageDao(database);
		messages = messagedao.loadMessages();
		DatabaseHelper.instance.close();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
		messageAdapter.setItems(messages);
	}		
}
