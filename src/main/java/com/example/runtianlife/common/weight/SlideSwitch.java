package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch (pay with the balance). A tap flips it; the knob can also be slid, and it settles
 * on the side where it is let go. Each change made by the user, and scrollToClose when it was on,
 * reports the new status to the listener: 1 on, 0 off. setStatus only sets it.
 */
public class SlideSwitch extends View {
	private static final int SWITCH_OFF = 0;
	private static final int SWITCH_ON = 1;

	private boolean status = false;
	private OnSwitchChangedListener listener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private float downX;
	private float knobX = -1; // left edge of the knob while it is being slid, -1 when resting
	private boolean moved;
	private int touchSlop;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = dp(4);
		setClickable(true);
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean on) {
		status = on;
		knobX = -1;
		invalidate();
	}

	/** Turns the switch off, telling the listener if it was on. */
	public void scrollToClose() {
		changeTo(false);
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	private void changeTo(boolean on) {
		boolean changed = status != on;
		status = on;
		knobX = -1;
		invalidate();
		if (changed && listener != null) {
			listener.onSwitchChanged(this, on ? SWITCH_ON : SWITCH_OFF);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(dp(52), widthMeasureSpec);
		int h = resolveSize(dp(30), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float knob = h - 4;
		float maxLeft = w - knob - 2;
		float left = knobX >= 0 ? knobX : (status ? maxLeft : 2);

		// Track: green when on, grey when off.
		paint.setColor(status ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(left + knob / 2, h / 2, knob / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float knob = getHeight() - 4;
		float maxLeft = getWidth() - knob - 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				moved = true;
			}
			if (moved) {
				float start = status ? maxLeft : 2;
				knobX = Math.max(2, Math.min(maxLeft, start + dx));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				changeTo(knobX + knob / 2 > getWidth() / 2f);
			} else {
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			knobX = -1;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		changeTo(!status);
		return super.performClick();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch obj, int status);
	}
}
