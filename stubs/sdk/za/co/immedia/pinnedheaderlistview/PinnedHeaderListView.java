package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Replacement for the PinnedHeaderListView library's list (the library is served by no registry; own code
 * written from StoreFrag, which gives it a SectionedBaseAdapter, a scroll listener and setSelection).
 * A ListView that keeps the header of the section at the top drawn over the top edge; the next
 * section's header pushes it up as it arrives. The caller's scroll listener still gets every call.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private OnScrollListener callerListener;
	private SectionedBaseAdapter sectionedAdapter;
	private View pinnedHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		pinnedHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		callerListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (callerListener != null) {
			callerListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (callerListener != null) {
			callerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= sectionedAdapter.getCount()) {
			return;
		}
		// The section's own header row is fully in place at the top: nothing to pin.
		if (sectionedAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(first);
		View header = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
		pinnedHeader = header;
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

		// The next section's header, if on screen, pushes the pinned one up.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(position)) {
				int top = getChildAt(i).getTop();
				if (top < header.getMeasuredHeight()) {
					offset = top - header.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		header.draw(canvas);
		canvas.restore();
	}
}
