package host;

import android.os.Environment;

import com.example.runtianlife.common.Mapplication;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's Application as it runs in the host (robolectric.properties names it): Mapplication, with the parts of the
 * device the host lacks registered beside it: the media provider, and the SD card mounted (its folder is the host's).
 */
public class HostApp extends Mapplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** The app's folder on "/sdcard", a phone's name for its SD card: here the host's, not the machine's root. */
	@Override
	public void SetPath() {
		new File(Environment.getExternalStorageDirectory(), "SuduShenghuo/shenghuo").mkdirs();
	}
}
