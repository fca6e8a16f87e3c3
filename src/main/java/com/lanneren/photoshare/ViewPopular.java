/*
 * An Android screen that shows one share at a time, stepping through a list of share ids passed in
 * its launch intent, with comment, like and a pop-up of more options. Each move updates the static
 * currentIndex, then refreshes the title, rebuilds the pop-up, rebinds the buttons and calls
 * loadCurrentShare. That method either fills the views at once from shareCache or starts a
 * LoadShareRunnable thread. It also starts prefetch threads for the neighbouring ids, which share
 * the same concurrent map. populateDetails rebuilds every detail view from currentShare and
 * collapses empty sections to a 1 px height. Comment results come back through onActivityResult
 * and update the count and rows in place.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.tabbar.CommentTextView;
import com.lanneren.util.DateHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ViewPopular extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private TextView titleText;
	/**
	 * Static, so the value is shared by every instance of this activity. onCreate sets it from the
	 * "PopularPosition" extra, and onClick keeps it within 0..itemCount-1, which loadCurrentShare
	 * relies on when indexing shareIds.
	 */
	static int currentIndex;
	private ImageView forwardButton, backButton;
	private DisplayMetrics displayMetrics;

	private Button commentButton, likeButton, moreOptionButton;

	protected int startX;
	protected int startY;
	protected int distance;

	/**
	 * AddComment and ReplyComment both use this request code, so onActivityResult handles new
	 * comments and replies the same way.
	 */
	private final int ADD_COMMENT = 1;
	/**
	 * Set by loadCurrentShare from shareIds. The comment, like and delete actions use it, so it
	 * always names the share at currentIndex, even before that share has loaded.
	 */
	String currentShareId;
	/**
	 * initMoreOptionPopup replaces it on every move. onClick reads the option buttons from
	 * moreOptionView, so these two fields must be set together.
	 */
	PopupWindow moreOptionPopup;
	/** result codes of the share load, the delete and the like request */
	int loadResult, deleteResult, likeResult;
	private View moreOptionView;
	/**
	 * Holds Strings from the "shareIDs" extra. Their order sets the back/forward order, and its
	 * size becomes itemCount.
	 */
	private ArrayList shareIds;
	int itemCount;
	/**
	 * Null until a share is found in the cache or loaded. populateDetails and onActivityResult
	 * dereference it without a check.
	 */
	FeedItem currentShare = null;

	/**
	 * Created while the activity is built on the main thread, so it is bound to the main looper.
	 * Runnables holding this activity can post UI work through it.
	 */
	protected Handler handler = new Handler();

	/**
	 * Maps share id to FeedItem. A concurrent map is used because the prefetch threads fill it
	 * while the UI thread reads it. onCreate creates it empty with itemCount as the initial
	 * capacity.
	 */
	ConcurrentMap shareCache = null;

	/**
	 * Its bitmaps are recycled in onDestroy.
	 */
	ImageLoader imageLoader = new ImageLoader();

	private Display display;

	private float screenWidth = 0;
	private float density;
	/**
	 * A per-line budget in characters for the tag rows, not in pixels. onCreate derives it from
	 * the screen width.
	 */
	private int maxLineLength;
	/**
	 * Counts the characters of the tags already placed on the current tag row. It is reset
	 * whenever a row is added to the layout.
	 */
	private StringBuffer lineBuffer = new StringBuffer();

	int voicePlayState = 2;
	
	Runnable reloadTask = new ViewPopularStateTask(this);

	/**
	 * Hidden sections keep a 1 px height instead of disappearing. The params object is changed in
	 * place and returned, and callers still pass it to setLayoutParams so the change takes effect.
	 */
	private static RelativeLayout.LayoutParams setLayoutHeight(
			RelativeLayout.LayoutParams layout, boolean needDisplay) {
		if (needDisplay) {
			layout.height = LayoutParams.WRAP_CONTENT;
		} else {
			layout.height = 1;
		}
		return layout;
	}

	// helpers used by the listeners and loaders of this screen
	static RelativeLayout.LayoutParams layoutParamsOf(View view) {
		// Expects the view's parent to be a RelativeLayout. Any other parent makes this cast throw
		// ClassCastException.
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	static RelativeLayout.LayoutParams adjustLayoutParams(
			RelativeLayout.LayoutParams layout) {
		// Always restores WRAP_CONTENT height, undoing a 1 px collapse made by setLayoutHeight.
		return setLayoutHeight(layout, true);
	}

	/**
	 * The result comes back under ADD_COMMENT, so onActivityResult reads the retCode, content,
	 * commRealname and voiceId extras from ReplyComment just as it does for AddComment.
	 */
	void replyComment(String userAccount, String realName,
			String shareId) {
		Intent intent = new Intent(this, ReplyComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putString("usrname", userAccount);
		bundle.putString("commRealname", realName);
		intent.putExtras(bundle);
		startActivityForResult(intent, ADD_COMMENT);
	}

	ImageView getLikeIcon() {
		// Looks the view up on every call instead of caching it, so it returns null before
		// setContentView has run.
		return (ImageView) findViewById(R.id.detail_likeicon);
	}

	TextView getLikeDesc() {
		return (TextView) findViewById(R.id.detail_likedesc);
	}

	// used for pre-loading method
	private void prefetchShare(String shareId) {
		// Only an id with no cache entry starts a loader, and each miss gets its own new thread.
		if (shareCache.get(shareId) == null) {
			Thread prefetch = new Thread(new LoadCachedShareRunnable(this,
					shareId));
			prefetch.start();
		}
	}

	private boolean canFitWord(StringBuffer builder, String word) {
		// The test is strict and ignores separators between tags. With maxLineLength 49 and 40
		// characters already placed, a 9-letter word fails (9 > 9 is false) but an 8-letter word
		// fits.
		return maxLineLength - builder.length() > word.length();
	}

	final void updateTitle() {
		// Shows a 1-based position, so currentIndex 0 with 12 items reads "1/12".
		titleText.setText((currentIndex + 1) + "/" + itemCount);
	}

	private void initMoreOptionPopup() {
		// Each call inflates a fresh option view and pop-up, so the listeners and visibility set
		// for an earlier share do not carry over.
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// generate OPTION POP pane
		moreOptionView = layoutInflater.inflate(R.layout.itemmoreoption, null);
		moreOptionPopup = new PopupWindow(moreOptionView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 默认设置
																		// 设置为全屏
	}

	// find the action buttons and register their click listeners
	private void bindButtons() {
		commentButton = (Button) findViewById(R.id.photoview_commentBtn);
		likeButton = (Button) findViewById(R.id.photoview_likeBtn);
		moreOptionButton = (Button) findViewById(R.id.photoview_moreOptionBtn);

		commentButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		moreOptionButton.setOnClickListener(this);
	}

	/**
	 * Returns true only when the share was cached and the views were filled here. False means a
	 * loader thread was started and the views are filled later.
	 */
	final boolean loadCurrentShare() {
		boolean loaded = false;
		// Throws IndexOutOfBoundsException if currentIndex is outside shareIds.
		currentShareId = (String) shareIds.get(currentIndex);
		currentShare = (FeedItem) shareCache.get(currentShareId);
		
		if (currentShare != null) {
			// Populate UI with cached Share.
			populateDetails();
			loaded = true;
		} else {
			// Load the Share.
			Thread loader = new Thread(new LoadShareRunnable(this));
			loader.start();
		}

		// Prefetch the next and previous Shares.
		if (currentIndex + 1 < itemCount) {
			prefetchShare((String) shareIds.get(currentIndex + 1));
		}
		if (currentIndex > 0) {
			prefetchShare((String) shareIds.get(currentIndex - 1));
		}
		return loaded;
	}

	/**
	 * Must run on the UI thread with currentShare set. It removes the old tag and comment rows
	 * before adding new ones, so repeated calls for different shares do not pile up views.
	 */
	final void populateDetails() {

		TextView detail_friend_name = (TextView) findViewById(R.id.detail_friend_name);
		TextView detail_date = (TextView) findViewById(R.id.detail_date);
		TextView detail_location = (TextView) findViewById(R.id.detail_location);
		ImageView detail_go_map_btn = (ImageView) findViewById(R.id.detail_go_map_btn);
		TextView detail_description = (TextView) findViewById(R.id.detail_description);
		ImageView detail_likeicon = (ImageView) findViewById(R.id.detail_likeicon);
		TextView detail_likedesc = (TextView) findViewById(R.id.detail_likedesc);
		ImageView detail_chaticon = (ImageView) findViewById(R.id.detail_chaticon);
		LinearLayout commentsgroup = (LinearLayout) findViewById(R.id.commentsgroup);
		TextView detail_way = (TextView) findViewById(R.id.detail_way);
		ImageView detail_tagicon = (ImageView) findViewById(R.id.detail_tagicon);
		LinearLayout detail_tagdesc = (LinearLayout) findViewById(R.id.detail_tagdesc);
		TextView detail_seeallcomm = (TextView) findViewById(R.id.detail_seeallcomm);

		LinearLayout topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
		TextView topicTitle = (TextView) findViewById(R.id.topic_title);

		String time = DateHelper.formatRelative(getApplicationContext(),
				currentShare.getCreateTime());
		String location = currentShare.getLocation();
		String description = currentShare.getDescription();

		boolean hasLikeSelf = currentShare.isLikedBySelf();
		int likeDesccount = currentShare.getLikeCount();
		int commCount = currentShare.getCommentCount();
		String friendPhoto = currentShare.getUserPhoto();
		String sharePhoto = currentShare.getPhoto();
		String from = currentShare.getSource();
		String tag = currentShare.getTags();
		
		// A verify level above 0 puts the badge on the right of the name. Otherwise the drawable
		// is cleared, because the same view shows each share in turn.
		if(currentShare.getVerifyLevel()>0){
			detail_friend_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vlog, 0);
		}else{
			detail_friend_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	

		RelativeLayout.LayoutParams detail_way_param = (RelativeLayout.LayoutParams) detail_way
				.getLayoutParams();
		if (!TextUtils.isEmpty(from)) {
			detail_way.setText(this.getString(R.string.str_from) + " " + from);
			detail_way_param = setLayoutHeight(detail_way_param, true);
		} else {
			detail_way.setText(null);
			detail_way_param = setLayoutHeight(detail_way_param, false);
		}
		detail_way.setLayoutParams(detail_way_param);

		/* show hashtag */
		if (currentShare.getTopic() != null && currentShare.getTopic().trim().length() > 0) {
			topicLayout.setVisibility(View.VISIBLE);
			topicTitle.setText(currentShare.getTopic());
			topicTitle.setOnClickListener(new TagPageClickListener(this));
		} else {
			topicLayout.setVisibility(View.GONE);
		}

		/* sample TAGS */
		RelativeLayout.LayoutParams detail_tagicon_param = (RelativeLayout.LayoutParams) detail_tagicon
				.getLayoutParams();
		RelativeLayout.LayoutParams detail_tagdesc_param = (RelativeLayout.LayoutParams) detail_tagdesc
				.getLayoutParams();

		RelativeLayout.LayoutParams detail_likeicon_param = (RelativeLayout.LayoutParams) detail_likeicon
				.getLayoutParams();
		RelativeLayout.LayoutParams detail_likedesc_param = (RelativeLayout.LayoutParams) detail_likedesc
				.getLayoutParams();

		// Old tag rows are removed first, even when the new share has no tags.
		detail_tagdesc.removeAllViews();
		if (!TextUtils.isEmpty(tag)) {
			detail_tagicon_param = setLayoutHeight(detail_tagicon_param, true);
			detail_tagdesc_param = setLayoutHeight(detail_tagdesc_param, true);

			detail_tagicon.setImageResource(R.drawable.descripsionicon);

			// Consecutive spaces produce empty words, and each of those still gets a tag view.
			String[] words = tag.split(" ");
			LinearLayout sublayout = null;
			for (int i = 0; i < words.length; i++) {
				String word = words[i];
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pm.leftMargin = 50;
				pm.rightMargin = 50;

				// Padding is converted from dp to px by truncation. At density 2.0 this gives top
				// 1, bottom 3, and 20 on each side.
				int padding_top = (int) (density * 0.5f);
				int padding_bottom = (int) (density * 1.5f);

				int padding_left = (int) (density * 10f);
				int padding_right = (int) (density * 10f);

				TextView textView = new TextView(this);
				textView.setPadding(padding_left, padding_top, padding_right,
						padding_bottom);
				textView.setTextSize(14);
				textView.setTextColor(getResources().getColor(R.color.blue));

				textView.setBackgroundResource(R.drawable.commentitemselector);
				textView.setOnClickListener(new TagShareClickListener(this,
						word));
				textView.setText(word);
				textView.setEnabled(true);

				textView.getWidth();

				// wrap the tags into lines that fit the screen width
				if (sublayout == null) {
					sublayout = new LinearLayout(this);
					sublayout.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					sublayout.setGravity(Gravity.LEFT);

					// When a word does not fit even on an empty row, it is skipped and no view is
					// added for it.
					if (canFitWord(lineBuffer, words[i])) {
						lineBuffer.append(words[i]);
						sublayout.addView(textView);
					}

					// A new row that holds the last word is added at once, and the buffer is
					// cleared for the next share.
					if (i == words.length - 1) {
						detail_tagdesc.addView(sublayout);
						lineBuffer = new StringBuffer();
					}
				} else {
					if (canFitWord(lineBuffer, words[i])) {
						lineBuffer.append(words[i]);
						sublayout.addView(textView);

						if (i == words.length - 1) {
							detail_tagdesc.addView(sublayout);
							lineBuffer = new StringBuffer();
						}
					} else {
						// The full row is closed and the buffer cleared, and i-- retries the same
						// word on a fresh row. With a budget of 10 and the words abcd, efgh, ij:
						// after abcd the count is 4, efgh fits (6 > 4) and brings it to 8, then ij
						// fails (2 > 2 is false) and moves to a new row. The retry always takes
						// the sublayout == null branch, which moves on to the next word.
						detail_tagdesc.addView(sublayout);
						lineBuffer = new StringBuffer();
						sublayout = null;
						i--;
					}
				}
			}

		} else {
			detail_tagicon_param = setLayoutHeight(detail_tagicon_param, false);
			detail_tagdesc_param = setLayoutHeight(detail_tagdesc_param, false);

			detail_tagicon.setImageDrawable(null);
		}
		detail_tagicon.setLayoutParams(detail_tagicon_param);
		detail_tagdesc.setLayoutParams(detail_tagdesc_param);

		/* show ITEM */
		detail_friend_name.setText(currentShare.getRealName());
		detail_date.setText(time);

		// The location drawable, nearby listener and map button appear only when a location is
		// present. Otherwise all three are cleared.
		if (!TextUtils.isEmpty(location)) {
			detail_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locationiconselector,0,0,0);
			detail_location.setText(location);
			detail_location.setOnClickListener(new NearShareClickListener(this));
			
			detail_go_map_btn.setVisibility(View.VISIBLE);
			detail_go_map_btn.setOnClickListener(new ShowMapClickListener(this));
		} else {
			detail_location.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			detail_location.setText("");
			detail_go_map_btn.setVisibility(View.GONE);
		}

		// Once the current user has liked the share, the like button stays disabled.
		if (hasLikeSelf) {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressed, 0, 0, 0);
			likeButton.setEnabled(false);
		} else {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
			likeButton.setEnabled(true);
		}

		if (likeDesccount != 0) {

			detail_likeicon_param = setLayoutHeight(detail_likeicon_param, true);
			detail_likedesc_param = setLayoutHeight(detail_likedesc_param, true);

			detail_likeicon.setImageResource(R.drawable.likebtn);
			detail_likedesc.setText(getString(R.string.likecountdesc,
					likeDesccount));
		} else {
			detail_likeicon_param = setLayoutHeight(detail_likeicon_param,
					false);
			detail_likedesc_param = setLayoutHeight(detail_likedesc_param,
					false);

			detail_likeicon.setImageDrawable(null);
			detail_likedesc.setText(null);
		}

		detail_likeicon.setLayoutParams(detail_likeicon_param);
		detail_likedesc.setLayoutParams(detail_likedesc_param);

		RelativeLayout.LayoutParams detail_description_param = (RelativeLayout.LayoutParams) detail_description
				.getLayoutParams();
		if (!TextUtils.isEmpty(description)) {
			detail_description_param = setLayoutHeight(
					detail_description_param, true);
		} else {
			detail_description_param = setLayoutHeight(
					detail_description_param, false);
		}

		detail_description.setLayoutParams(detail_description_param);
		detail_description.setText(description);

		// add comment

		RelativeLayout.LayoutParams detail_seeallcomm_param = (RelativeLayout.LayoutParams) detail_seeallcomm.getLayoutParams();
		
		commentsgroup.removeAllViews();
		// Shows at most five comments, walking the list backwards from index min(5, size)-1 to 0.
		// With 8 comments the rows added are those at indices 4, 3, 2, 1 and 0. The "see all"
		// label still reflects commCount.
		if (commCount > 0) {
			detail_chaticon.setImageResource(R.drawable.chaticon);

			ArrayList list = currentShare.getComments();
			int el = 5;
			int count = list.size();
			if (el > count) {
				el = count;
			}
			for (; el > 0; el--) {

				Comment comment = (Comment) list.get(el - 1);
				CommentTextView show = new CommentTextView(
						getApplicationContext());

				String commentUserAccount = comment.getAccount();
				String commentUserRealName = comment.getRealName();
				String commentText = comment.getContent();
				String voice = comment.getVoiceId();

				show.setLeftText(commentUserRealName);
				show.setRightText(commentText);

				// An empty voice id gives the text-only layout, and any other value adds the voice
				// button.
				if (TextUtils.isEmpty(voice)) {
					show.refreshLayout(false);
				} else {
					show.refreshLayout(true);
				}

				// Tapping a row starts a reply to that comment's author. The voice button gets
				// that comment's voice id.
				show.findViewById(R.id.ctvll).setOnClickListener(
						new PopularCommentReplyListener(this,
								commentUserAccount, commentUserRealName));
				show.findViewById(R.id.voice_btn).setOnClickListener(new PopularAudioPlayClickListener(this,
								voice));

				commentsgroup.addView(show, new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			detail_seeallcomm.setText(getString(R.string.str_seeallcomm,
					commCount));
			detail_seeallcomm_param = setLayoutHeight(detail_seeallcomm_param, true);
		} else {
			detail_chaticon.setImageDrawable(null);
			detail_seeallcomm.setText(null);
			detail_seeallcomm_param = setLayoutHeight(detail_seeallcomm_param, false);
		}
		detail_seeallcomm.setLayoutParams(detail_seeallcomm_param);
		// These listeners are set even when the labels are collapsed to 1 px.
		detail_seeallcomm.setOnClickListener(new OpenCommentsClickListener(this));

		detail_likedesc.setOnClickListener(new OpenLikersClickListener(this));

		ImageView otherUserPhoto = (ImageView) findViewById(R.id.detail_friend_photo);
		imageLoader.loadUserPhoto(friendPhoto,
				"otherUserPhoto", otherUserPhoto);

		ImageView popularPhoto = (ImageView) findViewById(R.id.detail_photo);
		imageLoader.loadPhoto(sharePhoto, "popular",
				popularPhoto);
		
		findViewById(R.id.detail_friend_photo).setOnClickListener(new PopularHomePageClickListener(this, friendPhoto));
	}

	/*
	 * pass every touch event to the gesture detector before the normal
	 * dispatch
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		
		// Reports every event as consumed, whatever super returned.
		return true;
	}
	/**
	 * Built in onCreate. dispatchTouchEvent and onTouch both use it, so an event over the scroll
	 * view is fed to it in both places.
	 */
	private GestureDetector gestureDetector;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case ADD_COMMENT:
			switch (resultCode) {
			case RESULT_OK:
				// The comment was written by the current user, so their stored account becomes the
				// reply target of the new row.
				String commentUserAccount = AppPrefs.getAccount();
				Bundle extras = data.getExtras();
				int rc = extras.getInt("retCode");
				String commentContent = extras.getString("content");
				String commentUserNickName = extras.getString("commRealname");
				String voiceId = extras.getString("voiceId");
				
				// refresh the comment page and data to increase the
				// comment count by one
				int ccount = currentShare.getCommentCount();
				if (rc == 0) { // comment success.
					Toast.makeText(getApplicationContext(),
							R.string.commentsuccess, Toast.LENGTH_SHORT)
							.show();

					// Pre-increment stores the new count, so a share with 3 comments becomes 4
					// before the label reads it back.
					currentShare.setCommentCount(++ccount);

					TextView commTextView = (TextView) findViewById(R.id.detail_seeallcomm);
					LinearLayout commentlayout = (LinearLayout) findViewById(R.id.commentsgroup);

					CommentTextView show = new CommentTextView(this);
					show.setLeftText(commentUserNickName);
					show.setRightText(commentContent);
					
					if (TextUtils.isEmpty(voiceId)) {
						show.refreshLayout(false);
					} else {
						show.refreshLayout(true);
					}

					show.findViewById(R.id.ctvll).setOnClickListener(
							new PopularNewCommentReplyListener(this,
									commentUserAccount, commentUserNickName));
					
					show.findViewById(R.id.voice_btn).setOnClickListener(new PopularNoOpClickListener(this));
					
					// Dropping the first row before appending keeps five rows at most, with the
					// new comment last.
					if (commentlayout.getChildCount() >= 5) { // keep at most
																// five comments
						commentlayout.removeViewAt(0);
					}

					commentlayout.addView(show,
							new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));

					commTextView.setText(getString(R.string.str_seeallcomm,
							currentShare.getCommentCount()));
					// The label was collapsed to 1 px if the share had no comments before.
					commTextView.setLayoutParams(adjustLayoutParams(layoutParamsOf(commTextView)));

				} else if (rc == 9){ // item deleted.
					Toast.makeText(getApplicationContext(), R.string.itemdeleted,
							Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), R.string.commentfail,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			if (currentIndex == 0) {
				Toast.makeText(ViewPopular.this,
						R.string.str_firstitem,
						Toast.LENGTH_SHORT).show();
			}
			if (currentIndex > 0) {
				currentIndex--;
				updateTitle();
				initMoreOptionPopup();
				bindButtons();
				loadCurrentShare();
			}
			break;
		case R.id.forward:
			if (currentIndex == itemCount - 1) {
				Toast.makeText(ViewPopular.this,
						R.string.str_lastitem,
						Toast.LENGTH_SHORT).show();
			}
			if (currentIndex < itemCount - 1) {
				currentIndex++;
				updateTitle();
				initMoreOptionPopup();
				bindButtons();
				loadCurrentShare();
			}
			break;
		case R.id.photoview_commentBtn:
			// The "label" extra tells AddComment which screen started it. The result returns under
			// ADD_COMMENT.
			Intent intent = new Intent(this, AddComment.class);
			Bundle bundle = new Bundle();
			bundle.putString("share_id", currentShareId);
			bundle.putString("label", "ViewPopular");
			intent.putExtras(bundle);
			startActivityForResult(intent, ADD_COMMENT);
			break;
		case R.id.photoview_likeBtn:
			// The button is disabled and shows the pressing drawable before the request thread
			// starts. The thread receives the button so it can update it afterwards.
			v.setEnabled(false);
			((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressing, 0, 0, 0);
			Thread loadLike = new Thread(
					new PopularLikeRunnable(this, currentShareId,
							(Button) v));

			loadLike.start();
			break;

		case R.id.photoview_moreOptionBtn:
			// Until the share has loaded its owner is unknown, so no options are offered.
			if (currentShare == null) {
				break;
			}
			// show pop view
			if (moreOptionPopup == null) {
				initMoreOptionPopup();
			}
			Button itemDelete = (Button) moreOptionView
					.findViewById(R.id.trendsitemdelete);
			Button itemReport = (Button) moreOptionView
					.findViewById(R.id.trendsitemreport);
			Button itemSave = (Button) moreOptionView
					.findViewById(R.id.trendsitemsave);
			Button itemCancel = (Button) moreOptionView
					.findViewById(R.id.trendsitemcancel);
			Button itemForward = (Button) moreOptionView
					.findViewById(R.id.trendsitemForward);

			// The owner check ignores case. The owner sees only delete, and everyone else sees
			// forward, report and save.
			if (AppPrefs.getAccount()
					.equalsIgnoreCase(currentShare.getAccount())) {
				itemForward.setVisibility(View.GONE);
				itemDelete.setVisibility(View.VISIBLE);
				itemReport.setVisibility(View.GONE);
				itemSave.setVisibility(View.GONE);
			} else {
				itemForward.setVisibility(View.VISIBLE);
				itemDelete.setVisibility(View.GONE);
				itemReport.setVisibility(View.VISIBLE);
				itemSave.setVisibility(View.VISIBLE);
			}

			// The pop-up is shown centred over the scroll view. Its listeners are attached on the
			// same UI thread before any tap can reach them.
			moreOptionPopup.showAtLocation((View) getWindow().findViewById(
					R.id.sharephotoscroll), Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
			itemForward.setOnClickListener(new ForwardClickListener(ViewPopular.this));
			// The delete listener holds the share id from the moment the menu opened.
			itemDelete.setOnClickListener(new PopularDeleteClickListener(this,
					currentShareId));

			itemReport.setOnClickListener(reportListener);
			itemSave.setOnClickListener(saveListener);
			itemCancel.setOnClickListener(cancelListener);
			break;
		}
	}
	
	/**
	 * Created once at construction and reused for every pop-up.
	 */
	private View.OnClickListener reportListener = new ReportClickListener(this);
	private View.OnClickListener saveListener = new SaveImageClickListener(this);
	private View.OnClickListener cancelListener = new DismissDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photoview);
		gestureDetector = new GestureDetector(this, new PopularFlingListener(this));
		AppPrefs.init(getApplicationContext());

		Bundle extras = getIntent().getExtras();
		// Without the extra, getInt returns 0 and the screen opens at the first item.
		currentIndex = extras.getInt("PopularPosition");

		forwardButton = (ImageView) findViewById(R.id.forward);
		forwardButton.setOnClickListener(this);
		forwardButton.setVisibility(View.VISIBLE);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		shareIds = extras.getStringArrayList("shareIDs");
		itemCount = shareIds.size();
		shareCache = new ConcurrentHashMap(itemCount);

		titleText = (TextView) findViewById(R.id.photoview_title_text);
		updateTitle();
		initMoreOptionPopup();
		bindButtons();
		loadCurrentShare();

		scrollView = (ScrollView) findViewById(R.id.sharephotoscroll);
		scrollView.setOnTouchListener(this);

		displayMetrics = getResources().getDisplayMetrics();
		density = this.displayMetrics.density;

		display = getWindowManager().getDefaultDisplay();
		// The width is in pixels, so the tag budget depends on the device's pixel width.
		screenWidth = display.getWidth();

		// A 720 px screen gives floor(720 / 14) - 2 = 51 - 2 = 49 characters per tag row.
		maxLineLength = (int) Math.floor(screenWidth / 14) - 2;
	}
	ScrollView scrollView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled only after super.onDestroy, once the screen is going away.
		imageLoader.recycleBitmaps();
	}

	/**
	 * The thread starts only when the user confirms. A Thread can be started once, so each call
	 * needs a new, unstarted thread. Cancel gives the delete button back its normal look and
	 * clickability.
	 */
	public final void showDeleteConfirm(final Thread t, final View commentView) {
		Dialog dialog = null;// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deletelabel);
		builder.setMessage(R.string.deletealertlabel);
		builder.setPositiveButton(R.string.oklabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						t.start();
					}
				});
		builder.setNegativeButton(R.string.cancellabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commentView.setBackgroundResource(R.drawable.alertbtn);
						commentView.setClickable(true);
					}
				});
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (moreOptionPopup.isShowing()) {
				moreOptionPopup.dismiss();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 // Returning the detector's result means that when it handles an event, the scroll view's
		 // own onTouchEvent does not run for that event.
		 return gestureDetector.onTouchEvent(event);
	}

}
