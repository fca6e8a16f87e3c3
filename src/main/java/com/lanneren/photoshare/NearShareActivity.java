/*
 * onCreate reads the coordinates, adds a footer row and sets NearShareCallback on the pull list,
 * then starts the first refresh. A refresh runs LoadNearSharesTask on a new thread. getResult then
 * fetches the shares and stores errorCode and hasMore. A footer tap runs LoadMoreNearSharesTask,
 * and loadingMore stops a second one until finishLoadingMore clears it. Replies go through
 * ReplyComment with request code 0, and onActivityResult updates the row and items. items, adapter
 * and handler are shared with those tasks and listeners.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.commen.CommentListAdapter;
import com.lanneren.photoshare.commen.LocalDbUtil;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.tabbar.CommentTextView;
import com.lanneren.task.NearbyShareListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the shares near a place (extras "latitude" and "longitude"), with pull-to-refresh and a
 * footer row that loads more.
 */
public class NearShareActivity extends ListActivity {
	// loading more
	boolean loadingMore = false;
	/**
	 * Set by getResult on each successful load. onListItemClick starts a load-more only while it
	 * is true.
	 */
	boolean hasMore;
	/**
	 * NearShareHandler bound to this activity, created with it and also handed to
	 * CommentListAdapter.
	 */
	Handler handler = new NearShareHandler(this);
	/**
	 * The shares behind the list. The reply and delete paths index into it by position, and the
	 * adapter is notified after each removal.
	 */
	List<FeedItem> items = new ArrayList<FeedItem>();
	CommentListAdapter adapter;
	/** voice play toggle of AudioPlayClickListener: 1 playing, 2 stopped */
	int voicePlayState = 2;

	/**
	 * Taken from the launching intent in onCreate; a missing extra gives 0.
	 */
	double latitude;
	double longitude;

	// footer view
	View footerView;
	/**
	 * Code of the last request; 0 means success, and only then are hasMore and the time offset
	 * updated.
	 */
	int errorCode;

	// requests the shares near the place; stores the result code and whether more shares exist
	List<FeedItem> getResult(String since) {
		// Stays empty when the request fails, so callers always get a list, never null.
		List<FeedItem> list = new ArrayList<FeedItem>();
		NearbyShareListRequest request = new NearbyShareListRequest(latitude, longitude, since, this);
		// execute returns the code directly, so this call waits for the request; refresh and the
		// footer load both run it on a new thread.
		errorCode = request.execute();
		if (errorCode == 0) {
			// Offset is local time minus server time.
			AppPrefs.setTimeOffset(new Date().getTime() - new Long(request.getDatetime()).longValue());
			// Saved at once. For example, local 1,000,500 ms against server 1,000,000 ms stores
			// 500.
			AppPrefs.save();
			hasMore = request.hasMore();
			list = (List<FeedItem>) request.getResult();
		}
		return list;
	}

	public final void refresh() {
		// Runs LoadNearSharesTask on a fresh thread so the blocking request stays off the UI
		// thread.
		new Thread(new LoadNearSharesTask(this)).start();
	}

	final void finishLoadingMore() {
		// Clears the guard set in onListItemClick so the footer can start the next load.
		loadingMore = false;
	}

	/**
	 * Request code 0 matches the case handled in onActivityResult. The position comes back in the
	 * result bundle.
	 */
	final void openReplyComment(String userName, String commRealname, String shareId, int position) {
		Intent intent = new Intent(this, ReplyComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putInt("position", position);
		bundle.putString("usrname", userName);
		bundle.putString("commRealname", commRealname);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Result of deleting a share: code 0 removes the share at position.
	 */
	final void showResult(int resultCode, int position) {
		if (resultCode == 0) {
			Toast.makeText(getApplicationContext(), R.string.deletesuccess, Toast.LENGTH_SHORT).show();
			// position indexes items directly, with no header offset, and must be in range or
			// remove throws. Codes 1 and 2 only show a toast; other codes are silent.
			items.remove(position);
			adapter.notifyDataSetChanged();
		} else if (resultCode == 1) {
			Toast.makeText(getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
		} else if (resultCode == 2) {
			Toast.makeText(getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// user has input the comment
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String userName = AppPrefs.getAccount();
			Bundle bundle = intent.getExtras();
			int position = bundle.getInt("position");
			// The list may have shrunk while the reply screen was open.
			if (position > items.size() - 1) {
				// For example, with 3 items a returned position of 3 is dropped.
				return;
			}
			// retCode 0 adds the comment, 9 means the share was deleted and it is removed locally,
			// and any other value shows a failure toast.
			int retCode = bundle.getInt("retCode");
			String content = bundle.getString("content");
			String commRealname = bundle.getString("commRealname");
			String voiceId = bundle.getString("voiceId");
			FeedItem item = items.get(position);
			if (retCode == 0) {
				Toast.makeText(this, R.string.commentsuccess, Toast.LENGTH_SHORT).show();
				item.setCommentCount(item.getCommentCount() + 1);
				// update the UI of the list item, one row below the header.
				View view = (View) getListView().getAdapter().getItem(position + 1);
				// The row's own views are looked up so the change shows without reloading the
				// list.
				TextView seeAllView = (TextView) view.findViewById(R.id.trends_seeallcomm);
				LinearLayout comments = (LinearLayout) view.findViewById(R.id.comments);
				CommentTextView commentView = new CommentTextView(this);
				commentView.setLeftText(commRealname);
				commentView.setRightText(content);
				commentView.refreshLayout(!TextUtils.isEmpty(voiceId));
				// refreshLayout gets true only when voiceId is non-empty. The reply listener is
				// bound to this same position.
				commentView.findViewById(R.id.ctvll).setOnClickListener(new NearShareReplyClickListener(this, userName, commRealname, position));
				commentView.findViewById(R.id.voice_btn).setOnClickListener(new AudioPlayClickListener(this, voiceId));
				// At most 5 comment views are kept.
				if (comments.getChildCount() >= 5) {
					comments.removeViewAt(0);
				}
				comments.addView(commentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Uses the count after the increment; for example, 3 comments become 4 and the
				// label shows 4.
				seeAllView.setText(getString(R.string.str_seeallcomm, item.getCommentCount()));
				// The new comment goes first in the model list.
				Comment comment = new Comment();
				comment.setContent(content);
				comment.setUserName(userName);
				comment.setRealName(commRealname);
				comment.setVoiceId(voiceId);
				item.getComments().add(0, comment);
			} else if (retCode == 9) {
				Toast.makeText(this, R.string.itemdeleted, Toast.LENGTH_SHORT).show();
				// Runs before items.remove, while item still gives the share id.
				LocalDbUtil.deleteRecord(getApplicationContext(), item.getShareId());
				items.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, R.string.commentfail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendfeeds);
		// Prefs are initialised before the load thread reads or saves them in getResult.
		AppPrefs.init(getApplicationContext());

		// Missing extras give 0 for both coordinates.
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);

		// Inflated with no parent. onListItemClick compares clicked views with it and casts it to
		// ImageView, so the layout root must be an ImageView.
		footerView = getLayoutInflater().inflate(R.layout.trendsfooterview, null);
		TextView titleView = (TextView) findViewById(R.id.trends_title_text);
		titleView.setText(R.string.nearshare_title);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.trends_titlebtns).setVisibility(View.GONE);
		// The footer is added before setListAdapter.
		getListView().addFooterView(footerView);
		((PullToRefreshListView) getListView()).setOnRefreshListener(new NearShareCallback(this));
		adapter = new CommentListAdapter(this, getListView(), handler, "near");
		// The adapter is in place before startRefresh fires the callback, so the first load runs
		// the same way a pull does.
		setListAdapter(adapter);
		((PullToRefreshListView) getListView()).startRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the images held by the adapter's loader when the activity is destroyed.
		adapter.imageLoader.releaseAll();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A footer tap loads more only when more exist, the list is non-empty and no load is
		// running; tapping any other row refreshes the whole list.
		if (v == footerView) {
			if (hasMore && items.size() != 0 && !loadingMore) {
				loadingMore = true;
				((ImageView) footerView).setImageResource(R.drawable.loadingicon);
				// loadingMore stays true until finishLoadingMore, so further footer taps do
				// nothing meanwhile.
				new Thread(new LoadMoreNearSharesTask(this, position)).start();
			}
		} else {
			refresh();
		}
	}
}
