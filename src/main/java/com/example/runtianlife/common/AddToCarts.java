package com.example.runtianlife.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.weight.BadgeView;
import com.example.sudu.R;

/**
 * Fly-to-cart of the list screens: the goods picture flies (AddToCart) over the screen's
 * animation layer to the cart icon, then the badge and the remark are recounted
 * (CommonFun.setNum).
 */
public class AddToCarts {
	private Context context;
	/** True while the screen empties the layer (onLowMemory). */
	private boolean isClean;
	private FrameLayout animLayer;
	private LinearLayout cartIcon;
	private BadgeView badge;
	private TextView remark;

	public AddToCarts(Context context, boolean isClean, FrameLayout animLayer,
			LinearLayout cartIcon, BadgeView badge, TextView remark) {
		this.context = context;
		this.isClean = isClean;
		this.animLayer = animLayer;
		this.cartIcon = cartIcon;
		this.badge = badge;
		this.remark = remark;
	}

	/** Flies a copy of drawable from startLocation (window coordinates) to the cart icon. */
	public void doAnim(Drawable drawable, int[] startLocation) {
		if (isClean) {
			animLayer.removeAllViews();
		}
		final ImageView view = new ImageView(context);
		if (drawable != null && drawable.getConstantState() != null) {
			drawable = drawable.getConstantState().newDrawable();
		}
		view.setImageDrawable(drawable);
		int size = context.getResources().getDimensionPixelSize(R.dimen.add_to_cart_size);
		view.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		new AddToCart(animLayer, cartIcon, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(ImageView.GONE);
				CommonFun.setNum(badge, remark);
			}
		}).setAnim(view, startLocation);
	}
}
