package za.co.immedia.pinnedheaderlistview;

import android.util.Log;

/**
 * Crash handler: logs an uncaught exception, then lets the handler that was in place before deal
 * with it. Mapplication only declares a field of this type and never installs one.
 */
public class HandlerException implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("HandlerException", "uncaught exception in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
