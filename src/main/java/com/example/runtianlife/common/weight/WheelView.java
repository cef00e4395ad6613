/*
 * Keeps the state of one wheel in currentItem plus scrollingOffset, the pixel shift of the rows
 * from their resting place. Touch moves feed doScroll, which turns the offset into whole item
 * steps, updates currentItem through setCurrentItem (firing changing listeners) and keeps the
 * remainder. On release either a Scroller fling or justify starts, and computeScroll replays the
 * Scroller's positions as further doScroll deltas until the wheel rests with offset 0. onDraw
 * paints the rows around currentItem shifted by the offset, reading text through the adapter with
 * wrap-around when cyclic.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel of text items (one column of a date picker). The item in the middle row is the current
 * one and carries the label after it. Dragging turns the wheel, a fling keeps it turning, and it
 * always settles with an item in the middle. Changing listeners hear every change of the current
 * item; scrolling listeners hear when the wheel starts and stops turning under the finger.
 */
public class WheelView extends View {
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	private static final int VALUE_TEXT_COLOR = 0xFF222222;
	private static final int CENTER_LINE_COLOR = 0xFFDDDDDD;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private String label;
	private boolean isCyclic = false;
	private int textSize;

	private Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();

	// How far the items are moved down from their resting place, in pixels.
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int lastScrollY;
	private boolean justifying;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		linePaint.setColor(CENTER_LINE_COLOR);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The index is clamped silently to the last item, without telling changing listeners; an
		// empty adapter leaves it at 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** Text size of the items, in pixels. */
	public void setTextSize(int px) {
		textSize = px;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Out-of-range indices wrap on a cyclic wheel, so -1 with 12 items becomes 11; on a wheel
		// that does not wrap they are ignored.
		if (index < 0 || index >= count) {
			if (isCyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		// Listeners fire only on a real change, so setting the same index twice notifies once.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemHeight() {
		// Each row is twice the text size in pixels: 18sp at a scale of 3 is 54 px, which makes
		// rows 108 px tall and five visible rows 540 px.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLen = adapter != null ? adapter.getMaximumLength() : 0;
		if (maxLen <= 0) {
			maxLen = 2;
		}
		itemsPaint.setTextSize(textSize);
		// Width fits maxLen digit widths plus one text size of padding on each side; an adapter
		// reporting no length counts as two digits.
		int wantedWidth = (int) (itemsPaint.measureText("0") * maxLen + textSize * 2);
		if (label != null) {
			wantedWidth += (int) itemsPaint.measureText(label);
		}
		int width = resolveSize(wantedWidth, widthMeasureSpec);
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;

		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		Paint.FontMetrics fm = itemsPaint.getFontMetrics();
		// Shifts the baseline so the text's vertical middle sits on the row's centre line.
		float baselineShift = -(fm.ascent + fm.descent) / 2;

		// Draws one extra row on each side, 3 per side for 5 visible items, so rows sliding in
		// during a scroll are already drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			Paint p = (i == 0) ? valuePaint : itemsPaint;
			canvas.drawText(text, centerX, y, p);
			if (i == 0 && label != null) {
				valuePaint.setTextAlign(Paint.Align.LEFT);
				// The label starts 4 px right of the value's right edge, since the value is drawn
				// centred on centerX.
				canvas.drawText(label, centerX + valuePaint.measureText(text) / 2 + 4, y,
						valuePaint);
				valuePaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}

	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		return adapter.getItem(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a parent such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			int delta = (int) (y - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				// lastTouchY moves only when a whole pixel was applied, so sub-pixel moves add up
				// instead of being lost to the int cast.
				lastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000,
					ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A fling needs an actual drag first; a plain tap goes to justify, which with offset 0
			// just ends without moving.
			if (isScrollingPerformed && Math.abs(velocityY) > ViewConfiguration.get(getContext())
					.getScaledMinimumFlingVelocity()) {
				// The Scroller starts at 0, and computeScroll feeds the difference from
				// lastScrollY, so lastScrollY must be reset before each fling or startScroll.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			isScrollingPerformed = false;
		}
	}

	/** Moves the items down by delta pixels, stepping the current item as rows pass the middle. */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Division truncates toward zero: with 36 px rows an offset of 40 gives 1 step, so
		// currentItem goes back by one and 4 px remain; an offset of -40 goes forward one and
		// leaves -4.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else if (pos < 0) {
			// At the start of a wheel that does not wrap, only currentItem steps back are
			// possible, and the offset is capped so it cannot carry more than that.
			steps = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
		}
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset -= steps * itemHeight;
		// Not past the first or last item when the wheel does not wrap.
		if (!isCyclic) {
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
			}
			if (currentItem == count - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/** Turns the wheel so the nearest item sits exactly in the middle. */
	private void justify() {
		int itemHeight = getItemHeight();
		int move;
		// Offsets past half a row finish the move to the neighbouring row. With 36 px rows, an
		// offset of 20 moves 16 more, which doScroll turns into one step and offset 0, while an
		// offset of 10 moves back by 10.
		if (scrollingOffset > itemHeight / 2) {
			move = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			move = -itemHeight - scrollingOffset;
		} else {
			move = -scrollingOffset;
		}
		if (move != 0) {
			lastScrollY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, move, 300);
			invalidate();
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!justifying && adapter != null && !isCyclic) {
				int count = adapter.getItemsCount();
				// On a wheel that does not wrap, a fling that has reached the first or last item
				// is stopped here; doScroll already pins the offset to 0 there.
				if ((currentItem == 0 && delta > 0) || (currentItem == count - 1 && delta < 0)) {
					scroller.forceFinished(true);
				}
			}
			// A finished fling is followed by justify; only the end of a justify clears the offset
			// and tells scrolling listeners the wheel has stopped.
			if (scroller.isFinished()) {
				if (justifying) {
					justifying = false;
					scrollingOffset = 0;
					finishScrolling();
					invalidate();
				} else {
					justify();
				}
			} else {
				invalidate();
			}
		}
	}
}
