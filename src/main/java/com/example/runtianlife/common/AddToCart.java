package com.example.runtianlife.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Fly-to-cart animation: a view flies from a point of the window to the cart icon, on an
 * animation layer over the window (CommonFun.createAnimLayout).
 */
public class AddToCart {
	private FrameLayout animLayer;
	private View cartIcon;
	private Animation.AnimationListener listener;
	/** True when the layer was made for this animation and goes away after it. */
	private boolean ownLayer;

	/**
	 * listener hears the animation (its end is where the caller hides the view and recounts).
	 */
	public AddToCart(Context context, LinearLayout cartIcon, Animation.AnimationListener listener) {
		this(CommonFun.createAnimLayout(context), cartIcon, listener);
		ownLayer = true;
	}

	AddToCart(FrameLayout animLayer, View cartIcon, Animation.AnimationListener listener) {
		this.animLayer = animLayer;
		this.cartIcon = cartIcon;
		this.listener = listener;
	}

	/**
	 * Puts view on the layer at startLocation (window coordinates) and flies it to the cart icon.
	 */
	public void setAnim(final View view, int[] startLocation) {
		ViewGroup.LayoutParams size = view.getLayoutParams();
		FrameLayout.LayoutParams lp = size == null
				? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				: new FrameLayout.LayoutParams(size.width, size.height);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		animLayer.addView(view, lp);

		int[] endLocation = new int[2];
		cartIcon.getLocationInWindow(endLocation);
		TranslateAnimation toX = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0, 0);
		toX.setInterpolator(new LinearInterpolator());
		TranslateAnimation toY = new TranslateAnimation(0, 0, 0, endLocation[1] - startLocation[1]);
		toY.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(toX);
		set.addAnimation(toY);
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				listener.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				listener.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.onAnimationEnd(animation);
				// Views are removed after the animation pass that is ending.
				animLayer.post(new Runnable() {
					@Override
					public void run() {
						animLayer.removeView(view);
						if (ownLayer && animLayer.getParent() != null) {
							((ViewGroup) animLayer.getParent()).removeView(animLayer);
						}
					}
				});
			}
		});
		view.startAnimation(set);
	}
}
