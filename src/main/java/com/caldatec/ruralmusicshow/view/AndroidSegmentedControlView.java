/*
 * A RadioGroup whose radio buttons are built in code as joined segments. setItems replaces all
 * buttons, tagging each with its index into the item and value arrays. The group's check listener
 * turns a newly checked button back into that index and passes both strings to the listener.
 * Checked segments get an orange fill with white text, unchecked ones the reverse, and every
 * segment has an orange border.
 */
package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Row of joined segments of which one is chosen (最热 / 最新). setItems gives each segment its text
 * and value; choosing a segment reports its text and value to the listener.
 */
public class AndroidSegmentedControlView extends RadioGroup {
	/**
	 * Serves as the checked fill, the unchecked text colour, and the border of every segment.
	 */
	private static final int SELECTED_COLOR = Color.parseColor("#FF6A00");
	private static final int UNSELECTED_COLOR = Color.WHITE;

	private String[] itemArray;
	private String[] valueArray;
	private OnSelectionChangedListener mListener;

	public AndroidSegmentedControlView(Context context) {
		super(context);
		init();
	}

	public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton button = (RadioButton) group.findViewById(checkedId);
				// Unchecking happens too; only the newly chosen segment is reported.
				if (button != null && button.isChecked() && mListener != null) {
					// The tag is the loop index set in setItems, so it indexes both arrays alike.
					int index = (Integer) button.getTag();
					mListener.newSelection(itemArray[index], valueArray[index]);
				}
			}
		});
	}

	/** One segment per item, left to right; values[i] is the value of items[i]. */
	public void setItems(String[] items, String[] values) throws Exception {
		// Throws before anything changes, and equal lengths keep valueArray[index] in range for
		// every segment.
		if (items.length != values.length) {
			throw new Exception("Items and Values must be the same length");
		}
		itemArray = items;
		valueArray = values;
		// Calling setItems again replaces the old segments instead of adding to them.
		removeAllViews();
		// Sizes are given in dp and turned into pixels; at density 2.0 the radius is 8 px, the
		// stroke 2 px and the padding 12 px.
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		// The first matching state set wins: checked gives white text, and the empty set matches
		// every other state and gives orange.
		ColorStateList textColors = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_checked }, new int[] {} }, new int[] {
				UNSELECTED_COLOR, SELECTED_COLOR });
		for (int i = 0; i < items.length; i++) {
			RadioButton button = new RadioButton(getContext());
			// An empty drawable hides the radio circle, so only the segment background shows.
			button.setButtonDrawable(new StateListDrawable());
			button.setGravity(Gravity.CENTER);
			button.setText(items[i]);
			button.setTag(i);
			button.setTextColor(textColors);
			button.setPadding(padding, padding, padding, padding);
			// Outer corners are rounded: left on the first segment, right on the last.
			float left = i == 0 ? radius : 0;
			float right = i == items.length - 1 ? radius : 0;
			// Each pair is the x and y radius of one corner, going top-left, top-right,
			// bottom-right, bottom-left; with three items only the first has rounded left corners,
			// and a single item is rounded on all four.
			float[] radii = { left, left, right, right, right, right, left, left };
			StateListDrawable background = new StateListDrawable();
			// The checked state is added before the empty set, because a StateListDrawable uses
			// the first match and the empty set would otherwise always win.
			background.addState(new int[] { android.R.attr.state_checked },
					segment(radii, SELECTED_COLOR, stroke));
			background.addState(new int[] {}, segment(radii, UNSELECTED_COLOR, stroke));
			button.setBackgroundDrawable(background);
			// A width of 0 with weight 1 gives every segment an equal share of the row.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private GradientDrawable segment(float[] radii, int fill, int stroke) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadii(radii);
		d.setColor(fill);
		// The border is always orange, so the segments keep one outline whether or not they are
		// checked.
		d.setStroke(stroke, SELECTED_COLOR);
		return d;
	}

	/**
	 * Checking the button goes through the group's check listener, so a listener set beforehand is
	 * told about this default choice.
	 */
	public void setDefaultSelection(int i) throws Exception {
		if (i > getChildCount() - 1) {
			throw new Exception("Default selection cannot be greater than the number of items");
		}
		((RadioButton) getChildAt(i)).setChecked(true);
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		mListener = listener;
	}

	public interface OnSelectionChangedListener {
		/**
		 * identifier is the segment's text and value is its matching entry from the values array.
		 */
		public void newSelection(String identifier, String value);
	}
}
