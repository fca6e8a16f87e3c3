/*
 * The constructor adds a header row with a label and a progress bar. prepareForRefresh switches it
 * to the refreshing look and state 4, and onRefresh calls the owner's OnCompleteCallback. The
 * owner must then call onRefreshComplete to return to state 1. Touches are watched without being
 * consumed: a down at the top records its y, and an up far enough below starts a refresh unless
 * one is running.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with one header row: a tap on the header, or a pull down from the top past it, starts
 * a refresh through the listener. Rows of the list adapter start at list position 1.
 */
public class PullToRefreshListView extends ListView {

	/** 1 tap to refresh, 4 refreshing */
	int refreshState = 1;
	private OnCompleteCallback refreshListener;
	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * y of a down taken with the first row visible; -1 means the gesture did not start at the top.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerView.setOnClickListener(new RefreshClickListener(this));
		addHeaderView(headerView);
	}

	/**
	 * Without a listener, a refresh only changes the header.
	 */
	public void setOnRefreshListener(OnCompleteCallback listener) {
		refreshListener = listener;
	}

	/** Shows the refreshing header. */
	void prepareForRefresh() {
		refreshState = 4;
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onComplete();
		}
	}

	/** Shows the header as refreshing and fires the listener. */
	public void startRefresh() {
		// Scrolls to the header so the refreshing look can be seen.
		setSelection(0);
		prepareForRefresh();
		onRefresh();
	}

	/** Called by the owner when its load has finished. */
	public void onRefreshComplete() {
		refreshState = 1;
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_tap_label);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// A pull from the top longer than the header starts a refresh.
			if (downY >= 0 && event.getY() - downY > headerView.getHeight()
					&& refreshState != 4) {
				// For example, with a 60 px header and a down at y 100, an up at y 170 gives 70 >
				// 60 and refreshes; an up at 150 does not.
				prepareForRefresh();
				onRefresh();
			}
			downY = -1;
			break;
		}
		// Always passed on, so scrolling and clicks behave as in a plain ListView.
		return super.dispatchTouchEvent(event);
	}
}
