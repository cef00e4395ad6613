/*
 * Shows album folders in a grid. Each cell shows a cover taken from the folder's first picture,
 * the folder name and the picture count. Covers are local files loaded through Universal Image
 * Loader with chat display options built once. Rows are recycled through a tagged Holder, so every
 * bind sets all three views again.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ImageBucket;
import com.example.runtianlife.common.bean.ImageItem;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Photo album folders (ImageBucket): the first picture as cover, the folder name and the number
 * of pictures. Picking a folder is handled by the screen's item listener.
 */
public class ImageBucketAdapter extends BaseAdapter {
	Context act;
	List<ImageBucket> dataList;
	DisplayImageOptions options;

	public ImageBucketAdapter(Context act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells. getItem and getView do not
		// repeat this check.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		private ImageView iv;
		private TextView name;
		private TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.item_image_bucket, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		// The concatenation turns the count into text; a bare int passed to setText would be read
		// as a string resource id.
		holder.count.setText("" + item.count);
		holder.name.setText(item.bucketName);
		// A folder with no pictures gets the placeholder. This branch also clears the cover a
		// recycled cell may still show from another folder.
		if (item.imageList != null && item.imageList.size() > 0) {
			ImageItem first = item.imageList.get(0);
			// The thumbnail is preferred for speed; the full image is used when no thumbnail was
			// recorded.
			String path = first.thumbnailPath != null ? first.thumbnailPath : first.imagePath;
			ImageLoader.getInstance().displayImage("file://" + path, holder.iv, options);
		} else {
			holder.iv.setImageResource(R.drawable.no_approve_pic);
		}
		return convertView;
	}
}
