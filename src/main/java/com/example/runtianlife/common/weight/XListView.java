/*
 * Extends ListView with a pull-down header and a pull-up footer whose sizes follow the finger.
 * onTouchEvent turns each move into a change of the header's visible height at the top, or the
 * footer's bottom margin at the end, scaled down by OFFSET_RADIO. On release it starts a refresh
 * or a load if the pull passed its threshold, then animates the size back. The shared Scroller
 * drives that animation through computeScroll, with mScrollBack choosing the view. The header's
 * full height is measured after the first layout, and the item count that marks the end comes from
 * onScroll.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.sudu.R;

/**
 * ListView that refreshes when pulled down from its top and loads the next page when pulled up
 * at its end or when its footer ("查看更多") is tapped. The header is the list's first row, so item
 * positions count it: the first data row is position 1. The listener's onRefresh and onLoadMore
 * run on the main thread; the screen ends them with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView implements OnScrollListener {
	/**
	 * Values of mScrollBack, telling computeScroll which view to resize while the Scroller runs.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	/**
	 * Length in milliseconds of each snap-back animation of the header or footer.
	 */
	private static final int SCROLL_DURATION = 400;
	// Pulling up this far past the end loads more.
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// The finger's travel is shown at this fraction, so the pull feels heavy.
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw screen Y of the previous touch event; -1 means no gesture is under way, and onTouchEvent
	 * then takes the current event as the start.
	 */
	private float mLastY = -1;
	/**
	 * Shared by header and footer; a new startScroll replaces one that is still running.
	 */
	private Scroller mScroller;
	/**
	 * Outside scroll listener; the list registers itself with the superclass, so this one only
	 * gets the calls that onScroll and onScrollStateChanged pass on.
	 */
	private OnScrollListener mScrollListener;
	/**
	 * Receives onRefresh and onLoadMore; when null, the states still change but nothing is asked
	 * for.
	 */
	private IXListViewListener mListViewListener;

	private Header mHeaderView;
	private RelativeLayout mHeaderViewContent;
	private TextView mHeaderTimeView;
	/**
	 * Height of the header content once laid out. It is 0 until the first global layout, so before
	 * then any pull counts as past the threshold.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that starts a refresh until stopRefresh; while set, pulls resize the
	 * header but leave its state alone.
	 */
	private boolean mPullRefreshing = false;

	private Footer mFooterView;
	/**
	 * Defaults to false: until setPullLoadEnable(true), pulling up only moves the footer, and
	 * neither releasing nor tapping it loads more.
	 */
	private boolean mEnablePullLoad;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable(true); it keeps a
	 * second load from starting while one runs.
	 */
	private boolean mPullLoading;
	/**
	 * Makes setAdapter add the footer only the first time.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Item count including header and footer rows, as last reported to onScroll; onTouchEvent
	 * compares it with the last visible position to tell that the list is at its end.
	 */
	private int mTotalItemCount;
	/**
	 * SCROLLBACK_HEADER or SCROLLBACK_FOOTER, set just before each startScroll.
	 */
	private int mScrollBack;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Shared by all three constructors. The header is added here, before any adapter, because
	 * ListView on older platforms accepts header views only before setAdapter.
	 */
	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super so the override below, which only stores an outside listener, is bypassed;
		// the list itself must get onScroll to keep mTotalItemCount.
		super.setOnScrollListener(this);

		mHeaderView = new Header(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);

		mFooterView = new Footer(context);

		// The content's height is known only after layout. It serves both as the pull threshold
		// and as the height a running refresh keeps shown.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						// Removing the listener after its first call keeps the height from being
						// read again at every layout.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Only the content is hidden. onTouchEvent still resizes the header row, so a disabled header
	 * opens as blank space and closes on release without refreshing.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Disabling collapses the footer content to height 0 and drops the tap listener. Enabling
	 * restores its height, clears any load flag and makes a tap start a load.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(Footer.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Does nothing unless a refresh is running. Otherwise it clears the flag first, so
	 * resetHeaderHeight closes the header fully instead of keeping it at mHeaderViewHeight.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Only resets the footer's look; its margin was already animated back on release.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(Footer.STATE_NORMAL);
		}
	}

	/** The time shown under the header's hint, e.g. the time of the last refresh. */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Stores the listener instead of registering it, because the list stays its own scroll
	 * listener and forwards each call.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/**
	 * Adds delta to the visible height; a negative delta shrinks it, and setVisiableHeight clamps
	 * it at 0. Example: with mHeaderViewHeight 120 and a visible height of 100, a finger move of
	 * 45 px adds 25 (45 / 1.8), giving 125, so the state becomes READY.
	 */
	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(Header.STATE_READY);
			} else {
				mHeaderView.setState(Header.STATE_NORMAL);
			}
		}
		// Keeps the header row at the top while it grows, instead of letting the items scroll.
		setSelection(0);
	}

	/**
	 * Animates the header to 0, or to mHeaderViewHeight while refreshing. Example: refreshing at
	 * height 180 with mHeaderViewHeight 120, the scroll runs from 180 by -60 over 400 ms; when not
	 * refreshing it runs by -180.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing and only partly shown, the header stays shown as it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Grows the footer's bottom margin by delta; setBottomMargin ignores a result below 0, so the
	 * margin stays where it was. Example: a margin of 40 plus a 27 px move up adds 15, giving 55,
	 * which is above PULL_LOAD_MORE_DELTA, so the state becomes READY.
	 */
	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(Footer.STATE_READY);
			} else {
				mFooterView.setState(Footer.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	/**
	 * Animates a positive bottom margin back to 0; a margin of 0 starts nothing.
	 */
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Reached on a release past the threshold or on a footer tap; the mPullLoading check keeps the
	 * two from asking twice before stopLoadMore.
	 */
	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(Footer.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If this gesture's ACTION_DOWN never reached this method, the first event seen becomes
		// the start, so the first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch needs the list at its top and either an open header or a finger
			// moving down. The footer branch needs the last row visible and either an open margin
			// or a finger moving up. The header branch wins when both hold, for example when every
			// row fits on screen.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// At the top: the header opens.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// At the end: the footer lifts.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, including up, cancel and a second finger's events, ends the pull: it
		// decides whether to refresh or load, then snaps both views back.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header was pulled past its full content height.
				// The state is set before onRefresh, so a listener that calls stopRefresh at once
				// still finds the flag set.
				if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight
						&& !mPullRefreshing) {
					mPullRefreshing = true;
					mHeaderView.setState(Header.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs whether or not a refresh began: it closes a short pull and, for a new
				// refresh, shrinks the header to mHeaderViewHeight.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// No mPullLoading check is needed here; startLoadMore makes it.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks work alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame sets the chosen view to the current value and asks
		// for another frame; once it ends, nothing more changes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Kept for onTouchEvent's end-of-list test.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** What the screen does when the list is pulled down or asks for its next page. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** The pull-down header: arrow, hint, last update time; its shown height follows the pull. */
	static class Header extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		private static final int ROTATE_ANIM_DURATION = 180;

		private LinearLayout mContainer;
		private ImageView mArrowImageView;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		/**
		 * Last state applied; setState compares the new state with it to choose the arrow
		 * animation.
		 */
		private int mState = STATE_NORMAL;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;

		Header(Context context) {
			super(context);
			// The header starts closed: height 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_header, null);
			addView(mContainer, lp);
			setGravity(android.view.Gravity.BOTTOM);

			mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
			mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
			mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

			// Flips the arrow up when the pull passes the threshold, and fillAfter keeps it
			// flipped; mRotateDownAnim turns it back.
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);
		}

		/**
		 * A repeated state is ignored, so the arrow animation does not restart on each move event.
		 * Only the change from READY to NORMAL animates the arrow back down; leaving REFRESHING
		 * just clears the animation.
		 */
		void setState(int state) {
			if (state == mState) {
				return;
			}
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			}
			mState = state;
		}

		/**
		 * Negative heights are clamped to 0, so the header can shrink down to closed but no
		 * further.
		 */
		void setVisiableHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
					.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		/**
		 * The container's layout height is 0 when closed; every comparison in the pull logic uses
		 * this value.
		 */
		int getVisiableHeight() {
			return mContainer.getLayoutParams().height;
		}
	}

	/** The last row: "查看更多", or a progress bar while the next page loads. */
	static class Footer extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private View mContentView;
		private View mProgressBar;
		private TextView mHintView;

		Footer(Context context) {
			super(context);
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_footer, null);
			addView(moreView);
			moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			mContentView = moreView.findViewById(R.id.xlistview_footer_content);
			mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		}

		/**
		 * READY and NORMAL show the hint with their own text; LOADING shows only the progress bar.
		 */
		void setState(int state) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		/**
		 * A negative margin is ignored rather than clamped, so the previous margin stays; during a
		 * pull-up this margin is what lifts the footer content.
		 */
		void setBottomMargin(int height) {
			if (height < 0) {
				return;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
					.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}

		int getBottomMargin() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
					.getLayoutParams();
			return lp.bottomMargin;
		}

		/**
		 * Sets the content's height to 0; the footer row itself stays in the list.
		 */
		void hide() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
					.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
		}

		void show() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
					.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContentView.setLayoutParams(lp);
		}
	}
}
