/*
 * Shows short centered toasts through one shared Toast object. The first call creates it from the
 * application context, so the static field holds no activity, and restyles its view when one
 * exists. Later calls only swap the text and duration on that same object, so repeated calls reuse
 * one toast rather than each making its own.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sudu.R;

/**
 * Toast工具类
 */
public class ShowToast {
	/**
	 * Lives for the rest of the process, and the styling below is applied only once, when it is
	 * first created.
	 */
	private static Toast mToast;

    public static void showToast(String text, Context context){
        if (mToast == null)
        {
            context = context.getApplicationContext();
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            
            LinearLayout toastView = (LinearLayout) mToast.getView();
            // A text toast has no view of its own from Android 11 (target SDK 30) on: it stays plain.
            if (toastView != null) {
            toastView.setBackgroundResource(R.drawable.background_stroke_solid_black);
            
            // Assumes the default layout, a LinearLayout whose first child is the message
            // TextView. setTextSize(15) is measured in scale-independent pixels.
            TextView msgTextView = (TextView) toastView.getChildAt(0);
            msgTextView.setTextSize(15);
            msgTextView.setTypeface(Mapplication.typef);
            msgTextView.setTextColor(Color.WHITE);
            
            // An alpha of 150 out of 255 leaves the background a little over half opaque.
            toastView.getBackground().setAlpha(150);
            toastView.setGravity(Gravity.CENTER_VERTICAL);
            toastView.setOrientation(LinearLayout.HORIZONTAL);
            
            // An empty ImageView is inserted at index 0, before the text, in the row that is now
            // horizontal.
            ImageView codeProject = new ImageView(context);
            toastView.addView(codeProject, 0);
            }
        }
        else
        {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
	}
}
