package com.example.xg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app running for XG push once MainActivity has registered the device: started, never
 * bound, and restarted by Android if it is killed. Push messages arrive through the XG SDK itself.
 */
public class XGPushServices extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
