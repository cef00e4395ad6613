package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Photo grid of the publish and edit forms: the chosen pictures and the add tile. It shows all
 * its cells at full height inside the scrolling form.
 */
public class DragGridView extends MyGridView {

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
