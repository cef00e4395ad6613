/*
 * Turns the pager's pages on a timer posted to the main-thread Handler: scrollTask turns one page
 * and posts itself again, so it runs until startAutoScroll, stopAutoScroll or detaching removes
 * it. A touch stops the timer and lifting the finger starts it again, but only when the timer was
 * running when the finger went down.
 */
package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every few seconds while started, and from the last
 * page back to the first. A finger on it holds the turning until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isAutoScroll = false;
	private boolean isStopByTouch = false;

	/**
	 * Reposts itself after each turn, so one post from startAutoScroll keeps the pager turning
	 * every INTERVAL ms.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the pending task first keeps repeated calls from stacking several timers.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With one page or none there is nothing to turn to.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 3 pages, from item 2 next is 3, so it jumps back to item 0 without animation.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// isStopByTouch is set only when the timer was running, so a touch never restarts a pager
		// the caller stopped.
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& isStopByTouch) {
			isStopByTouch = false;
			// Restarting waits a full INTERVAL before the next turn.
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending task so the handler stops turning a pager that is off the window.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
