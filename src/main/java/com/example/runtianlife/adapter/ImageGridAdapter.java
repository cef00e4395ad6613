/*
 * Lets the user tick pictures in one folder, up to a cap. The tick state lives on each
 * ImageItem.isSelected, the number of ticks made here in selectTotal, and the ticked paths in the
 * public map. getView binds a fresh click listener per row; it flips the state, checks the cap
 * against Bimp.drr plus selectTotal, redraws through showSelected and reports the new count to the
 * optional TextCallback. The public constructor fixes the cap at 4, and the protected one lets
 * subclasses pass their own.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ImageItem;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one album folder, to pick from. Tapping a picture selects or unselects it;
 * map holds the selected paths (path -> path) that the screen copies into Bimp.drr, and the text
 * callback hears the new count. Pictures already in Bimp.drr count against the limit (4 here):
 * a tap that would pass it selects nothing and sends what 0 to the handler (the screen's
 * "最多选择4张图片" toast).
 */
public class ImageGridAdapter extends BaseAdapter {

	private TextCallback textcallback = null;
	Context act;
	List<ImageItem> dataList;
	/**
	 * Keys and values are both the full imagePath, never the thumbnail, so the screen can read
	 * back the original files.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	private Handler mHandler;
	/**
	 * Counts only the ticks made through this adapter; it is added to Bimp.drr.size() when the cap
	 * is checked.
	 */
	private int selectTotal = 0;
	private final int limit;
	DisplayImageOptions options;

	public static interface TextCallback {
		public void onListen(int count);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public ImageGridAdapter(Context act, List<ImageItem> list, Handler mHandler) {
		// Delegates with the default cap of 4.
		this(act, list, mHandler, 4);
	}

	protected ImageGridAdapter(Context act, List<ImageItem> list, Handler mHandler, int limit) {
		this.act = act;
		dataList = list;
		this.mHandler = mHandler;
		this.limit = limit;
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
	}

	@Override
	public int getCount() {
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
		private ImageView selected;
		private TextView text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.iv, options);
		// The row may be recycled from another picture, so its tick marks are redrawn from this
		// item's state.
		showSelected(holder, item.isSelected);
		// A new listener is set on every bind so that it captures this row's item and holder and
		// not those of an earlier binding.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = item.imagePath;
				if (item.isSelected) {
					item.isSelected = false;
					selectTotal--;
					map.remove(path);
				} else if ((Bimp.drr.size() + selectTotal) < limit) {
					item.isSelected = true;
					selectTotal++;
					map.put(path, path);
				} else {
					// Over the cap, message 0 goes to the screen's handler. The return skips the
					// redraw and the count callback, because nothing changed.
					mHandler.sendEmptyMessage(0);
					return;
				}
				showSelected(holder, item.isSelected);
				if (textcallback != null) {
					textcallback.onListen(selectTotal);
				}
			}
		});
		return convertView;
	}

	/**
	 * Both branches set both views, so a recycled row never keeps the tick or the highlight of an
	 * earlier picture.
	 */
	private void showSelected(Holder holder, boolean selected) {
		if (selected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selected.setImageDrawable(null);
			// Fully transparent, which removes the highlighted background.
			holder.text.setBackgroundColor(0x00000000);
		}
	}
}
