package com.yuntongxun.kitsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Yuntongxun IM kit's toast helper, which no registry serves; the app uses it in many
 * screens as its plain toast. Written from its callers: showMessage(text), showMessage(text, duration)
 * and showMessage(string resource). It has no Context passed in, so it takes the running application
 * (the one Android made for this process). A call from a worker thread shows the toast on the main
 * thread.
 */
public class ToastUtil {

	public static void showMessage(String text) {
		showMessage(text, Toast.LENGTH_SHORT);
	}

	public static void showMessage(int resId) {
		showMessage(application().getString(resId));
	}

	public static void showMessage(final String text, final int duration) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(application(), text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** The process's Application, from Android's ActivityThread (not part of the public SDK, hence reflection). */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application context", e);
		}
	}
}
