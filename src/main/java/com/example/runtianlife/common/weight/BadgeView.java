/*
 * Puts a bold white label on a red rounded background and, when given a target, splices a
 * FrameLayout into the target's parent at the target's index and with its layout parameters, moves
 * the target inside it, and adds the badge over the container's top right corner. Built with a
 * target the badge starts gone, so the count appears only after show(); built without one it is
 * shown at once, as an ordinary view placed by its own layout.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count badge pinned to the top right corner of a target view (the cart icon). The target
 * is wrapped in a FrameLayout in its parent, in its place and with its layout parameters, and the
 * badge sits on top of it. It starts hidden: show() and hide() switch it.
 */
public class BadgeView extends TextView {
	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;

	/**
	 * The wrapped view; null when the badge is laid out on its own.
	 */
	private View target;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	/**
	 * A badge for target, which must already be in a parent.
	 */
	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle, View target) {
		super(context, attrs, defStyle);
		init(target);
	}

	private void init(View target) {
		this.target = target;
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setBackgroundDrawable(getDefaultBackground());
		if (this.target != null) {
			applyTo(this.target);
		} else {
			show();
		}
	}

	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(getContext());

		// The parent is cast to ViewGroup, so the target must sit in a ViewGroup; reusing the old
		// index and lp puts the container exactly where the target was, with its place among
		// siblings and its size.
		ViewGroup group = (ViewGroup) parent;
		int index = group.indexOfChild(target);
		// Removed first because a view can have only one parent, and container.addView below needs
		// the target free.
		group.removeView(target);
		group.addView(container, index, lp);

		container.addView(target);
		FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		int margin = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeLp.setMargins(0, margin, margin, 0);
		// Hidden before it is added, so a badge over a target shows nothing until show() is
		// called.
		setVisibility(View.GONE);
		container.addView(this, badgeLp);
		group.invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private ShapeDrawable getDefaultBackground() {
		// Eight radii, an x and a y for each of the four corners, all the same 8 dp.
		int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		// The CC alpha makes the red background about 80 percent opaque.
		drawable.getPaint().setColor(Color.parseColor("#CCFF0000"));
		return drawable;
	}

	/**
	 * Converts dp to pixels for this screen and truncates; at density 2.0, 5 dp gives 10 px.
	 */
	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
