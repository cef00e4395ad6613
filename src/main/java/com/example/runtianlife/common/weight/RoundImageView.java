package com.example.runtianlife.common.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.caldatec.ruralmusicshow.view.CircleImageView;

/**
 * Round avatar of the comment, like and collection rows: the app's circle image view under the
 * name those rows use.
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
