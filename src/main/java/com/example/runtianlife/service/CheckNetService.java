/*
 * Registers a connectivity receiver for as long as the service exists, and shows a toast whenever
 * a connectivity broadcast finds no connected network. Binding returns LocalBinder, whose
 * getService hands the caller this instance. onCreate registers the receiver and onDestroy
 * unregisters it, so the two pair one to one.
 */
package com.example.runtianlife.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.example.runtianlife.common.ShowToast;

/**
 * Watches the network while MainActivity is bound to it, and tells the user when the connection is
 * lost.
 */
public class CheckNetService extends Service {
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public CheckNetService getService() {
			return CheckNetService.this;
		}
	}

	private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the current state rather than the broadcast's extras; a null active network
			// counts as disconnected.
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				ShowToast.showToast("网络连接已断开，请检查网络", CheckNetService.this);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}
}
