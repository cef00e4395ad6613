package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent XG push's manager, which no registry serves; no push service is reached and no message
 * arrives. Written from MainActivity: registering the device answers success through the callback, later
 * on the main thread, with this device's token; binding an account answers nothing.
 */
public class XGPushManager {

	public static void registerPush(final Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(context.getPackageName() + ".token", 0);
			}
		});
	}

	public static void registerPush(Context context, String account) {
	}
}
