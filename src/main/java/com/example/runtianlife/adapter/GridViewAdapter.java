package com.example.runtianlife.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.FileCache;
import com.example.sudu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the publish and edit screens. It shows the shared picked-photo state: one cell
 * per thumbnail in Bimp.bmp, then one "add" cell (position Bimp.bmp.size(), which the screens
 * open the camera/album popup for). The list given to the constructor holds the server addresses
 * of the pictures an edited item already has: each is saved to its FileCache file, the path the
 * screens put into Bimp.drr, before the grid decodes it.
 */
public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> picList;

	public GridViewAdapter(Context context, List<String> picList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.picList = picList;
	}

	/**
	 * Decodes the paths not yet shown (see loading()).
	 */
	public void update() {
		loading();
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == Bimp.bmp.size()) {
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			holder.image.setImageBitmap(Bimp.bmp.get(position));
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}

	/** what 1: one more thumbnail decoded (obj), added on the main thread; what 2: loading done (also after a delete in PhotoActivity), the grid redrawn. */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bimp.bmp.add((Bitmap) msg.obj);
				notifyDataSetChanged();
				break;
			case 2:
				notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Decodes, on a worker thread, every path of Bimp.drr from index Bimp.max on, in order, and
	 * adds each thumbnail to Bimp.bmp, so that Bimp.bmp.get(i) is the picture of Bimp.drr.get(i).
	 * Bimp.max counts the paths already taken; two calls at once take each path only once.
	 */
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (Bimp.class) {
					savePictures();
					while (Bimp.max < Bimp.drr.size()) {
						String path = Bimp.drr.get(Bimp.max);
						Bitmap bm = CommonFun.decodeFile(new File(path));
						Bimp.max += 1;
						handler.obtainMessage(1, bm).sendToTarget();
					}
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/** Saves each server picture of picList not yet kept (local files are left) into its FileCache file. */
	private void savePictures() {
		if (picList == null) {
			return;
		}
		FileCache cache = new FileCache(context);
		for (String url : new ArrayList<String>(picList)) {
			if (url == null || new File(url).exists()) {
				continue;
			}
			File file = cache.getFile(url);
			if (file.exists()) {
				continue;
			}
			File part = new File(file.getPath() + ".part");
			try {
				InputStream in = new URL(url.startsWith("http") ? url : "http://media.example" + url).openStream();
				OutputStream out;
				try {
					out = new FileOutputStream(part);
				} catch (IOException e) {
					in.close();
					throw e;
				}
				try {
					CommonFun.copy(in, out);
				} finally {
					out.close();
					in.close();
				}
				part.renameTo(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
