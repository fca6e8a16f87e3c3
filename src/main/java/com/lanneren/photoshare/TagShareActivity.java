/*
 * Lists the shares under one tag in a pull-to-refresh list, each row with its latest comments
 * drawn by CommentListAdapter. Loading runs on worker threads: refreshShares reloads, and tapping
 * the footer loads more. loadShares runs the tag request and records resultCode and hasMore on the
 * activity. Replies open ReplyComment with request code 0. onActivityResult then updates the
 * FeedItem and its row in place from the returned extras.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.commen.CommentListAdapter;
import com.lanneren.photoshare.commen.LocalDbUtil;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.TagShareListTask;
import com.lanneren.tabbar.CommentTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TagShareActivity extends ListActivity implements View.OnClickListener {
	public static int maxVisibleComments = 8;
	
	// loading more
	boolean loadingMore = false;
	/**
	 * Set by each successful loadShares; the footer loads more only while it is true.
	 */
	boolean hasMore;
	Handler shareHandler = new ShareHandler(this);
	List shares = new ArrayList();
	CommentListAdapter shareAdapter;
	int voicePlayState = 2;
	
	// tag
	String tagName;
	private TextView titleView;
	
	// footer view
	View footerView;
	/**
	 * Result of the last TagShareListTask.execute; 0 means success.
	 */
	int resultCode;
	private PopupWindow commentPopup;

	// requests the shares of the tag; stores the result code and whether more shares exist
	static List loadShares(TagShareActivity activity, String datetime) {
		List list = new ArrayList();
		// execute returns the result code directly, so this blocks the caller until the request
		// ends. On a nonzero code an empty list is returned and hasMore keeps its old value.
		TagShareListTask request = new TagShareListTask(activity.tagName, datetime, activity);
		activity.resultCode = request.execute();
		if (activity.resultCode == 0) {
			// Stores local time minus the request's datetime as the time offset: a local 1000500
			// against 1000000 gives 500.
			AppPrefs.setTimeOffset(new Date().getTime() - new Long(request.getDatetime()).longValue());
			AppPrefs.commit();
			activity.hasMore = request.hasMore();
			list = (List) request.getResult();
		}
		return list;
	}

	static void openReplyComment(TagShareActivity activity, String userName, String commRealname, String shareId, int position) {
		// Starts ReplyComment for a result with request code 0, passing the share id, list
		// position, user name and commenter name; onActivityResult reads the position back.
		Intent intent = new Intent(activity, ReplyComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putInt("position", position);
		bundle.putString("usrname", userName);
		bundle.putString("commRealname", commRealname);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

	static void finishLoadingMore(TagShareActivity activity) {
		activity.loadingMore = false;
	}
	
	public final void refreshShares() {
		new Thread(new RefreshSharesTask(this)).start();
	}

	protected final void handleCommentResult(int resultCode, int position) {
		// Code 0 removes the share at position and redraws the list; codes 1 and 2 only show a
		// message; other codes do nothing.
		if (resultCode == 0) {
			Toast.makeText(getApplicationContext(),
					R.string.deletesuccess, Toast.LENGTH_SHORT)
					.show();

			shares.remove(position);
			shareAdapter.notifyDataSetChanged();
		} else if (resultCode == 1) {
			Toast.makeText(getApplicationContext(),
					R.string.login_resp_toast2, Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode == 2) {
			Toast.makeText(getApplicationContext(),
					R.string.returncode_mean1, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// user has input the comment
		case 0:
			if (resultCode == RESULT_OK) {
				String userName = AppPrefs.getAccount();
				Bundle bundle = intent.getExtras();
				int position = bundle.getInt("position");

				// Ignores a position that no longer indexes shares.
				if (position <= this.shares.size() - 1) {
					int retCode = bundle.getInt("retCode");
					String content = bundle.getString("content");
					String commRealname = bundle.getString("commRealname");
					String voiceId = bundle.getString("voiceId");
					int commCount           = ((FeedItem) this.shares.get(position)).getCommentCount();
					// retCode 0 adds the comment, 9 means the share is gone and removes it
					// locally, and any other code reports failure.
					if (retCode == 0) {
						// add a comment
						Toast.makeText(this, R.string.commentsuccess,
								Toast.LENGTH_SHORT).show();
						((FeedItem) this.shares.get(position)).setCommentCount(commCount+1);
						// update the UI of the list item.
						View view = (View)getListView().getAdapter().getItem(position+1);
						// The row view is taken from the list's adapter at position + 1, one past
						// the share's index in shares.
						TextView seeAllView = (TextView)view.findViewById(R.id.trends_seeallcomm);
						LinearLayout comments = (LinearLayout)view.findViewById(R.id.comments);
						CommentTextView commentView = new CommentTextView(this);
						commentView.setLeftText(commRealname);
						commentView.setRightText(content);
						// An empty voice id lays out a text-only comment; otherwise the voice
						// layout is used.
						if(TextUtils.isEmpty(voiceId)){
							commentView.refreshLayout(false);
						}else{
							commentView.refreshLayout(true);
						}
						commentView.findViewById(R.id.ctvll).setOnClickListener(new TagShareReplyClickListener(this, userName, commRealname, position));
						commentView.findViewById(R.id.voice_btn).setOnClickListener(new TagShareVoiceClickListener(this, voiceId));
						// With five comments shown, the first is removed before the new one is
						// appended, so the box stays at five.
						if(comments.getChildCount() >= 5){
							comments.removeViewAt(0);
						}
						comments.addView(commentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						seeAllView.setText(getString(R.string.str_seeallcomm, ((FeedItem) this.shares.get(position)).getCommentCount()));
						// ArrayList in memory
						Comment sComment = new Comment();
						// The new comment goes to index 0 of the share's in-memory comment list.
						ArrayList comment = ((FeedItem) this.shares.get(position)).getComments();
						sComment.setContent(content);
						sComment.setUserName(userName);
						sComment.setRealName(commRealname);
						sComment.setVoiceId(voiceId);
						comment.add(0, sComment);
					} else if (retCode == 9) {
						Toast.makeText(this, R.string.itemdeleted,
								Toast.LENGTH_SHORT).show();
						String shareId = ((FeedItem) this.shares
								.get(position)).getShareId();
						// Drops the share from the local database by its share id before removing
						// it from the list.
						LocalDbUtil.deleteRecord(getApplicationContext(), shareId);
						this.shares.remove(position);
						this.shareAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(this, R.string.commentfail,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.trendsitemcancel:
			// Dismisses the comment popup only when it exists and is showing.
			if (this.commentPopup != null && this.commentPopup.isShowing()) {
				this.commentPopup.dismiss();
			}
			break;
		default:break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendfeeds);

		Bundle extra = getIntent().getExtras();
		this.tagName = extra.getString("tagName");
		
		this.footerView = getLayoutInflater().inflate(R.layout.trendsfooterview, null);
		titleView = (TextView) findViewById(R.id.trends_title_text);
		titleView.setText(tagName);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.trends_titlebtns).setVisibility(View.GONE);
		// The footer is added before setListAdapter, which list views on older Android versions
		// require.
		getListView().addFooterView(this.footerView);
		((PullToRefreshListView) getListView())
				.setOnRefreshListener(new ShareRefreshListener(this));
		this.shareAdapter = new CommentListAdapter(this, getListView(), this.shareHandler, "photo");
		this.setListAdapter(shareAdapter);
		((PullToRefreshListView) getListView()).startRefresh();		

		AppPrefs.init(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the images loaded by the adapter's image loader.
		this.shareAdapter.imageLoader.releaseAll();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The footer loads more only when the last load reported more shares, the list is not
		// empty and no load is running; its image then becomes the loading icon. A tap on any
		// other row starts a full refresh.
		if (v == this.footerView) {
			if ((this.hasMore) && (this.shares.size() != 0) && (this.loadingMore == false)) {
				this.loadingMore = true;
				((ImageView) this.footerView)
						.setImageResource(R.drawable.loadingicon);
				new Thread(new LoadMoreSharesTask(this, position)).start();
			}
		} else {
			refreshShares();
		}
	}
}
