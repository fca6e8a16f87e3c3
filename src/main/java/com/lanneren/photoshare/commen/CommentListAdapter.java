/*
 * Binds each FeedItem of a feed to a recycled trendsrow view. For each row it fills in the texts
 * and shows or collapses the optional parts: source, topic, tags, location, comments, likes and
 * description. It wraps tags into rows by an estimated character count, and attaches per-row click
 * listeners that open activities or start background threads. Photos and avatars load through one
 * GridImageLoader, which is told after each bind to free the bitmaps around that position. Each
 * bound view is also kept by position as a soft reference, and getItem reads that map back.
 */
package com.lanneren.photoshare.commen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.AddComment;
import com.lanneren.photoshare.R;
import com.lanneren.photoshare.ReplyComment;
import com.lanneren.photoshare.GridImageLoader;
import com.lanneren.tabbar.CommentTextView;
import com.lanneren.util.DateHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommentListAdapter extends BaseAdapter {

	/**
	 * Maps a position to a SoftReference to the view last bound there. Entries are written only at
	 * the end of getView.
	 */
	private Map viewCache;

	/**
	 * List of items
	 */
	List items;

	/**
	 * 该调用被调用的类
	 */
	Context context;

	/**
	 * 异步图片加载器
	 */
	public GridImageLoader imageLoader;
	
	/**
	 * 主线程Handler
	 */
	Handler handler;

	/**
	 * Feed type, passed to the image loader. It must not be null, because getView calls
	 * type.equals.
	 */
	String type;

	private Display display;
	private StringBuffer lineBuffer;
	private float screenWidth;
	private DisplayMetrics metrics;
	int voicePlayState;
	private float density;

	private int maxCharsPerLine;

	/**
	 * Throws ClassCastException unless the view's layout params are RelativeLayout params, which
	 * means its parent must be a RelativeLayout.
	 */
	static RelativeLayout.LayoutParams getRelativeLayoutParams(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	/**
	 * Same as setWrapHeight(params, true). It changes and returns the very object passed in.
	 */
	static RelativeLayout.LayoutParams wrapHeight(
			RelativeLayout.LayoutParams layoutparams) {
		return setWrapHeight(layoutparams, true);
	}

	/**
	 * true gives WRAP_CONTENT; false gives 1 px instead of GONE, so siblings placed relative
	 * to the view keep their anchor.
	 */
	private static RelativeLayout.LayoutParams setWrapHeight(
			RelativeLayout.LayoutParams layoutparams, boolean showFlag) {
		if (showFlag)
			layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else
			layoutparams.height = 1;
		return layoutparams;
	}

	// 打开添加评论页面
	static void openAddComment(CommentListAdapter adapter, String shareId,
			int position) {
		// The adapter's context must be an Activity, because the intent is started for a result
		// with request code 0. The share id, the row position and a fixed FriendsFeeds label go as
		// extras.
		Intent intent = new Intent(adapter.context, AddComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putInt("position", position);
		bundle.putString("label", "FriendsFeeds");
		intent.putExtras(bundle);
		((Activity) adapter.context).startActivityForResult(intent, 0);
	}

	static void sendLike(CommentListAdapter adapter, String shareId,
			int position, int likeCount) {
		// Starts a new thread for each call, keeping the request off the UI thread. likeCount is
		// the count this row held when it was bound.
		new Thread(new LikeRequestTask(adapter, shareId, position, likeCount))
				.start();
	}

	// 打开回复评论页面
	static void openReplyComment(CommentListAdapter adapter, String userName,
			String realName, String shareId, int position) {
		// Follows the same pattern as openAddComment, but opens ReplyComment and passes the
		// replied user's name and real name. No label extra is sent.
		Intent intent = new Intent(adapter.context, ReplyComment.class);
		Bundle bundle = new Bundle();
		bundle.putString("share_id", shareId);
		bundle.putInt("position", position);
		bundle.putString("usrname", userName);
		bundle.putString("commRealname", realName);
		intent.putExtras(bundle);
		((Activity) adapter.context).startActivityForResult(intent, 0);
	}

	/**
	 * 判断长度是否满一行
	 */
	private boolean canFitLine(StringBuffer line, String word) {
		// The comparison is strict and counts characters only; spaces between tags are not
		// counted. With maxCharsPerLine 32 and 10 characters already in the line, a 21-character
		// word fits (22 > 21) but a 22-character word does not.
		return maxCharsPerLine - line.length() > word.length();
	}

	static void initMoreOptionPopup(CommentListAdapter adapter) {
		// Inflates the itemmoreoption layout and wraps it in a full-size PopupWindow, replacing
		// any popup stored earlier. moreOptionPopup stays null until this runs.
		adapter.moreOptionView = ((LayoutInflater) adapter.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.itemmoreoption, null);
		adapter.moreOptionPopup = new PopupWindow(adapter.moreOptionView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public CommentListAdapter(Context context, ListView listView,
			Handler handler, String type) {
		viewCache = new HashMap();
		items = new ArrayList();
		lineBuffer = new StringBuffer();
		screenWidth = 0.0F;
		voicePlayState = 2;
		this.context = context;
		// One GridImageLoader per adapter, tied to the given ListView.
		imageLoader = new GridImageLoader(listView);
		this.handler = handler;
		this.type = type;
		metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		// The cast requires the context to be an Activity.
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// Gives a rough character capacity per line, assuming about 14 px per character and
		// keeping two in reserve. A 480 px wide screen gives floor(480 / 14) - 2 = 34 - 2 = 32.
		maxCharsPerLine = (int) Math.floor(screenWidth / 14F) - 2;
	}

	public final void setItems(ArrayList feeditem) {
		// Stores the caller's list itself, not a copy, then asks the ListView to bind its rows
		// again.
		items = feeditem;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		// Returns the row view cached for the position, not the FeedItem. It returns null once
		// that view has been collected, and it needs the position to have been bound at least
		// once.
		return ((SoftReference) viewCache.get(Integer.valueOf(i))).get();
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	PopupWindow moreOptionPopup;
	View moreOptionView;

	public final View getView(int position, View view, ViewGroup viewgroup) {
		TrendsViewHolder trendsviewholder;
		// A holder is created only for a freshly inflated row; recycled rows reuse the holder
		// stored in the tag. So every branch below must reset whatever the previous item set on
		// the row.
		if (view == null) {
			view = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.trendsrow, null);
			trendsviewholder = new TrendsViewHolder(view);
			view.setTag(trendsviewholder);
		} else {
			trendsviewholder = (TrendsViewHolder) view.getTag();
		}
		FeedItem feeditem = (FeedItem) items.get(position);
		String friendName = feeditem.getFriendName();
		String nickname = feeditem.getRealName();
		// 获取并格式化时间
		String date = DateHelper.formatRelative(context.getApplicationContext(), feeditem.getCreatedTime());
		String description = feeditem.getDescription();
		int comments = feeditem.getCommentCount();
		int likeCount = feeditem.getLikeCount();
		boolean isLiked = feeditem.isLiked();
		String shareId = feeditem.getShareId();
		String locationStr = feeditem.getLocation();
		RelativeLayout.LayoutParams wayLayout = (RelativeLayout.LayoutParams) trendsviewholder.way
				.getLayoutParams();
		String fromText = feeditem.getFrom();

		String tagStr = feeditem.getTags();

		String topic = feeditem.getTopicTitle();
		// Above zero puts the vlog icon beside the name.
		int vlogCount = feeditem.getVlogCount();

		// 分享来源
		if (!TextUtils.isEmpty(fromText)) {
			trendsviewholder.way.setText((new StringBuilder(
					String.valueOf(context.getString(R.string.str_from))))
					.append(" ").append(fromText).toString());
			wayLayout = setWrapHeight(wayLayout, true);
		} else {
			trendsviewholder.way.setText(null);
			wayLayout = setWrapHeight(wayLayout, false);
		}
		trendsviewholder.way.setLayoutParams(wayLayout);

		// 话题
		if (!TextUtils.isEmpty(topic)) {
			trendsviewholder.topicTitle.setText(topic);
			trendsviewholder.topicLayout.setVisibility(View.VISIBLE);
			trendsviewholder.topicTitle
					.setOnClickListener(new TagPageListener(this,
							trendsviewholder));
		} else {
			trendsviewholder.topicTitle.setText(null);
			trendsviewholder.topicLayout.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams tagIconLayoutParams = (RelativeLayout.LayoutParams) trendsviewholder.tagIcon
				.getLayoutParams();
		RelativeLayout.LayoutParams tagDescLayoutParams = (RelativeLayout.LayoutParams) trendsviewholder.tagDesc
				.getLayoutParams();
		RelativeLayout.LayoutParams likedIconLayoutParams = (RelativeLayout.LayoutParams) trendsviewholder.likeIcon
				.getLayoutParams();
		RelativeLayout.LayoutParams likedDescLayoutParams = (RelativeLayout.LayoutParams) trendsviewholder.likeDesc
				.getLayoutParams();
		// Counts row breaks while tags wrap. Only whether it is above zero is used later, to set
		// the like icon's top margin.
		int rows = 0;
		// Cleared first, because a recycled row still holds the previous item's tag rows.
		trendsviewholder.tagDesc.removeAllViews();
		// 手机标签
		if (!TextUtils.isEmpty(tagStr)) {
			tagIconLayoutParams = setWrapHeight(tagIconLayoutParams, true);
			tagDescLayoutParams = setWrapHeight(tagDescLayoutParams, true);
			trendsviewholder.tagIcon.setImageResource(R.drawable.descripsionicon);
			// 标签数组
			String[] tagArr = tagStr.split(" ");
			LinearLayout tagRow = null;
			for (int i = 0; i < tagArr.length; i++) {
				String tag = tagArr[i];
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparams.leftMargin = 50;
				layoutparams.rightMargin = 50;
				// The padding is given in dp and scaled by density, while the 50 px margins are
				// not scaled. At density 2 this gives 1 px top, 3 px bottom and 20 px left and
				// right.
				int top = (int) (0.5F * density);
				int bottom = (int) (1.5F * density);
				int l = (int) (10F * density);
				int r = (int) (10F * density);
				TextView text = new TextView(context);
				text.setPadding(l, top, r, bottom);
				text.setTextSize(14F);
				text.setTextColor(context.getResources().getColor(R.color.blue));
				text.setBackgroundResource(R.drawable.commentitemselector);
				text.setOnClickListener(new TagShareListener(this, tag));
				text.setText(tag);
				text.setEnabled(true);
				text.getWidth();
				// With no open row, a row is started and the tag is tried in it. The last tag
				// always adds its row to tagDesc.
				if (tagRow == null) {
					tagRow = new LinearLayout(context);
					tagRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					tagRow.setGravity(Gravity.LEFT);
					if (canFitLine(lineBuffer, tagArr[i])) {
						lineBuffer.append(tagArr[i]);
						tagRow.addView(text);
					}
					// Emptying lineBuffer after the last tag means the next bind starts counting
					// from zero, because the field is shared across calls.
					if (i == tagArr.length - 1) {
						trendsviewholder.tagDesc.addView(tagRow);
						lineBuffer = new StringBuffer();
					}
				} else if (canFitLine(lineBuffer, tagArr[i])) {
					lineBuffer.append(tagArr[i]);
					tagRow.addView(text);
					if (i == tagArr.length - 1) {
						trendsviewholder.tagDesc.addView(tagRow);
						lineBuffer = new StringBuffer();
					}
				} else {
					// The tag does not fit, so the current row is added and a new one is prepared.
					// Stepping i back retries the same tag as the first of a new row. With 32
					// characters per line, tags of 20 and 15 characters give 32 - 20 = 12, which
					// is not > 15, so the second tag opens row two and rows becomes 1.
					trendsviewholder.tagDesc.addView(tagRow);
					lineBuffer = new StringBuffer();
					tagRow = null;
					rows++;
					i--;
				}
			}

		} else {
			tagIconLayoutParams = setWrapHeight(tagIconLayoutParams, false);
			tagDescLayoutParams = setWrapHeight(tagDescLayoutParams, false);
			trendsviewholder.tagIcon.setImageDrawable(null);
		}
		if (rows > 0) {
			// Any row break pushes the like icon down 20 px; a recycled row without one gets 0 back.
			likedIconLayoutParams.topMargin = 20;
		} else {
			likedIconLayoutParams.topMargin = 0;
		}
		trendsviewholder.tagIcon.setLayoutParams(tagIconLayoutParams);
		trendsviewholder.tagDesc.setLayoutParams(tagDescLayoutParams);

		// 来自手机快照
		if (!TextUtils.isEmpty(locationStr)) {
			trendsviewholder.location.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.locationiconselector, 0, 0, 0);
			trendsviewholder.location.setText(locationStr);
			trendsviewholder.location.setOnClickListener(new NearShareListener(
					this, feeditem));
			trendsviewholder.goMapButton.setVisibility(View.VISIBLE);
			trendsviewholder.goMapButton.setOnClickListener(new MapListener(
					this, feeditem));
		} else {
			trendsviewholder.location.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
			trendsviewholder.location.setText("");
			trendsviewholder.goMapButton.setVisibility(View.GONE);
		}
		trendsviewholder.friendName.setText(nickname);
		if (vlogCount > 0) {
			trendsviewholder.friendName
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.vlog, 0);
		} else {
			trendsviewholder.friendName
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		trendsviewholder.date.setText(date);
		RelativeLayout.LayoutParams seeAllParams = (RelativeLayout.LayoutParams) trendsviewholder.seeAllComments
				.getLayoutParams();
		// Comment views left over from a recycled row are removed before the new ones are built.
		trendsviewholder.commentsLayout.removeAllViews();
		// comments is the item's total count, while the loop below shows only the comments in
		// getComments; the see-all text uses the total.
		if (comments != 0) {
			trendsviewholder.chatIcon
					.setImageResource(R.drawable.chaticon);

			List list = feeditem.getComments();
			// 反向取评论
			for (int j = list.size(); j > 0; j--) {
				// Because the list is read from its end, the last comment in the list is added
				// first and appears at the top.
				Comment comment = (Comment) list.get(j - 1);

				// 评论项
				CommentTextView commentTextView = new CommentTextView(context);
				String userId = comment.getUserId();
				String commentStr = comment.getContent();
				String commentorName = comment.getUserName();
				String audioUrl = comment.getVoiceUrl();
				commentTextView.setLeftText(commentorName);
				commentTextView.setRightText(commentStr);
				// The voice button layout depends on whether there is a URL. The play listener is
				// attached either way, with whatever URL the comment holds.
				if (TextUtils.isEmpty(audioUrl))
					commentTextView.refreshLayout(false);
				else
					commentTextView.refreshLayout(true);
				(commentTextView.findViewById(R.id.ctvll))
						.setOnClickListener(new ReplyCommentListener(this,
								userId, commentorName, shareId,
								position));
				(commentTextView.findViewById(R.id.voice_btn))
						.setOnClickListener(new PlayVoiceListener(this,
								audioUrl));
				trendsviewholder.commentsLayout
						.addView(
								commentTextView,
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// The total comment count is formatted into str_seeallcomm. The listener set below is
			// attached even when this line is collapsed.
			trendsviewholder.seeAllComments.setText(context.getString(
					R.string.str_seeallcomm, Integer.valueOf(comments)));
			seeAllParams = setWrapHeight(seeAllParams, true);
		} else {
			trendsviewholder.chatIcon.setImageDrawable(null);
			trendsviewholder.seeAllComments.setText(null);
			seeAllParams = setWrapHeight(seeAllParams, false);
		}
		trendsviewholder.seeAllComments.setLayoutParams(seeAllParams);
		trendsviewholder.seeAllComments.setOnClickListener(new AllCommentsListener(
				this, shareId));
		// An item already liked shows the pressed icon and disables the button, so it cannot be
		// liked again from this row.
		if (isLiked) {
			trendsviewholder.likeButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.likebtnpressed, 0, 0, 0);
			trendsviewholder.likeButton.setEnabled(false);
		} else {
			trendsviewholder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.likebtn, 0, 0, 0);
			trendsviewholder.likeButton.setEnabled(true);
		}

		// likedIconLayoutParams is the same object whose topMargin was set after tag wrapping, so
		// that margin is kept here.
		if (likeCount != 0) {
			likedIconLayoutParams = setWrapHeight(likedIconLayoutParams, true);
			likedDescLayoutParams = setWrapHeight(likedDescLayoutParams, true);
			trendsviewholder.likeIcon.setImageResource(R.drawable.likebtn);

			trendsviewholder.likeDesc.setText(context.getString(
					R.string.likecountdesc, Integer.valueOf(likeCount)));
		} else {
			likedIconLayoutParams = setWrapHeight(likedIconLayoutParams, false);
			likedDescLayoutParams = setWrapHeight(likedDescLayoutParams, false);
			trendsviewholder.likeIcon.setImageDrawable(null);
			trendsviewholder.likeDesc.setText(null);

		}
		trendsviewholder.likeIcon.setLayoutParams(likedIconLayoutParams);
		trendsviewholder.likeDesc.setLayoutParams(likedDescLayoutParams);
		trendsviewholder.likeDesc.setOnClickListener(new LikedPeopleListener(
				this, shareId));

		RelativeLayout.LayoutParams descriptionLayoutParams = (RelativeLayout.LayoutParams) trendsviewholder.description
				.getLayoutParams();
		// 手机快照描述
		if (TextUtils.isEmpty(description)) {
			descriptionLayoutParams = setWrapHeight(descriptionLayoutParams,
					false);
		} else {
			descriptionLayoutParams = setWrapHeight(descriptionLayoutParams,
					true);
		}
		trendsviewholder.description.setLayoutParams(descriptionLayoutParams);
		trendsviewholder.description.setText(description);
		String photoUrl = feeditem.getPhotoUrl();
		imageLoader.loadFeedPhoto(photoUrl, type, position,
				trendsviewholder.photo);
		String userPhotoUrl = feeditem.getUserPhotoUrl();
		// A type of "photo" loads avatars as userPhoto; any other type loads them as
		// otherUserPhoto.
		String userPhotoType = type.equals("photo") ? "userPhoto" : "otherUserPhoto";
		imageLoader.loadUserPhoto(userPhotoUrl, userPhotoType, position,
				trendsviewholder.friendPhoto);
		trendsviewholder.friendPhoto
				.setOnClickListener(new HomePageListener(this, friendName,
						nickname, userPhotoUrl));

		trendsviewholder.commentButton
				.setOnClickListener(new AddCommentListener(this, shareId, position));
		// LikeClickListener receives the like count as it was at this bind.
		trendsviewholder.likeButton.setOnClickListener(new LikeClickListener(
				this, shareId, position, likeCount));
		trendsviewholder.photo.setOnClickListener(new PhotoReloadListener(this, photoUrl, position, trendsviewholder));
		trendsviewholder.moreOptionButton.setOnClickListener(new ActionMenuListener(
				this, friendName, shareId, position, photoUrl));
		// Overwrites any earlier entry for this position. A recycled view's entry under its
		// previous position is not removed, so one view can be cached under two positions.
		viewCache.put(Integer.valueOf(position),
				new SoftReference(view));
		// Called after every bind with this position; GridImageLoader decides which bitmaps around it
		// to free.
		imageLoader.releaseFeedAround(position);
		imageLoader.releaseUserPhotosAround(position);
		return view;
	}



}
