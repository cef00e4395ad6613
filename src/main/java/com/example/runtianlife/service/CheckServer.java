/*
 * Each start command shows a toast and downloads one file on a new thread. It then returns to the
 * main thread through mainHandler to open the installer or report the failure, and stops itself
 * with that command's startId. Starts can overlap, each on its own thread; stopSelf(startId) stops
 * the service only when that id is the most recent start's.
 */
package com.example.runtianlife.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.example.runtianlife.common.ShowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update MainDoUpdate offers and opens the installer on it. Extras: "app_name", the
 * file name of the new apk, and "down_url", where to get it. The apk goes to the cache folder
 * update/, shared with the installer through the app's FileProvider.
 */
public class CheckServer extends Service {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appName = intent.getStringExtra("app_name");
		final String downUrl = intent.getStringExtra("down_url");
		ShowToast.showToast("正在后台下载新版本", this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(getCacheDir(), "update");
				// The result of mkdirs is not checked; if the folder is missing, opening the
				// output throws an IOException and the download counts as failed.
				dir.mkdirs();
				final File apk = new File(dir, appName);
				boolean ok;
				try {
					download(downUrl, apk);
					ok = true;
				} catch (IOException e) {
					e.printStackTrace();
					ok = false;
				}
				final boolean downloaded = ok;
				// The installer and the failure toast run on the main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (downloaded) {
							install(apk);
						} else {
							ShowToast.showToast("新版本下载失败，请稍后再试", CheckServer.this);
						}
						stopSelf(startId);
					}
				});
			}
		}).start();
		// The service is not restarted after being killed, so an interrupted download is not
		// retried.
		return START_NOT_STICKY;
	}

	private void download(String downUrl, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(30 * 1000);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any status other than 200 throws, so onStartCommand reports a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + downUrl);
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			connection.disconnect();
		}
	}

	private void install(File apk) {
		// The authority is the package name plus ".fileprovider". FLAG_GRANT_READ_URI_PERMISSION
		// lets the installer read the file, and NEW_TASK is needed because a service has no
		// activity task to start into.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
