/*
 * Builds one equal-width TextView tab per adapter page when setViewPager is called and installs
 * its own page listener. That listener records the page and offset on every swipe frame and the
 * selected page on each selection; onDraw reads these fields to slide the accent line between two
 * tabs, and updateTabStyles recolours the titles. setViewPager needs a pager that already has its
 * adapter, and is the only way to rebuild the tabs after the page count or titles change.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page, titled with the adapter's page titles. Tapping a
 * tab shows its page; a line under the tabs follows the pager as it is swiped, and the tab of the
 * shown page is drawn in the accent colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Page at the left of the current swipe; currentPositionOffset is how far, 0 to 1, the swipe
	 * has moved towards the next page. Both come from onPageScrolled.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Page whose title is in the accent colour; set only on a rebuild or in onPageSelected.
	 */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private int indicatorColor = Color.parseColor("#FF6A00");
	private int underlineColor = Color.parseColor("#1A000000");
	private int textColor = Color.parseColor("#666666");
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	private int textSize;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport makes the tab row at least as wide as the strip, so the weighted tabs
		// spread over it; setWillNotDraw(false) lets onDraw run in this ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		tabPadding = dp(12);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// setOnPageChangeListener holds one listener, so a listener set earlier through it on the
		// pager stops receiving events.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Old tabs are cleared first so repeated setViewPager calls do not stack them.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTextTab(i, pager.getAdapter().getPageTitle(i));
		}
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTextTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Tabs share the width evenly.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// textSize holds 15 sp already converted to pixels, hence the pixel unit here.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? indicatorColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		// With no tabs getChildAt would give null.
		if (tabCount == 0) {
			return;
		}
		// Example: halfway through a swipe from a 200 px tab, onPageScrolled passes an offset of
		// 100, so the strip scrolls 100 px past that tab's left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// The line under the current tab, moved part of the way to the next while swiping.
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: current tab 0 to 100, next 100 to 200, offset 0.25 gives a line from 25 to 125;
		// the last tab has no next, so it is skipped there.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset)
					* lineLeft);
			lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset)
					* lineRight);
		}
		// The indicator fills the bottom 3 dp under the tab.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// The thin line across the whole strip.
		rectPaint.setColor(underlineColor);
		// Drawn after the indicator, so it lies over the indicator's bottom 1 dp.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When swiping stops the strip snaps to the current tab's left edge, dropping any
			// partial offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only title colours change here; the line's position comes from onPageScrolled.
			selectedPosition = position;
			updateTabStyles();
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
