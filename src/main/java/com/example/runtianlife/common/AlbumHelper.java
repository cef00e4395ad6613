/*
 * Reads the device's images from MediaStore and groups them into album buckets keyed by bucket id,
 * in the order the cursor first meets each folder. One lazily created instance holds the content
 * resolver and the cached map. init must be called with a context before the first
 * getImagesBucketList, because the build queries through that resolver. Each call returns a new
 * list, but the buckets in it are the cached objects themselves.
 */
package com.example.runtianlife.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.runtianlife.common.bean.ImageBucket;
import com.example.runtianlife.common.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures (MediaStore), grouped by album folder. One shared instance.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuilt = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later init calls change nothing.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * The album folders with their pictures. They are read once; refresh reads them again.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuilt) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		// The getString indexes below depend on this column order: 0 id, 1 bucket id, 2 path, 3
		// folder name.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// A null cursor leaves the map empty but still marks it built, so later calls without
		// refresh do not query again.
		if (cur != null) {
			while (cur.moveToNext()) {
				String bucketId = cur.getString(1);
				ImageBucket bucket = bucketList.get(bucketId);
				// The first row of a folder creates its bucket and takes the name from that row;
				// for example, three rows with the same bucket id give one bucket with count 3.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(2);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		hasBuilt = true;
	}
}
