package host;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.example.runtianlife.common.Mapplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;
import testsupport.Wait;

/**
 * The app's Application as it runs in the host (robolectric.properties names it): Mapplication, with the parts of the
 * device the host lacks registered beside it: the media provider, and the SD card mounted (its folder is the host's).
 * When a run ends the replies still on their way land, then the user leaves the app: the screens still open are
 * closed, so their timers stop with them.
 */
public class HostApp extends Mapplication {
	/** The screens created and not yet destroyed. */
	private final List<Activity> open = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				open.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				open.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}
		});
	}

	/** The app's folder on "/sdcard", a phone's name for its SD card: here the host's, not the machine's root. */
	@Override
	public void SetPath() {
		new File(Environment.getExternalStorageDirectory(), "SuduShenghuo/shenghuo").mkdirs();
	}

	/**
	 * The end of a run: once the stand-in server has had no request for 300 ms (10 s at most) and the replies are
	 * handled, each open screen is paused, stopped, destroyed and taken off the window manager.
	 */
	@Override
	public void onTerminate() {
		long begin = System.currentTimeMillis();
		Wait.until(10000, () -> System.currentTimeMillis() - begin >= 300
				&& StubServer.quietSince(System.currentTimeMillis() - 300));
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		for (Activity a : new ArrayList<Activity>(open)) {
			in.callActivityOnPause(a);
			in.callActivityOnStop(a);
			in.callActivityOnDestroy(a);
			View decor = a.getWindow().peekDecorView();
			if (decor != null && decor.isAttachedToWindow())
				a.getWindowManager().removeViewImmediate(decor);
		}
		super.onTerminate();
	}
}
