/*
 * Applies Mapplication.typef in each of its three constructors, so an instance built in code or
 * inflated from a layout starts in that typeface; a later setTypeface call replaces it.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;

/**
 * TextView in the app's own font (Mapplication.typef, loaded from assets/font/simyun.ttf).
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		setTypeface(Mapplication.typef);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Mapplication.typef);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(Mapplication.typef);
	}
}
