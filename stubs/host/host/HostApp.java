package host;

import com.example.runtianlife.common.Mapplication;

import org.robolectric.Robolectric;

/**
 * The app's Application as it runs in the host (robolectric.properties names it): Mapplication, with the parts of the
 * device the host lacks registered beside it, the media provider.
 */
public class HostApp extends Mapplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}
}
