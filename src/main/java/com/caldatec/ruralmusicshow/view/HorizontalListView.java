/*
 * Keeps one child per adapter position, child i showing row i, rebuilding them whenever the
 * adapter reports a change. Measuring gives each child its natural or fixed width, and layout
 * places them edge to edge from the left padding, recording the total width that bounds horizontal
 * scrolling. Touch handling scrolls by the finger's movement, flings through a Scroller driven by
 * computeScroll, and turns a tap into performItemClick for the child under it.
 */
package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out left to right (the dubbing videos of a material). All the adapter's rows are
 * placed side by side and the row is dragged or flung sideways; a tap on a row that does not
 * handle taps itself goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private float mDownX;
	private float mLastX;
	private boolean mIsBeingDragged;
	private int mContentWidth;

	/**
	 * Both a change and an invalidation rebuild every child.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unhooking the old adapter stops its changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to its first row.
		scrollTo(0, 0);
		populate();
	}

	/** Builds one child per adapter row, reusing the children already there. */
	private void populate() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The child already at index i is offered back to the adapter as the view to reuse.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			// When the adapter returns a different view, the old one is replaced at the same
			// index, so index i stays adapter position i.
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, params, true);
			}
		}
		// When the adapter shrinks, say from 5 rows to 3, the last 2 children are removed.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		// The in-layout add and remove calls do not request a layout, so it is requested here.
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children may be as tall as the view's height minus padding, or any height when the
		// parent sets no limit.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(
				0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(heightSize
				- getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Only a positive fixed width is enforced; WRAP_CONTENT and MATCH_PARENT both measure
			// the child at its natural width.
			int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY) : childHeightSpec;
			child.measure(widthSpec, heightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		// The width is always what the parent offers; the height is exact when given, otherwise
		// the tallest child plus padding, capped under AT_MOST.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = maxHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit in a row, each starting where the previous one ends, all at the top
			// padding.
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// With padding 10 on both sides and three children 100 wide, the content is 320 wide; in a
		// view 200 wide the scroll can reach 120.
		mContentWidth = x + getPaddingRight();
		// Pulls the scroll back in when the content got narrower than the current scroll position
		// allows.
		if (getScrollX() > getMaxScrollX()) {
			scrollTo(getMaxScrollX(), 0);
		}
	}

	private int getMaxScrollX() {
		// Zero when all content fits, so no scrolling happens.
		return Math.max(0, mContentWidth - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A finger landing during a fling stops it and takes the gesture straight away as a
			// drag.
			mIsBeingDragged = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a sideways move past the touch slop takes the events from the children.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
				// Resetting the last x here keeps the first scroll step from jumping by the slop
				// distance.
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				// Keeps the parent from taking the gesture once a sideways drag has started.
				getParent().requestDisallowInterceptTouchEvent(true);
				// The content moves opposite to the finger: moving the finger 30 px left gives dx
				// 30 and scrolls 30 px further right, kept within 0 and the max scroll.
				int dx = (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(getMaxScrollX(), getScrollX() + dx)), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// The velocity is negated for the same reason, and the fling is bounded to the
					// scrollable range.
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
					invalidate();
				}
			} else {
				// Child bounds are in content coordinates, so the touch x is shifted by the
				// current scroll before looking for the row.
				clickAt(ev.getX() + getScrollX());
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// Claiming every event keeps the whole gesture coming here.
		return true;
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void clickAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				// Child index equals adapter position, as populate keeps them; a tap on the
				// padding or past the last child clicks nothing.
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}

	@Override
	public void computeScroll() {
		// Runs each frame while a fling is in progress, moving the scroll to the Scroller's
		// current position and asking for the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
