/*
 * Caches the child views of one trends row so the adapter can bind data without repeated
 * findViewById calls. The fields are package-private so listeners in this package can read them,
 * as TagPageListener does with topicTitle.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneren.photoshare.R;

/**
 * Holds the views of one item in the list of trends.
 */
public final class TrendsViewHolder {

    ImageView friendPhoto;
    TextView friendName;
    TextView location;
    ImageView goMapButton;
    TextView description;
    TextView date;
    ImageView photo;
    LinearLayout commentsLayout;
    TextView seeAllComments;
    Button commentButton;
    /**
     * LikeUpdateTask finds the like button again by id on the row view rather than through this
     * field.
     */
    Button likeButton;
    Button moreOptionButton;
    ImageView chatIcon;
    ImageView likeIcon;
    TextView likeDesc;
    TextView way;
    ImageView tagIcon;
    LinearLayout tagDesc;
    LinearLayout topicLayout;
    /**
     * TagPageListener reads this view's text at tap time, so it opens whatever topic the row shows
     * at that moment.
     */
    TextView topicTitle;

    /**
     * Each field is looked up once from root. An id missing from the row layout leaves its field
     * null. A view of a different type throws ClassCastException here rather than during binding.
     */
    public TrendsViewHolder(View root) {
        friendPhoto = (ImageView) root.findViewById(R.id.trends_friend_photo);
        friendName = (TextView) root.findViewById(R.id.trends_friend_name);
        location = (TextView) root.findViewById(R.id.trends_location);
        goMapButton = (ImageView) root.findViewById(R.id.trends_go_map_btn);
        description = (TextView) root.findViewById(R.id.trends_description);
        date = (TextView) root.findViewById(R.id.trends_date);
        photo = (ImageView) root.findViewById(R.id.trends_photo);
        commentsLayout = (LinearLayout) root.findViewById(R.id.comments);
        seeAllComments = (TextView) root.findViewById(R.id.trends_seeallcomm);
        commentButton = (Button) root.findViewById(R.id.commentButton);
        likeButton = (Button) root.findViewById(R.id.likeButton);
        moreOptionButton = (Button) root.findViewById(R.id.moreOptionButton);
        chatIcon = (ImageView) root.findViewById(R.id.trends_chaticon);
        likeIcon = (ImageView) root.findViewById(R.id.trends_likeicon);
        likeDesc = (TextView) root.findViewById(R.id.trends_likedesc);
        way = (TextView) root.findViewById(R.id.trends_way);
        tagIcon = (ImageView) root.findViewById(R.id.trends_tagicon);
        tagDesc = (LinearLayout) root.findViewById(R.id.trends_tagdesc);
        topicLayout = (LinearLayout) root.findViewById(R.id.trend_topic_layout);
        topicTitle = (TextView) root.findViewById(R.id.trend_topic_title);
    }
}
