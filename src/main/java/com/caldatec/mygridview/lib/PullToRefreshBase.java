package com.caldatec.mygridview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.caldatec.mygridview.lib.internal.BaseLoadingLayout;
import com.caldatec.mygridview.lib.internal.SpecialTopLoadingLayout;
import com.example.sudu.R;

/**
 * A scrolling view (made by the subclass) with a loading row hidden above it. When the view is at
 * its top and is pulled down, the row comes into sight; let go beyond the row's height, it stays
 * shown and the refresh listener runs, until onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;

	static final int PULL_TO_REFRESH = 0x0;
	static final int RELEASE_TO_REFRESH = 0x1;
	static final int REFRESHING = 0x2;

	// The content moves at this fraction of the finger's travel.
	static final float FRICTION = 2.0f;

	T mRefreshableView;
	private BaseLoadingLayout mHeaderLayout;
	private int mHeaderHeight;
	private int mState = PULL_TO_REFRESH;
	private int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;
	private Scroller mScroller;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mHeaderLayout = new SpecialTopLoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH,
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label));
		addView(mHeaderLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		// The loading row sits just above the top edge.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
	}

	/** The view that scrolls and is pulled, e.g. the GridView. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the content shows its first row at the top, so a pull down refreshes. */
	protected abstract boolean isReadyForPullDown();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnDownPullRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Hides the loading row once the refresh is over. */
	public final void onRefreshComplete() {
		if (mState != PULL_TO_REFRESH) {
			mState = PULL_TO_REFRESH;
			mHeaderLayout.reset();
			smoothScrollTo(0);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if (mState == REFRESHING) {
			return true;
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPullDown()) {
				final float y = event.getY();
				final float dy = y - mLastMotionY;
				final float yDiff = Math.abs(dy);
				final float xDiff = Math.abs(event.getX() - mLastMotionX);
				if (yDiff > mTouchSlop && yDiff > xDiff && dy >= 0.0001f) {
					mLastMotionY = y;
					mIsBeingDragged = true;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPullDown()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				mIsBeingDragged = false;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mState == REFRESHING) {
			// While refreshing the content stays where it is.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPullDown()) {
				mLastMotionY = mInitialMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == RELEASE_TO_REFRESH && mOnRefreshListener != null) {
					mState = REFRESHING;
					mHeaderLayout.refreshing();
					smoothScrollTo(-mHeaderHeight);
					mOnRefreshListener.onRefresh();
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** Follows the finger: shows part of the loading row and tells it whether it is far enough. */
	private void pullEvent() {
		final int newHeight = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		scrollTo(0, newHeight);
		if (newHeight != 0) {
			if (mState == PULL_TO_REFRESH && mHeaderHeight < Math.abs(newHeight)) {
				mState = RELEASE_TO_REFRESH;
				mHeaderLayout.releaseToRefresh();
			} else if (mState == RELEASE_TO_REFRESH && mHeaderHeight >= Math.abs(newHeight)) {
				mState = PULL_TO_REFRESH;
				mHeaderLayout.pullToRefresh();
			}
		}
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** Told when the content was pulled down far enough and let go. */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
