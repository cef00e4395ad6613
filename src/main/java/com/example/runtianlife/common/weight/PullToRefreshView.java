/*
 * Moves everything through the header's top margin alone: header, content and footer are stacked
 * in a vertical LinearLayout, so a less negative margin slides all of them down and reveals the
 * header, and a margin below minus the header height slides them up and reveals the footer.
 * onInterceptTouchEvent takes over a drag when isRefreshViewScroll finds the content at its top or
 * end; onTouchEvent then moves the margin, switches the header or footer between pull and release
 * states, and on lifting either starts a refresh or springs back. While a refresh runs no new pull
 * begins, until the matching complete method resets the margin and state.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.sudu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Container around a list, grid or ScrollView (its child in the layout) that refreshes when the
 * content is pulled down from its top and loads more when pulled up past its end. A hidden header
 * sits above the content and a hidden footer below it; the pull shows them, and letting go far
 * enough calls the header or footer listener, which ends with onHeaderRefreshComplete or
 * onFooterRefreshComplete. Header and footer are driven through the IPullDownElastic contract.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	// The content follows the finger at this fraction, so the pull feels heavy.
	private static final float PULL_RATIO = 0.3f;

	/**
	 * Last raw Y seen; onInterceptTouchEvent leaves it at the down position, while onTouchEvent
	 * moves it on every move, so each delta there is only the latest step.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * At most one of mAdapterView and mScrollView is set, by initContentAdapterView.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	/**
	 * Measured heights, H and F below: the header margin rests at -H, reaches 0 with the header
	 * fully shown and -(H + F) with the footer fully shown.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private IPullDownElastic mHeader;
	private IPullDownElastic mFooter;
	/**
	 * REFRESHING in either state blocks new pulls in isRefreshViewScroll.
	 */
	private int mHeaderState = IPullDownElastic.DONE;
	private int mFooterState = IPullDownElastic.DONE;
	/**
	 * Set only when isRefreshViewScroll accepts a drag, and kept after the gesture until the next
	 * accepted drag.
	 */
	private int mPullState;

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The header is added in the constructor, before any inflated children, at index 0, so it
	 * stays above the content.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		addHeaderView();
	}

	private void addHeaderView() {
		Context context = getContext();
		mHeader = new Elastic(context, R.layout.refresh_header, R.id.pull_to_refresh_image,
				R.id.pull_to_refresh_progress, R.id.pull_to_refresh_text,
				R.id.pull_to_refresh_updated_at, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mHeaderView = mHeader.getElasticLayout();
		mHeaderViewHeight = mHeader.getElasticHeight();
		// Hidden above the top edge until pulled.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// Minus its own height places it just above the top edge; this margin is the only one
		// later changed to move the children.
		params.topMargin = -(mHeaderViewHeight);
		addView(mHeaderView, 0, params);
	}

	private void addFooterView() {
		mFooter = new Elastic(getContext(), R.layout.refresh_footer, R.id.pull_to_load_image,
				R.id.pull_to_load_progress, R.id.pull_to_load_text, 0,
				R.string.pull_to_refresh_footer_pull_label,
				R.string.pull_to_refresh_footer_release_label,
				R.string.pull_to_refresh_footer_refreshing_label);
		mFooterView = mFooter.getElasticLayout();
		mFooterViewHeight = mFooter.getElasticHeight();
		// Hidden below the bottom edge until the content is pushed up.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		// This margin never changes; the header margin pulls the footer into view.
		params.bottomMargin = -(mFooterViewHeight);
		addView(mFooterView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here rather than in init so it comes after the children inflated from the layout,
		// at the bottom of the stack.
		addFooterView();
		initContentAdapterView();
	}

	/** Finds the content among the children: the first list/grid or ScrollView. */
	private void initContentAdapterView() {
		int count = getChildCount();
		// The first AdapterView or ScrollView found is used; with neither, no pull is ever
		// recognised.
		for (int i = 0; i < count; ++i) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
				break;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down position; positive when the finger has moved down.
			int deltaY = y - mLastMotionY;
			if (isRefreshViewScroll(deltaY)) {
				// Returning true takes the rest of the gesture from the content and sends it to
				// onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// Released with the header fully shown (margin 0 or more) starts a refresh;
				// otherwise the stack springs back to -H.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// With H = 60 and F = 50, a release at -110 or lower shows the whole footer and
				// starts loading; at -90 it springs back to -60.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/** Whether a drag of deltaY pixels pulls the header (at the top) or the footer (at the end). */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull while a refresh runs.
		if (mHeaderState == IPullDownElastic.REFRESHING
				|| mFooterState == IPullDownElastic.REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				View child = mAdapterView.getChildAt(0);
				if (child == null) {
					// An empty list can be pulled down.
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// The list is at its top when the first item is visible and its top is not above
				// the list's top padding.
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop()) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				// An empty list has no last child, so it can be pulled down but never up.
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// At the end when the last item is visible and its bottom lies within this view's
				// height.
				if (lastChild.getBottom() <= getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// At the end when the content height is no more than this view's height plus the
			// scroll: content 2000, view 800 and scroll 1200 give 2000 <= 2000.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// States change only on crossing a threshold, so the arrow animation starts once per
		// crossing rather than on every move.
		if (newTopMargin >= 0 && mHeaderState != IPullDownElastic.RELEASE_To_REFRESH) {
			mHeader.changeElasticState(IPullDownElastic.RELEASE_To_REFRESH, false);
			mHeaderState = IPullDownElastic.RELEASE_To_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight
				&& mHeaderState != IPullDownElastic.PULL_To_REFRESH) {
			// isBack is true when dropping back from release, so the arrow turns back.
			mHeader.changeElasticState(IPullDownElastic.PULL_To_REFRESH,
					mHeaderState == IPullDownElastic.RELEASE_To_REFRESH);
			mHeaderState = IPullDownElastic.PULL_To_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Same threshold as the release check in onTouchEvent: the footer is fully shown at -(H +
		// F).
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight)
				&& mFooterState != IPullDownElastic.RELEASE_To_REFRESH) {
			mFooter.changeElasticState(IPullDownElastic.RELEASE_To_REFRESH, false);
			mFooterState = IPullDownElastic.RELEASE_To_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)
				&& mFooterState != IPullDownElastic.PULL_To_REFRESH) {
			mFooter.changeElasticState(IPullDownElastic.PULL_To_REFRESH,
					mFooterState == IPullDownElastic.RELEASE_To_REFRESH);
			mFooterState = IPullDownElastic.PULL_To_REFRESH;
		}
	}

	/** Moves the header (and so everything under it) by a share of deltaY. */
	private int changingHeaderViewTopMargin(int deltaY) {
		// Every caller moves the whole stack through this one margin.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// From -60 a 10 px step down gives -57, so bringing the header from -60 to 0 takes a 200
		// px drag.
		float newTopMargin = params.topMargin + deltaY * PULL_RATIO;
		// Not pulled further once past the point of release.
		if (deltaY > 0 && mPullState == PULL_UP_STATE
				&& Math.abs(params.topMargin) <= mHeaderViewHeight) {
			// During a pull up a downward step is ignored once the margin is back at -H or above,
			// so an upward pull never reveals the header.
			return params.topMargin;
		}
		// During a pull down an upward step is ignored once the margin is at -H or below, so a
		// downward pull never reveals the footer.
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE
				&& Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		// The cast truncates towards zero: -57.5 becomes -57.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		// The state is set before the listener runs, so drags are refused from here on; margin 0
		// holds the header fully open.
		mHeaderState = IPullDownElastic.REFRESHING;
		setHeaderTopMargin(0);
		mHeader.changeElasticState(IPullDownElastic.REFRESHING, false);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = IPullDownElastic.REFRESHING;
		// -(H + F) holds the footer fully in view while loading.
		int top = mHeaderViewHeight + mFooterViewHeight;
		setHeaderTopMargin(-top);
		mFooter.changeElasticState(IPullDownElastic.REFRESHING, false);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	/** Closes the header after a refresh and notes the time of it. */
	public void onHeaderRefreshComplete() {
		// Back to -H, the resting position.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeader.changeElasticState(IPullDownElastic.DONE, false);
		mHeader.setLastUpdateText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date()));
		mHeader.showLastUpdate(View.VISIBLE);
		mHeaderState = IPullDownElastic.DONE;
	}

	/** Closes the footer after loading more. */
	public void onFooterRefreshComplete() {
		// The footer is closed through the header margin, since that margin pushed it into view.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooter.changeElasticState(IPullDownElastic.DONE, false);
		mFooterState = IPullDownElastic.DONE;
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * The header or footer row: arrow, progress circle, hint and (header only) last update time,
	 * with the three hints of its pull, release and refreshing states.
	 */
	private static class Elastic implements IPullDownElastic {
		private View layout;
		private ImageView arrow;
		private ProgressBar progress;
		private TextView tips;
		private TextView lastUpdate;
		private String pullText, releaseText, refreshingText;
		private RotateAnimation turnAnim, backAnim;
		private int height;

		Elastic(Context context, int layoutId, int arrowId, int progressId, int tipsId,
				int lastUpdateId, int pullRes, int releaseRes, int refreshingRes) {
			// Inflated without a parent; the outer view adds it with its own params.
			layout = LayoutInflater.from(context).inflate(layoutId, null);
			arrow = (ImageView) layout.findViewById(arrowId);
			progress = (ProgressBar) layout.findViewById(progressId);
			tips = (TextView) layout.findViewById(tipsId);
			// The footer passes 0, so its lastUpdate stays null and the last-update methods do
			// nothing for it.
			if (lastUpdateId != 0) {
				lastUpdate = (TextView) layout.findViewById(lastUpdateId);
			}
			pullText = context.getString(pullRes);
			releaseText = context.getString(releaseRes);
			refreshingText = context.getString(refreshingRes);

			// Turns the arrow half a turn about its centre in 250 ms and holds it there; backAnim
			// turns it back.
			turnAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			turnAnim.setInterpolator(new LinearInterpolator());
			turnAnim.setDuration(250);
			turnAnim.setFillAfter(true);
			backAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			backAnim.setInterpolator(new LinearInterpolator());
			backAnim.setDuration(250);
			backAnim.setFillAfter(true);

			// Measured with no size limit before it is attached, giving the natural height the
			// outer view needs for its negative margin.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.measure(w, w);
			height = layout.getMeasuredHeight();
		}

		@Override
		public View getElasticLayout() {
			return layout;
		}

		@Override
		public void changeElasticState(int state, boolean isBack) {
			switch (state) {
			case RELEASE_To_REFRESH:
				showArrow(View.VISIBLE);
				showProgressBar(View.GONE);
				// Cleared first so a held rotation does not carry into the new state.
				clearAnimation();
				startAnimation(turnAnim);
				setTips(releaseText);
				break;
			case PULL_To_REFRESH:
				showArrow(View.VISIBLE);
				showProgressBar(View.GONE);
				clearAnimation();
				// The arrow turns back only when leaving the release state; entering pull from
				// rest leaves it unturned.
				if (isBack) {
					startAnimation(backAnim);
				}
				setTips(pullText);
				break;
			// The arrow is hidden and the progress circle takes its place.
			case REFRESHING:
				clearAnimation();
				showArrow(View.GONE);
				showProgressBar(View.VISIBLE);
				setTips(refreshingText);
				break;
			case DONE:
				// Clearing drops any held half turn, so the arrow points its original way again.
				clearAnimation();
				showArrow(View.VISIBLE);
				showProgressBar(View.GONE);
				setTips(pullText);
				break;
			}
		}

		@Override
		public int getElasticHeight() {
			return height;
		}

		@Override
		public void setTips(String info) {
			tips.setText(info);
		}

		@Override
		public void showLastUpdate(int visibility) {
			if (lastUpdate != null) {
				lastUpdate.setVisibility(visibility);
			}
		}

		@Override
		public void setLastUpdateText(String text) {
			if (lastUpdate != null) {
				lastUpdate.setText(layout.getContext().getString(
						R.string.pull_to_refresh_updated, text));
			}
		}

		@Override
		public void showArrow(int visibility) {
			arrow.setVisibility(visibility);
		}

		@Override
		public void showProgressBar(int visibility) {
			progress.setVisibility(visibility);
		}

		@Override
		public void startAnimation(Animation anim) {
			arrow.startAnimation(anim);
		}

		@Override
		public void clearAnimation() {
			arrow.clearAnimation();
		}
	}
}
