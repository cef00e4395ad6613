package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.sudu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The camera of a publish screen's picture grid, as a user takes a photo with it. */
public final class Camera {
	private Camera() {
	}

	/** The photos the camera wrote (under the app's photo folder): removed by removePhotos. */
	private static final List<File> photos = new ArrayList<File>();

	/**
	 * Takes a photo: with the photo folder made as the splash makes it, the grid's add cell, the pop-up's camera
	 * button, the camera writes the file and answers OK.
	 */
	public static void takePhoto(Activity a, int grid) throws Exception {
		new File(Mapplication.SDPATH + StringData.MyAvatarDir).mkdirs();
		((AdapterView<?>) a.findViewById(grid)).performItemClick(null, Bimp.bmp.size(), 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = App.awaitStarted(2000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photos.add(f);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	public static void removePhotos() {
		for (File f : photos)
			if (f.delete())
				f.getParentFile().delete();
		photos.clear();
	}
}
