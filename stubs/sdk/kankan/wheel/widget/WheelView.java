package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Replacement for the android-wheel library's WheelView (the library is served by no registry; own code
 * written from its callers, the province/city/district pickers and the product type picker). A vertical
 * list of the adapter's items with the current one in the middle, between two lines. Dragging moves the
 * items and a fling carries on; the item nearest the middle becomes current as the wheel passes it, and
 * every change of the current item, by code or by the user, is told to the changing listeners. When the
 * wheel stops it settles on the current item. A wrap_content height fits the visible items (five when
 * a caller gives none).
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int MAX_FLING = 0x7FFFFFFF / 2;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** How far, in pixels, the items are moved up from where the current item sits in the middle. */
	private int scrollingOffset;
	private int itemHeight;
	private final float density;

	/** Item views kept for reuse, and the (never shown) parent they are made for. */
	private final List<View> recycledItems = new ArrayList<View>();
	private final FrameLayout itemsParent;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		itemsParent = new FrameLayout(context);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(scrollStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollItems((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -MAX_FLING, MAX_FLING);
				postOnAnimation(scrollStep);
				return true;
			}
		});
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemHeight = 0;
		recycledItems.clear();
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes item index current; an index the adapter does not have is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View obtainItem(int index) {
		View cached = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
		return viewAdapter.getItem(index, cached, itemsParent);
	}

	private void measureItem(View item, int width) {
		item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/** Height of one row: that of the first item's view, measured once per adapter. */
	private int getItemHeight(int width) {
		if (itemHeight == 0 && itemCount() > 0) {
			View item = obtainItem(0);
			if (item != null) {
				measureItem(item, width);
				itemHeight = item.getMeasuredHeight();
				recycledItems.add(item);
			}
		}
		return itemHeight > 0 ? itemHeight : (int) (40 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (120 * density);
		}
		int rows = visibleItems > 0 ? visibleItems : DEFAULT_VISIBLE_ITEMS;
		int desired = getItemHeight(width - getPaddingLeft() - getPaddingRight()) * rows
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int rowHeight = getItemHeight(contentWidth);
		int centerTop = (getHeight() - rowHeight) / 2;
		int count = itemCount();
		if (count > 0) {
			int current = Math.max(0, Math.min(currentItem, count - 1));
			int before = centerTop / rowHeight + 2;
			int after = (getHeight() - centerTop) / rowHeight + 2;
			List<View> used = new ArrayList<View>();
			for (int i = current - before; i <= current + after; i++) {
				if (i < 0 || i >= count) {
					continue;
				}
				View item = obtainItem(i);
				if (item == null) {
					continue;
				}
				measureItem(item, contentWidth);
				item.layout(0, 0, contentWidth, rowHeight);
				used.add(item);
				int top = centerTop + (i - current) * rowHeight - scrollingOffset;
				canvas.save();
				canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + contentWidth, getHeight());
				canvas.translate(getPaddingLeft(), top);
				item.draw(canvas);
				canvas.restore();
			}
			recycledItems.addAll(used);
		}
		canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
		canvas.drawLine(getPaddingLeft(), centerTop + rowHeight, getWidth() - getPaddingRight(), centerTop + rowHeight,
				linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** Moves the items up by dy pixels (down when negative), changing the current item as rows pass the middle. */
	private void scrollItems(int dy) {
		int rowHeight = getItemHeight(getWidth() - getPaddingLeft() - getPaddingRight());
		int count = itemCount();
		scrollingOffset += dy;
		while (scrollingOffset > rowHeight / 2 && currentItem < count - 1) {
			scrollingOffset -= rowHeight;
			changeCurrentItem(currentItem + 1);
		}
		while (scrollingOffset < -rowHeight / 2 && currentItem > 0) {
			scrollingOffset += rowHeight;
			changeCurrentItem(currentItem - 1);
		}
		// Past the first or last item the wheel moves no more than half a row.
		int limit = rowHeight / 2;
		if (scrollingOffset > limit || scrollingOffset < -limit) {
			scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/** Settles the wheel so that the current item sits exactly in the middle. */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
		postOnAnimation(scrollStep);
	}

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			scrollItems(y - lastScrollY);
			lastScrollY = y;
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};
}
