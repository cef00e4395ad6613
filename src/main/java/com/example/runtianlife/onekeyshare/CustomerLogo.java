/*
 * A plain holder for a custom share-list entry: two icon bitmaps, a label and a click callback.
 */
package com.example.runtianlife.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的列表项*/
public class CustomerLogo {

	// 要显示的图标
	public Bitmap enableLogo;

	public Bitmap disableLogo;

	// 应用名称
	public String label;

	// 回调
	public View.OnClickListener listener;

}
