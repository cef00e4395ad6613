/*
 * Places children in wrapped rows, left to right. onMeasure and onLayout apply the same wrapping
 * rule, so the rows that are measured are the rows that get laid out. Children that are GONE are
 * skipped in both passes and take no space.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.sudu.R;

/**
 * Lays its children left to right in rows, starting a new row when the next child does not fit
 * (the search tags).
 */
public class LineBreakLayout extends ViewGroup {
	/** Space between children and between rows. */
	private int space;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = getResources().getDimensionPixelSize(R.dimen.line_break_space);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width nothing wraps, so all children sit in one row.
		int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : widthSize - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x check keeps a child wider than the row on a row of its own, instead of
			// starting an empty row before it.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + space;
				rowHeight = 0;
			}
			x += w;
			// widest is taken before the space is added, so trailing spacing is not counted. For
			// example, with no padding, space 8 and children 50 and 60 wide, x goes 50, 58, 118
			// and widest ends at 118.
			widest = Math.max(widest, x);
			x += space;
			rowHeight = Math.max(rowHeight, h);
		}
		// The height is the top of the last row plus its tallest child and the bottom padding.
		int height = y + rowHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wrapping here uses the width the view was actually given, which can differ from the
		// width onMeasure assumed.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + space;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + space;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
