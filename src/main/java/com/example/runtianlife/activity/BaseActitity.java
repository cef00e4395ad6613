/*
 * Base activity for the app's screens. Any subclass that calls super.onCreate is added to
 * Mapplication's activity registry and is removed again in onDestroy. GoActivity opens another
 * screen, optionally passing a Bundle under the "bundle" extra.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.runtianlife.common.Mapplication;

/**
 * 基类
 * 
 */

@SuppressWarnings({ "deprecation", "deprecation" })
public class BaseActitity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView. Subclasses call super.onCreate first, which keeps
		// that order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Mapplication.getInstance().addActivity(this);
	}

	public void InitUI() {

	}

	public void InitData() {

	}

	public void InitData(String msg) {

	}

	/**
	 * 跳转
	 * 
	 * @param ct
	 * @param cls
	 */
	public void GoActivity(Context ct, Class<?> cls, Bundle bun) {
		Intent in = new Intent(ct, cls);
		in.putExtra("bundle", bun);
		startActivity(in);
	}

	public void GoActivity(Context ct, Class<?> cls) {
		Intent in = new Intent(ct, cls);
		startActivity(in);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mapplication.getInstance().desActivity(this);
	}
}
