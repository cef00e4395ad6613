/*
 * Calls the load-more listener when scrolling stops with the last row in view, by listening to its
 * own scroll events.
 */
package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for its next page when it comes to rest with its last row in view.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadMoreListener mOnLoadMoreListener;

	public LoadMoreListView(Context context) {
		super(context);
		// Registers itself as the scroll listener so the idle check below runs.
		super.setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes any headers and footers; the check runs again each time the list
		// settles at its end, so the listener may be called more than once for the same page.
		if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
