package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.runtianlife.common.weight.MyGridView;

/**
 * GridView that does not scroll by itself: it is the app's full-height grid (MyGridView) under
 * the name the dubbing screens use.
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
