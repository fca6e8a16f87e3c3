/*
 * Shows a feed list in four modes chosen by feedType ("photo", "near", "topic", "latest"). For
 * "photo", requestFeeds merges server results into the local share table, and loadFeeds reads that
 * table back page by page. Network work runs on threads started through helper runnables, which
 * report back through uiHandler and the posted runnables. A photo share passed in the launch
 * extras is uploaded on a thread. runShareTask stores its code in shareState and posts
 * handleShareResult, which shows success or offers retry and cancel. A broadcast on refreshAction
 * either reloads from the database or starts a network load.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.db.MessageDao;
import com.lanneren.db.ShareDao;
import com.lanneren.location.LocationHelper;
import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.model.Message;
import com.lanneren.photoshare.commen.CommentListAdapter;
import com.lanneren.photoshare.commen.LocalDbUtil;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.tabbar.CommentTextView;
import com.lanneren.task.ShareListTask;
import com.lanneren.task.FriendListRequest;
import com.lanneren.task.RecentlyRequest;
import com.lanneren.task.MessageListRequest;
import com.lanneren.task.NearbyShareListRequest;
import com.lanneren.task.ShareListRequest;
import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.ShareParams;
import com.lanneren.task.RelevantTopicTask;
import com.updater.core.check.UpdateCallback;
import com.updater.core.check.UpdateChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * List activity whose footer click pages in more feeds, whose pull-to-refresh list starts a
 * refresh, and whose four tab buttons and share retry and cancel buttons all go through onClick.
 */
public class TabFriendFeeds extends ListActivity implements View.OnClickListener {

   /**
    * List footer, cast to ImageView wherever it is used. Its image shows whether more feeds remain
    * or are loading, and a click on it starts a load-more.
    */
   View footerView;
   /**
    * Items shown by feedAdapter. loadFeeds replaces them when millis is 0 and appends otherwise.
    * onActivityResult reads the list adapter at pos + 1 for item pos.
    */
   List feedItems = new ArrayList();
   CommentListAdapter feedAdapter;
   /**
    * Set from the server in requestFeeds and from the local page size in loadFeeds.
    * onListItemClick only loads more while it is true.
    */
   boolean hasMore;
   /**
    * Blocks a second load-more thread from starting until clearLoadingMore resets it.
    */
   boolean loadingMore = false;

   /**
    * Static, so the value outlives each instance. onKeyDown sets it back to true on exit, so the
    * next launch refreshes and may show the lead screen.
    */
   public static boolean refreshOnEnter = true;
   /**
    * Intent action that RequestRefreshBR is registered for in onCreate.
    */
   public static String refreshAction = "com.lanneren.TabFeeds";
   private BroadcastReceiver refreshReceiver;
   private TextView shareStatusText;
   private ImageView sharePhotoView;
   private RelativeLayout sharingGroup;
   private ProgressBar shareProgress;
   private Button retryButton;
   private Button cancelButton;
   private LinearLayout retryGroup;
   private PopupWindow morePopup;
   /**
    * Paging cursor used only by the "latest" type. It is reset on a full refresh and advanced from
    * each successful request.
    */
   String cursorId;
   int cursorPos;
   String feedType = "photo";
   int loadMode = 2;
   List fetchedFeeds;
   int insertPosition;
   Handler uiHandler = new FeedsHandler(this);
   Runnable reloadTask = new FeedsRefreshRunnable(this);
   Runnable afterShareTask = new FeedsShareResultRunnable(this);
   Runnable appendTask = new FeedsAppendRunnable(this);
   Runnable updateTask = new FeedsUpdateRunnable(this);
   Bitmap sharePhoto;
   PhotoShareTask shareTask;
   /**
    * Result code of the last share task run, or -1 after the user cancels.
    */
   int shareState;
   /** true means click twice before exit */
   boolean exitPending = true;

   Button nearbyTrendsButton;
   private Button friendTrendsButton;
   private Button topicTrendsButton;
   private Button latestTrendsButton;

   LocationHelper locator;
   /**
    * Result code of the last feed request; 0 means success.
    */
   int resultCode;
   /** voice play toggle of FeedsAudioPlayClickListener: 1 playing, 2 stopped */
   int voicePlayState = 2;

   /**
    * Builds the request for the current feedType, runs it, and on code 0 records the server clock
    * offset and hasMore. A non-empty "photo" result is also merged into the share table, and a
    * "latest" result advances the cursor. The return is an empty list when the code is not 0.
    */
   static List requestFeeds(TabFriendFeeds feeds, String since) {
	  List list = new ArrayList();
	  ShareListTask request;
	  if ("photo".equals(feeds.feedType)) {
		 request = new ShareListRequest(since, feeds.getApplicationContext());
	  } else if ("near".equals(feeds.feedType)) {
		 // Needs a non-null best location, which onClick checks before switching to "near".
		 request = new NearbyShareListRequest(feeds.locator.getBestLocation()
		   .getLatitude(), feeds.locator.getBestLocation().getLongitude(),
		   since, feeds.getApplicationContext());
	  } else if ("topic".equals(feeds.feedType)) {
		 request = new RelevantTopicTask(since, feeds.getApplicationContext());
	  } else {
		 // a full refresh of the latest feeds starts from the first page
		 if (since == null) {
			feeds.cursorId = null;
			feeds.cursorPos = 0;
		 }
		 // Unlike the other types, "latest" pages by cursorId and cursorPos instead of since.
		 request = new RecentlyRequest(feeds.cursorId, feeds.cursorPos,
		   feeds.getApplicationContext());
	  }
	  feeds.resultCode = request.execute();
	  if (feeds.resultCode == 0) {
		 // Offset is local time minus server time: a local clock at 1000500 and a server datetime
		 // of 1000000 store 500 ms.
		 AppPrefs.setTimeOffset(new Date().getTime()
		   - new Long(request.getDatetime()).longValue());
		 AppPrefs.save();
		 feeds.hasMore = request.hasMore();
		 list = (List) request.getResult();
		 if (feeds.feedType.equals("photo")) {
			if (list != null && list.size() > 0) {
			   SQLiteDatabase database = DatabaseHelper
				 .obtainWritable(feeds.getApplicationContext());
			   ShareDao shareDao = new ShareDao(database);
			   CommentDao commentDao = new CommentDao(database);
			   // The code treats the list as newest first. The last item gives the lower time
			   // bound and the first item the upper one.
			   long oldest = ((FeedItem) list.get(list.size() - 1)).getTime();
			   long newest = ((FeedItem) list.get(0)).getTime();
			   // On a full refresh (since null) the upper bound passed is 0. On an incremental one
			   // it is the newest item's time.
			   long upper = since == null ? 0L : newest;
			   HashMap stored = shareDao.findShareIds(null, oldest, upper);
			   // update the shares already stored, insert the new ones
			   for (FeedItem item : (List<FeedItem>) list) {
				  // stored maps share id to a Boolean, so a present entry means the row already
				  // exists.
				  if ((Boolean) stored.get(item.getShareId()) != null) {
					 shareDao.updateShare(item);
				  } else {
					 shareDao.insertShare(item);
				  }
				  // Removing each returned id leaves only stored ids that fell in the range but
				  // were not returned.
				  stored.remove(item.getShareId());
			   }
			   // stored shares in this range that the server no longer returns
			   for (String shareId : (Set<String>) stored.keySet()) {
				  shareDao.deleteShare(shareId);
				  // Deletes the share's comments together with the share row.
				  commentDao.deleteByShareId(shareId);
			   }
			   DatabaseHelper.instance.close();
			   return list;
			}
		 } else if (feeds.feedType.equals("latest")) {
			// Saves the page break and page number that the next "latest" request sends.
			feeds.cursorId = request.getPageBreak();
			feeds.cursorPos = request.getPageNo();
		 }
	  }
	  return list;
   }

   /**
    * Reads shares from the local table through listShares(millis). It sets the adapter items and
    * the footer image, so it must run on the UI thread.
    */
   private void loadFeeds(long millis) {
	  SQLiteDatabase database = DatabaseHelper
		.obtainWritable(getApplicationContext());
	  ArrayList items = new ShareDao(database).listShares(millis);
	  if (millis == 0) {
		 feedItems = items;
	  } else {
		 feedItems.addAll(items);
	  }
	  feedAdapter.setItems((ArrayList) feedItems);
	  DatabaseHelper.instance.close();
	  // A page of fewer than 16 rows ends paging. For example, 10 rows set hasMore to false with
	  // the no-more image, while 16 rows keep it true.
	  if (items.size() < 16) {
		 hasMore = false;
		 ((ImageView) footerView).setImageResource(R.drawable.nomorefeeds);
	  } else {
		 hasMore = true;
		 ((ImageView) footerView).setImageResource(R.drawable.seemorefeeds);
	  }
   }

   /**
    * Code 0 removes the item at position and refreshes the list. Codes 1 and 2 only show a
    * message, and any other code does nothing.
    */
   static void handleDeleteResult(TabFriendFeeds feeds, int code, int position) {
	  switch (code) {
	  case 0:
		 Toast.makeText(feeds.getApplicationContext(), R.string.deletesuccess,
		   Toast.LENGTH_SHORT).show();
		 feeds.feedItems.remove(position);
		 feeds.feedAdapter.notifyDataSetChanged();
		 break;
	  case 1:
		 Toast.makeText(feeds.getApplicationContext(),
		   R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
		 break;
	  case 2:
		 Toast.makeText(feeds.getApplicationContext(),
		   R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
		 break;
	  }
   }

   /**
    * Static entry that lets the receiver and helper classes call the private loadFeeds.
    */
   static void reloadFeeds(TabFriendFeeds feeds, long millis) {
	  feeds.loadFeeds(millis);
   }

   /**
    * Starts the reply screen with request code 0. The position comes back in the result extras,
    * and onActivityResult case 0 uses it to find the item.
    */
   static void openReplyComment(TabFriendFeeds feeds, String userName,
	 String realName, String shareId, int position) {
	  Intent intent = new Intent(feeds, ReplyComment.class);
	  Bundle bundle = new Bundle();
	  bundle.putString("share_id", shareId);
	  bundle.putInt("position", position);
	  bundle.putString("usrname", userName);
	  bundle.putString("commRealname", realName);
	  intent.putExtras(bundle);
	  feeds.startActivityForResult(intent, 0);
   }

   /**
    * Hiding also clears the thumbnail, so a later upload must set the bitmap again, as
    * showUploadingState does.
    */
   final void showShareStatus(String msg, boolean visible) {
	  shareStatusText.setText(msg);
	  if (visible) {
		 shareProgress.setVisibility(View.VISIBLE);
	  } else {
		 shareProgress.setVisibility(View.GONE);
		 sharePhotoView.setImageDrawable(null);
	  }
   }

   private void setSharingGroupVisible(boolean visible) {
	  if (visible) {
		 sharingGroup.setVisibility(View.VISIBLE);
	  } else {
		 sharingGroup.setVisibility(View.GONE);
	  }
   }

   /**
    * Used for both the first upload and a retry. It shows the kept bitmap, hides retry and shows
    * the progress bar.
    */
   private void showUploadingState() {
	  sharePhotoView.setImageBitmap(sharePhoto);
	  setSharingGroupVisible(true);
	  setRetryGroupVisible(false);
	  showShareStatus(getResources().getString(R.string.photouploading), true);
   }

   final void setRetryGroupVisible(boolean visible) {
	  if (visible) {
		 retryGroup.setVisibility(View.VISIBLE);
	  } else {
		 retryGroup.setVisibility(View.GONE);
	  }
   }

   /**
    * Calls startRefresh on the pull-to-refresh list, which starts a refresh rather than ending
    * one.
    */
   final void completeRefresh() {
	  ((PullToRefreshListView) getListView()).startRefresh();
   }

   /**
    * Runs on the UI thread after runShareTask. States 0 and 108 free the bitmap; any other state
    * (1, 2, or a login or server code) keeps it and shows retry.
    */
   static void handleShareResult(TabFriendFeeds feeds) {
	  switch (feeds.shareState) {
	  case 0:
		 feeds.showShareStatus(feeds.getApplicationContext().getResources()
		   .getString(R.string.sharesuccesstext), false);
		 feeds.setSharingGroupVisible(false);
		 feeds.completeRefresh();
		 if (feeds.sharePhoto != null && !feeds.sharePhoto.isRecycled()) {
			feeds.sharePhoto.recycle();
			feeds.sharePhoto = null;
		 }
		 Toast.makeText(feeds.getApplication(), R.string.sharesuccesstext,
		   Toast.LENGTH_SHORT).show();
		 break;
	  case 1:
	  case 2:
	  default:
		 Toast.makeText(feeds.getApplication(),
		   feeds.getString(R.string.sharefailtext)
			 + feeds.getString(R.string.receivetimeout),
		   Toast.LENGTH_SHORT).show();
		 feeds.showShareStatus(feeds.getResources().getString(
		   R.string.sharefailtext), false);
		 feeds.setRetryGroupVisible(true);
		 break;
	  case 108:
		 if (feeds.sharePhoto != null && !feeds.sharePhoto.isRecycled()) {
			feeds.sharePhoto.recycle();
			feeds.sharePhoto = null;
		 }
		 // State 108 also dropped the task in runShareTask, so it shows no retry and hides the
		 // sharing group.
		 Toast.makeText(feeds, R.string.receivetimeout, Toast.LENGTH_SHORT)
		   .show();
		 feeds.showShareStatus(" ", false);
		 feeds.setSharingGroupVisible(false);
		 break;
	  }
	  // Authority type 3 is switched back to 1 after every share result, whatever its code.
	  if (AppPrefs.getAuthorityType() == 3) {
		 AppPrefs.setAuthorityType(1);
		 AppPrefs.save();
	  }
   }

   static void clearLoadingMore(TabFriendFeeds feeds) {
	  feeds.loadingMore = false;
   }

   /**
    * Runs three syncs in order. It starts an update check, fetches friends who joined after the
    * latest stored join time, and fetches messages newer than the saved refresh time.
    */
   static void syncOnFirstEnter(TabFriendFeeds feeds) {
	  System.out
		.println("first enter get friends,messages,check version,refresh tag");
	  new UpdateChecker("sampleapp",
		SharedPrefs.getUpdateCheckUrl(),
		feeds.getApplicationContext(), feeds.uiHandler)
		.check(new UpdateCallback(feeds));
	  // The friends table is opened read-only here and reopened writable only when new friends
	  // arrive.
	  Long lastUpdate = new FriendDao(DatabaseHelper.obtainReadable(feeds
		.getApplicationContext())).getLatestJoinTime();
	  DatabaseHelper.instance.close();
	  FriendListRequest friendRequest = new FriendListRequest(
		lastUpdate.toString(), feeds.getApplicationContext());
	  if (friendRequest.execute() == 0) {
		 ArrayList friends = (ArrayList) friendRequest.getResult();
		 if (friends.size() > 0) {
			new FriendDao(DatabaseHelper.obtainWritable(feeds
			  .getApplicationContext())).saveFriends(friends);
			DatabaseHelper.instance.close();
		 }
	  }
	  MessageDao messageDao = new MessageDao(
		DatabaseHelper.obtainWritable(feeds.getApplicationContext()));
	  // Must run before getRefreshMessageTime is read.
	  AppPrefs.init(feeds.getApplicationContext());
	  MessageListRequest messageRequest = new MessageListRequest(new Long(
		AppPrefs.getRefreshMessageTime()).toString(),
		feeds.getApplicationContext());
	  if (messageRequest.execute() == 0) {
		 ArrayList messages = (ArrayList) messageRequest.getResult();
		 // Every returned message is saved. Then the first message's time becomes the new refresh
		 // time, so the list is taken as newest first.
		 for (Message message : (ArrayList<Message>) messages) {
			messageDao.saveMessage(message);
		 }
		 if (messages.size() > 0) {
			AppPrefs.setRefreshMessageTime(((Message) messages.get(0))
			  .getTime());
			AppPrefs.save();
		 }
	  }
	  // Closes the shared helper, which ends the writable database opened for messageDao.
	  DatabaseHelper.instance.close();
   }

   /**
    * Blocks while the task executes, then posts afterShareTask so the result is handled on the UI
    * thread through uiHandler.
    */
   static void runShareTask(TabFriendFeeds feeds) {
	  feeds.shareState = feeds.shareTask.execute();
	  // The task is kept for every state that offers retry, all but 0 and 108.
	  if (feeds.shareState == 0 || feeds.shareState == 108) {
		 feeds.shareTask = null;
	  }
	  feeds.uiHandler.post(feeds.afterShareTask);
   }

   /**
    * Passes the current refreshOnEnter value to the load thread.
    */
   public final void startFeedLoad() {
	  new Thread(new FeedsLoadTask(this, refreshOnEnter)).start();
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  switch (requestCode) {
	  case 0:
		 if (resultCode == RESULT_OK) {
			String account = AppPrefs.getAccount();
			Bundle extras = data.getExtras();
			// check the position
			int pos = extras.getInt("position");
			// Guards against a stale position: with 5 items, pos 5 returns at once.
			if (pos > feedItems.size() - 1) {
			   return;
			}
			int retCode = extras.getInt("retCode");
			String comment = extras.getString("content");
			int commNum = ((FeedItem) feedItems.get(pos)).getCommentCount();
			String commRealname = extras.getString("commRealname");
			String voiceid = extras.getString("voiceId");
			if (retCode == 0) {
			   Toast.makeText(this, R.string.commentsuccess,
				 Toast.LENGTH_SHORT).show();
			   ((FeedItem) feedItems.get(pos)).setCommentCount(commNum + 1);
			   // List adapter positions are one ahead of feedItems positions, so item pos is read
			   // at pos + 1.
			   View feedItem = (View) getListView().getAdapter()
				 .getItem(pos + 1);
			   TextView commNumText = (TextView) feedItem
				 .findViewById(R.id.trends_seeallcomm);
			   LinearLayout commLayout = (LinearLayout) feedItem
				 .findViewById(R.id.comments);
			   CommentTextView view = new CommentTextView(this);
			   view.setLeftText(commRealname);
			   view.setRightText(comment);
			   // A non-empty voice id switches the new row into its voice layout.
			   if (!TextUtils.isEmpty(voiceid)) {
				  view.refreshLayout(true);
			   } else {
				  view.refreshLayout(false);
			   }
			   view.findViewById(R.id.ctvll).setOnClickListener(
				 new FeedsReplyClickListener(this, account, commRealname,
				   pos));
			   ((Button) view.findViewById(R.id.voice_btn))
				 .setOnClickListener(new FeedsAudioPlayClickListener(this, voiceid));
			   // Keeps at most five comment rows. When five are shown, the first child is removed
			   // before the new row is appended.
			   if (commLayout.getChildCount() >= 5) {
				  commLayout.removeViewAt(0);
			   }
			   commLayout.addView(view, new ViewGroup.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT));
			   commNumText.setText(getString(R.string.str_seeallcomm,
				 ((FeedItem) feedItems.get(pos)).getCommentCount()));

			   // The model gets the new comment at the head of its comment list, while the view
			   // appends it at the end.
			   Comment comm = new Comment();
			   ArrayList commArr = ((FeedItem) feedItems.get(pos)).getComments();
			   comm.setContent(comment);
			   comm.setUserName(account);
			   comm.setRealName(commRealname);
			   comm.setVoiceId(voiceid);
			   commArr.add(0, comm);
			} else if (retCode == 9) {
			   Toast.makeText(this, R.string.itemdeleted, Toast.LENGTH_SHORT)
				 .show();
			   String guid = ((FeedItem) feedItems.get(pos)).getShareId();
			   LocalDbUtil.deleteRecord(this.getApplicationContext(), guid);
			   feedItems.remove(pos);
			   feedAdapter.setItems((ArrayList) feedItems);
			   setSelection(1);
			} else {
			   Toast.makeText(this, R.string.commentfail, Toast.LENGTH_SHORT)
				 .show();
			}
		 }
		 break;
	  }
   }

   public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.friend_trends_btn:
		 // Switching to "photo" reloads from the local table without a network call. The other
		 // tabs start a refresh instead.
		 feedType = "photo";
		 loadFeeds(0L);
		 // The selected tab gets the colored text and background level 1; the others get white
		 // text and level 0.
		 friendTrendsButton.setTextColor(Color.argb(255, 32, 108, 153));
		 nearbyTrendsButton.setTextColor(Color.WHITE);
		 topicTrendsButton.setTextColor(Color.WHITE);
		 latestTrendsButton.setTextColor(Color.WHITE);
		 friendTrendsButton.getBackground().setLevel(1);
		 nearbyTrendsButton.getBackground().setLevel(0);
		 topicTrendsButton.getBackground().setLevel(0);
		 latestTrendsButton.getBackground().setLevel(0);
		 getListView().setSelection(1);
		 break;
	  case R.id.nearby_trends_btn:
		 // Stays on the current tab when no location is known.
		 if (locator.getBestLocation() == null) {
			Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
			return;
		 }
		 feedType = "near";
		 v.setClickable(false);
		 setSelection(0);
		 completeRefresh();
		 friendTrendsButton.setTextColor(Color.WHITE);
		 nearbyTrendsButton.setTextColor(Color.argb(255, 32, 108, 153));
		 topicTrendsButton.setTextColor(Color.WHITE);
		 latestTrendsButton.setTextColor(Color.WHITE);
		 friendTrendsButton.getBackground().setLevel(0);
		 nearbyTrendsButton.getBackground().setLevel(1);
		 topicTrendsButton.getBackground().setLevel(0);
		 latestTrendsButton.getBackground().setLevel(0);
		 getListView().setSelection(1);
		 break;
	  case R.id.topic_trends_btn:
		 feedType = "topic";
		 setSelection(0);
		 completeRefresh();
		 friendTrendsButton.setTextColor(Color.WHITE);
		 topicTrendsButton.setTextColor(Color.argb(255, 32, 108, 153));
		 nearbyTrendsButton.setTextColor(Color.WHITE);
		 latestTrendsButton.setTextColor(Color.WHITE);
		 friendTrendsButton.getBackground().setLevel(0);
		 nearbyTrendsButton.getBackground().setLevel(0);
		 topicTrendsButton.getBackground().setLevel(1);
		 latestTrendsButton.getBackground().setLevel(0);
		 getListView().setSelection(1);
		 break;
	  case R.id.latest_trends_btn:
		 feedType = "latest";
		 setSelection(0);
		 completeRefresh();
		 friendTrendsButton.setTextColor(Color.WHITE);
		 nearbyTrendsButton.setTextColor(Color.WHITE);
		 topicTrendsButton.setTextColor(Color.WHITE);
		 latestTrendsButton.setTextColor(Color.argb(255, 32, 108, 153));
		 friendTrendsButton.getBackground().setLevel(0);
		 nearbyTrendsButton.getBackground().setLevel(0);
		 topicTrendsButton.getBackground().setLevel(0);
		 latestTrendsButton.getBackground().setLevel(1);
		 getListView().setSelection(1);
		 break;
	  // Reuses shareTask, which runShareTask keeps for every state that offers retry.
	  case R.id.retrysharebtn:
		 showUploadingState();
		 new Thread(new FeedsShareRetryTask(this)).start();
		 break;
	  case R.id.cancelsharebtn:
		 setSharingGroupVisible(false);
		 // Dropping the task and setting state -1 means a later retry has nothing to resume.
		 shareTask = null;
		 // -1 is no state the share task returns.
		 shareState = -1;
		 break;
	  case R.id.trendsitemcancel:
		 if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			break;
		 }
	  }
   }

   public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
   }

   protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Preferences are set up before anything in this method reads them.
	  AppPrefs.init(getApplicationContext());
	  setContentView(R.layout.friendfeeds);
	  // The footer is added before setListAdapter, which older list views require.
	  footerView = getLayoutInflater().inflate(R.layout.trendsfooterview, null);
	  getListView().addFooterView(footerView);
	  feedAdapter = new CommentListAdapter(this, getListView(),
		uiHandler, feedType);
	  setListAdapter(feedAdapter);
	  PullToRefreshListView listView = (PullToRefreshListView) getListView();
	  listView.setOnRefreshListener(new FeedsRefreshCallback(this));
	  friendTrendsButton = (Button) findViewById(R.id.friend_trends_btn);
	  friendTrendsButton.setOnClickListener(this);
	  friendTrendsButton.getBackground().setLevel(1);
	  nearbyTrendsButton = (Button) findViewById(R.id.nearby_trends_btn);
	  nearbyTrendsButton.setOnClickListener(this);
	  topicTrendsButton = (Button) findViewById(R.id.topic_trends_btn);
	  topicTrendsButton.setOnClickListener(this);
	  latestTrendsButton = (Button) findViewById(R.id.latest_trends_btn);
	  latestTrendsButton.setOnClickListener(this);
	  // Shows stored feeds at once, then starts a network refresh only when refreshOnEnter is set.
	  loadFeeds(0L);
	  if (refreshOnEnter) {
		 completeRefresh();
	  }
	  refreshReceiver = new RequestRefreshBR(this);
	  // The receiver is unregistered in onDestroy.
	  registerReceiver(refreshReceiver, new IntentFilter(refreshAction));

	  sharingGroup = (RelativeLayout) findViewById(R.id.sharinggroup);
	  sharePhotoView = (ImageView) sharingGroup
		.findViewById(R.id.sharephotosmall);
	  shareStatusText = (TextView) sharingGroup
		.findViewById(R.id.shareprocesstext);
	  shareProgress = (ProgressBar) sharingGroup
		.findViewById(R.id.shareprogressbar);
	  retryGroup = (LinearLayout) sharingGroup
		.findViewById(R.id.retrybtngroup);
	  retryButton = (Button) sharingGroup.findViewById(R.id.retrysharebtn);
	  cancelButton = (Button) sharingGroup.findViewById(R.id.cancelsharebtn);
	  retryButton.setOnClickListener(this);
	  cancelButton.setOnClickListener(this);
	  // Any launch extras are read as a photo share request. The upload starts only if the file at
	  // filepath exists.
	  Bundle args = getIntent().getExtras();
	  if (args != null) {
		 ShareParams shareParam = new ShareParams();
		 String filePath = args.getString("filepath");
		 if ((new File(filePath)).exists()) {
			int width = args.getInt("width");
			int height = args.getInt("height");
			String shareType = args.getString("authority");
			// Authority 3 is the only type that carries a friend id list.
			if (Integer.valueOf(shareType) == 3) {
			   ArrayList friendIds = args.getStringArrayList("friendIds");
			   shareParam.setFriendIds(friendIds);
			}
			String desc = args.getString("desc");
			if (desc != null) {
			   shareParam.setDesc(desc);
			}
			String location = args.getString("location");
			if (location != null) {
			   shareParam.setLocation(location);
			   double latitude = args.getDouble("latitude");
			   double longitude = args.getDouble("longitude");
			   shareParam.setLatitude(latitude);
			   shareParam.setLongitude(longitude);
			}
			String weiboName = args.getString("weiboName");
			shareParam.setWeiboName(weiboName);
			shareParam.setFilePath(filePath);
			shareParam.setWidth(width);
			shareParam.setHeight(height);
			shareParam.setShareType(shareType);
			ArrayList tagNames = args.getStringArrayList("tagNames");
			shareParam.setTags((List) tagNames);
			ArrayList topicNames = args.getStringArrayList("topicNames");
			shareParam.setGroupIds(topicNames);
			// This bitmap is kept for the thumbnail and retry. handleShareResult recycles it on
			// state 0 or 108.
			sharePhoto = (Bitmap) args.getParcelable("newbitmap");
			showUploadingState();
			new Thread(new FeedsShareStartTask(this, shareParam)).start();
		 }
	  }
	  // locator must be set before a "near" tab click or a "near" request. onDestroy stops its
	  // updates.
	  locator = LocationHelper.getInstance(getApplicationContext());
	  locator.requestUpdates();
	  if (refreshOnEnter) {
		 // The lead screen shows at most once, since hideLead is saved right after it starts.
		 if (AppPrefs.isShowLead()) {
			startActivity(new Intent(this, ShowLeadActivity.class));
			AppPrefs.hideLead();
			AppPrefs.save();
		 }
	  }
   }

   protected void onDestroy() {
	  super.onDestroy();
	  unregisterReceiver(refreshReceiver);
	  locator.stopUpdates();
	  feedAdapter.imageLoader.releaseAll();
   }

   /**
    * Back first closes an open popup. With no popup, the first press shows an exit message and the
    * next press finishes the activity.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean consumed;
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		 if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		 } else {
			if (exitPending) {
			   exitPending = false;
			   Toast.makeText(this, R.string.exittoast, Toast.LENGTH_SHORT)
				 .show();
			} else {
			   finish();
			   refreshOnEnter = true;
			   // Checks memory after finish().
			   MemoryGuard.checkMemory();
			}
		 }
		 consumed = true;
	  } else {
		 consumed = super.onKeyDown(keyCode, event);
	  }
	  return consumed;
   }

   /**
    * Only a footer click starts a load, and only while more data exists and no other load is
    * running. The clicked position goes to the load thread.
    */
   protected void onListItemClick(ListView l, View v, int position, long id) {
	  super.onListItemClick(l, v, position, id);
	  if (v == footerView && hasMore && !loadingMore) {
		 loadingMore = true;
		 ((ImageView) footerView).setImageResource(R.drawable.loadingicon);
		 new Thread(new FeedsLoadMoreTask(this, position)).start();
	  }
   }

  /**
   * An extra refreshAdapter of true reloads from the local table. Otherwise the receiver starts a
   * network load with startFeedLoad.
   */
  public static class RequestRefreshBR extends BroadcastReceiver {
    final TabFriendFeeds feeds;

    public RequestRefreshBR(TabFriendFeeds feeds) {
      this.feeds = feeds;
    }

    public void onReceive(Context context, Intent intent) {
      boolean shouldRefreshLocal = intent.getBooleanExtra("refreshAdapter", false);
      if (shouldRefreshLocal)
        TabFriendFeeds.reloadFeeds(this.feeds, 0L);
      else
        this.feeds.startFeedLoad();
    }
  }
}
