/*
 * Shows one friend's shared photo feed and keeps it in step with a local SQLite cache.
 * loadFriendFeeds fetches a range from the server, records the server clock offset, and merges
 * that range into the cache. showLocalFeeds then reads a page back from the cache into the
 * adapter. A pull-to-refresh is started in onCreate, and the footer row asks for further pages,
 * guarded by the loading and noMoreFeeds flags. New comments go through ReplyComment, and
 * onActivityResult patches the result into both the model and the row view that already exists.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.task.ShareListByFriendRequest;
import com.lanneren.photoshare.commen.CommentListAdapter;
import com.lanneren.photoshare.commen.LocalDbUtil;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.tabbar.CommentTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 好友分享
 *
 */
public class FriendShareActivity extends ListActivity implements View.OnClickListener {

	private PopupWindow popupWindow;

	/**
	 * Raw list of FeedItem. The first cached page replaces it and later pages are appended; it is
	 * cast to ArrayList when handed to the adapter.
	 */
	List feeds = new ArrayList();
	View footerView;
	String friendId;
	String friendName;
	/**
	 * Set by a footer click before a load thread starts and cleared by resetLoading, so a second
	 * click cannot start an overlapping load.
	 */
	boolean loading = false;
	/**
	 * Set once a cached page comes back short; after that, footer clicks no longer load.
	 */
	boolean noMoreFeeds;

	CommentListAdapter feedAdapter;

	Handler handler = new FriendShareHandler(this);
	private String realName;
	/**
	 * Written by loadFriendFeeds from request.execute(); only 0 counts as success there.
	 */
	int resultCode;
	Runnable refreshTask = new FeedRefreshRunnable(this);
	private TextView titleView;

	/**
	 * Rows read per cached page, and the threshold below which the cache counts as exhausted.
	 */
	public static int pageSize = 8;

	Runnable loadMoreTask = new FeedLoadedRunnable(this);

	/**
	 * Returns an empty list when the request fails or returns nothing, and then leaves the cache
	 * untouched. On success the returned range is reconciled with the cached rows.
	 */
	static List loadFriendFeeds(FriendShareActivity activity, String cursor) {
		List list = new ArrayList();
		ShareListByFriendRequest request = new ShareListByFriendRequest(activity.friendId, cursor, activity);
		activity.resultCode = request.execute();

		if (activity.resultCode == 0) {

			// Offset is local time minus server time, e.g. local 1000500 ms and server 1000000 ms
			// give 500.
			AppPrefs.setTimeOffset(new Date().getTime()
					- new Long(request.getDatetime()).longValue());
			AppPrefs.save();
			list = (List) request.getResult();

			if (list != null && list.size() > 0) {

				SQLiteDatabase database = DatabaseHelper.obtainWritable(activity);
				ShareDao feedDao = new ShareDao(database);
				CommentDao commentDao = new CommentDao(database);

				// The first item is taken as newest and the last as oldest, so the response is
				// read as newest-first. These two times bound the cache lookup.
				long oldest = ((FeedItem) list.get(list.size() - 1)).getTime();
				long newest = ((FeedItem) list.get(0)).getTime();
				// Maps each cached shareId of this friend within [oldest, newest] to its stored
				// like flag.
				HashMap readStates = feedDao.findShareIds(activity.friendName, oldest, newest);

				for (FeedItem item : (List<FeedItem>) list) {
					// A cached entry keeps its like flag and is updated in place. An unknown
					// shareId is inserted as a new row.
					Boolean read = (Boolean) readStates.get(item.getShareId());

					if (read != null) {
						item.setLiked(read.booleanValue());
						feedDao.updateShare(item);
					} else {
						feedDao.insertShare(item);
					}

					// Removing every matched id leaves only cached ids that the response no longer
					// contains.
					readStates.remove(item.getShareId());
				}

				// cached feeds in this range that the response no longer contains
				for (String shareId : (Set<String>) readStates.keySet()) {
					feedDao.deleteShare(shareId);
					commentDao.deleteByShareId(shareId);
				}

				DatabaseHelper.instance.close();
				return list;
			}
		}

		return list;
	}

	/**
	 * result 0 removes feeds[position] and refreshes the adapter. Results 1 and 2 only show a
	 * toast, and any other value does nothing.
	 */
	static void onDeleteResult(FriendShareActivity activity, int result, int position) {
		switch (result) {

		case 0:
			Toast.makeText(activity.getApplicationContext(), R.string.deletesuccess, Toast.LENGTH_SHORT)
					.show();
			activity.feeds.remove(position);
			activity.feedAdapter.notifyDataSetChanged();
			break;

		case 1:
			Toast.makeText(activity.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT)
					.show();
			break;

		case 2:
			Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	/**
	 * time 0 means a first page: the list replaces feeds. Any other time appends the page read
	 * from that time.
	 */
	static void showLocalFeeds(FriendShareActivity activity, long time) {
		ArrayList list = new ShareDao(DatabaseHelper.obtainWritable(activity)).listUserShares(
				activity.friendName, time, pageSize);

		if (time == 0L) {
			activity.feeds = list;
		} else {
			activity.feeds.addAll(list);
		}

		activity.feedAdapter.setItems((ArrayList) activity.feeds);
		// Position 1 matches the one-row offset that onActivityResult uses when it maps a feed
		// index to adapter item position + 1.
		activity.setSelection(1);
		DatabaseHelper.instance.close();

		// A page shorter than pageSize rows marks the cache as exhausted and swaps the footer image.
		// After that, footer clicks stop loading.
		if (list.size() < pageSize) {
			activity.noMoreFeeds = true;
			((ImageView) activity.footerView).setImageResource(R.drawable.nomorefeeds);
		}
	}

	/**
	 * Request code 0 is the case that onActivityResult handles, and position comes back in the
	 * result so the right row can be patched.
	 */
	static void openReplyComment(FriendShareActivity activity, String account,
			String realname, String shareId, int position) {
		Intent intent = new Intent(activity, ReplyComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putInt("position", position);
		bundle.putString("usrname", account);
		bundle.putString("commRealname", realname);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

	static void resetLoading(FriendShareActivity activity) {
		activity.loading = false;
	}

	/**
	 * Reloads on a new thread. It is also used for clicks on any row other than the footer.
	 */
	public final void loadFeeds() {
		new Thread(
				new RefreshFeedsTask(this)).start();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode) {
		
		case 0:
			if (resultCode == RESULT_OK) {
		
				String account = AppPrefs.getAccount();
				Bundle bundle = intent.getExtras();
				int position = bundle.getInt("position");
				
				// A position past the end of feeds, for example after the list shrank, is ignored.
				if (position <= feeds.size() - 1) {
					int retCode = bundle.getInt("retCode");
		
					String content = bundle.getString("content");
					
					int commentCount = ((FeedItem) feeds.get(position)).getCommentCount();
					String commRealname = bundle.getString("commRealname");
					
					String voiceId = bundle.getString("voiceId");
		
					// retCode 0 is success, 9 means the share no longer exists, and anything else
					// is a failure.
					if (retCode == 0) {
		
						Toast.makeText(this, R.string.commentsuccess, Toast.LENGTH_SHORT)
								.show();
					
						((FeedItem) feeds.get(position)).setCommentCount(commentCount + 1);
		
						ListView listView = getListView();
						// The adapter hands back row views, offset by one from the feeds index.
						View view = (View) listView.getAdapter().getItem(position + 1);
						TextView textView = (TextView) view
								.findViewById(R.id.trends_seeallcomm);
						LinearLayout commentsLayout = (LinearLayout) view
								.findViewById(R.id.comments);
		
						CommentTextView commentTextView = new CommentTextView(this);
						commentTextView.setLeftText(commRealname);
						commentTextView.setRightText(content);
						
						if(!TextUtils.isEmpty(voiceId)){
							commentTextView.refreshLayout(true);
						}else{
							commentTextView.refreshLayout(false);
						}
						
						commentTextView.findViewById(R.id.ctvll)
								.setOnClickListener(
										new ReplyCommentClickListener(this, account, commRealname,
												position));
						
						commentTextView.findViewById(R.id.voice_btn).setOnClickListener(new NoOpClickListener(this));
		
						// Keeps at most five comment views: with five present, the oldest at index
						// 0 is dropped, so the count stays at five after the add.
						if (commentsLayout.getChildCount() >= 5) {
							commentsLayout.removeViewAt(0);
						}
		
						commentsLayout
								.addView(
										commentTextView,
										new android.view.ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));			
						
						textView.setText(getString(
										R.string.str_seeallcomm,
										new Object[] { Integer .valueOf(((FeedItem) feeds
														.get(position)).getCommentCount()) }));
						
						Comment comment = new Comment();
						ArrayList comments = ((FeedItem) feeds
								.get(position)).getComments();
						
						comment.setContent(content);
						comment.setAccount(account);
						comment.setRealname(commRealname);
						comment.setVoiceId(voiceId);
						// In the model the new comment goes first, while in the row view it was
						// appended last.
						comments.add(0, comment);
					} else if (retCode == 9) {
		
						Toast.makeText(this, R.string.itemdeleted, Toast.LENGTH_SHORT)
								.show();
					
						// The share is gone, so its cached record and its row are both removed.
						String shareId = ((FeedItem) feeds.get(position)).getShareId();
						LocalDbUtil.deleteRecord(getApplicationContext(),shareId);
		
						feeds.remove(position);
		
						feedAdapter.setItems((ArrayList) feeds);
						setSelection(1);
					} else {
		
						Toast.makeText(this, R.string.commentfail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	public void onClick(View view) {
		
		switch(view.getId()) {

		// Only the cancel button is handled; it closes the popup when it is showing.
		case R.id.trendsitemcancel:
			if (popupWindow != null && popupWindow.isShowing()) {
		
				popupWindow.dismiss();
			}
		
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		// It must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.friendfeeds);

		Intent intent = getIntent();
		Bundle bundle1 = intent.getExtras();

		// The launching intent must carry friend_id, friend_name and realname extras.
		friendId = bundle1.getString("friend_id");
		friendName = bundle1.getString("friend_name");
		realName = bundle1.getString("realname");

		footerView = getLayoutInflater().inflate(R.layout.trendsfooterview,
				null);

		titleView = (TextView) findViewById(R.id.trends_title_text);
		titleView.setText(realName);
		titleView.setVisibility(View.VISIBLE);

		findViewById(R.id.trends_titlebtns).setVisibility(View.GONE);

		((PullToRefreshListView) getListView())
				.setOnRefreshListener(new FriendShareRefreshCallback(this));

		// The footer is added before setListAdapter, which older Android versions require for
		// addFooterView.
		getListView().addFooterView(footerView);
		feedAdapter = new CommentListAdapter(this, getListView(), handler,
				"photo");

		setListAdapter(feedAdapter);
		((PullToRefreshListView) getListView()).startRefresh();

		AppPrefs.init(getApplicationContext());
	}

	protected void onDestroy() {
		
		super.onDestroy();
		// Frees the adapter's image loader bitmaps when the screen goes away.
		feedAdapter.imageLoader.releaseAll();
	}

	protected void onListItemClick(ListView listview, View view, int position, long id) {
		
		super.onListItemClick(listview, view, position, id);
		
		if (view == footerView) {
		
			// The footer loads only while more pages may exist and something is already shown.
			if (!noMoreFeeds && feeds.size() != 0) {
		
				if (!loading) {
		
					loading = true;
					((ImageView) footerView).setImageResource(R.drawable.loadingicon);
		
					new Thread(new LoadMoreFeedsTask(this,position)).start();
				}
			}
		} else {
		
			loadFeeds();
		}

	}
}
