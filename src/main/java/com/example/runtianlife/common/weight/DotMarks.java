/*
 * Renders a row of indicator dots. init inflates the domarks layout, fills its inner row with one
 * ImageView per item (the first drawn with the focus drawable, the rest with the default one), and
 * later updateMark redraws the row so only the given index is focused. Both constructors load the
 * two drawables before calling init, because init uses them.
 */
package com.example.runtianlife.common.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.sudu.R;

public class DotMarks extends LinearLayout {
	
	//图片数量
	private int item; 
	
	private int     start;
	
	/**
	 * The inner row that holds the dots; updateMark only walks this row's children.
	 */
	private LinearLayout linearLayout;
	
	private Drawable guide_focus;
	
	private Drawable guide_default;
	
	private int currentCount = 0;
	
	public DotMarks(Context context, int item) {
		super(context);
		guide_focus = getResources().getDrawable(
				R.drawable.slider1);
		guide_default = getResources().getDrawable(
				R.drawable.sliderbackgroud);
		this.item = item;
		init(context);
	}
	
	public DotMarks(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		guide_focus = getResources().getDrawable(
				R.drawable.slider1);
		guide_default = getResources().getDrawable(
				R.drawable.sliderbackgroud);
		init(context);
	}

	private void init(Context context) {
		
		View dotmarks = LayoutInflater.from(context).inflate(R.layout.domarks, null);
		linearLayout = (LinearLayout)dotmarks.findViewById(R.id.dotmarklinear);
		// A count of 0 falls back to 3 dots, which also covers the XML constructor, since it never
		// sets item. A negative count adds no dots.
		if(item==0){
			item=3;
		}
		System.out.println("item---------------"+item);
		
		for (int i = 0; i < item; i++) {			
			ImageView imgview = new ImageView(context);						
			if(i==0){
				imgview.setImageDrawable(guide_focus);
			}else {
				imgview.setImageDrawable(guide_default);				
			}
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(2, 2, 2, 0);
			imgview.setLayoutParams(params);
			linearLayout.addView(imgview);
		}
		addView(dotmarks);
	}

	/**
	 * Adds the view to this outer layout rather than to the inner row, so updateMark never
	 * restyles it.
	 */
	public void addMark( Context context) {
		ImageView imgview = new ImageView(context);
		imgview.setBackgroundResource(R.drawable.guide_default);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imgview.setLayoutParams(params);
		addView(imgview);
	}
	
	public void updateMark(int position){
		if(linearLayout!=null){
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				ImageView imgview=(ImageView) linearLayout.getChildAt(i);
				Drawable d=guide_default;
				// An index outside 0..childCount-1 leaves every dot unfocused; for example,
				// position 5 with 3 dots shows all three as default.
				if(position==i){
					d=guide_focus;
				}
				imgview.setImageDrawable(d);
			}
		}
	}

}
