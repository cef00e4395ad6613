package kankan.wheel.widget;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures the user picked or cropped (GxdzEditActivity keeps the last crop as head.png).
 */
public class PhotoAgent {

	/**
	 * Writes the bitmap to path, making its folders first: PNG when the name ends in ".png", JPEG
	 * otherwise. A failed write is only logged.
	 */
	public static void SaveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
