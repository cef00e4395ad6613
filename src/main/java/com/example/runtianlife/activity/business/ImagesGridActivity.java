/*
 * Shows a grid of album images passed in through the intent and lets the user pick some to append
 * to the shared Bimp.drr list. onCreate shows a loading dialog and posts GetImgThread to mHandler.
 * That task loads the list and sends what 1, which builds the adapter, wires the count callback
 * and the listeners, and closes the dialog. The finish button copies the adapter's selected values
 * into Bimp.drr, up to seven in total, broadcasts a refresh action and closes the activity.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.ImagesGridAdapter;
import com.example.runtianlife.common.AlbumHelper;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.ImageItem;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class ImagesGridActivity extends Activity {
	private List<ImageItem> dataList;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private LoadingDialog loadingDialog;
	private WeakReference<Context> mContext;
	private Button mdid_btn;
	private LinearLayout com_back_btn;
	private GridView mdid_gridview;
	private TextView com_back_text;
	private TextView com_title_text, com_set_text;
	ImagesGridAdapter adapter;

	/**
	 * Runs on the main looper. what 0 shows the seven-image limit toast; the adapter is handed
	 * this handler, so it can send that message. what 1 must follow the assignment of dataList,
	 * because the adapter is built from it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext.get(), "最多选择7张图片", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A transparent ColorDrawable as selector hides the grid's default press
				// highlight.
				mdid_gridview.setSelector(new ColorDrawable(0));
				adapter = new ImagesGridAdapter(ImagesGridActivity.this, dataList, mHandler);
				mdid_gridview.setAdapter(adapter);

				// The adapter reports the selected count: the button stays hidden at zero and
				// otherwise shows the finish label with the count, e.g. a count of 3 gives
				// finish(3).
				adapter.setTextCallback(new ImagesGridAdapter.TextCallback() {
					public void onListen(int count) {
						if (count > 0) {
							mdid_btn.setVisibility(View.VISIBLE);
						} else {
							mdid_btn.setVisibility(View.GONE);
						}
						mdid_btn.setText(mContext.get().getString(R.string.finish) + "(" + count + ")");
					}
				});
				// Listeners are attached only here, after the adapter exists, because BtnOnclick
				// reads adapter.map.
				setListener();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dynamic_image_grid);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		mdid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.notifyDataSetChanged();
			}

		});
		BtnOnclick btnOnclick = new BtnOnclick();
		mdid_btn.setOnClickListener(btnOnclick);
		com_back_btn.setOnClickListener(btnOnclick);
	}

	private void initUI() {
		com_back_btn = (LinearLayout) this.findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(mContext.get().getString(R.string.photo_album));
		mdid_gridview = (GridView) this.findViewById(R.id.mdid_gridview);
		mdid_btn = (Button) this.findViewById(R.id.mdid_btn);
		mdid_btn.setVisibility(View.GONE);
	}

	private void initData() {
		loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "", true);
		loadingDialog.show();
		// GetImgThread is posted as a Runnable, not started, so its run() executes on the main
		// looper 50 ms later, after the loading dialog has been shown.
		mHandler.postDelayed(new GetImgThread(), 50);

	}

	class BtnOnclick implements View.OnClickListener {

		public void onClick(View v) {
			if (v.getId() == R.id.mdid_btn) {
				ArrayList<String> list = new ArrayList<String>();
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}

				// Adds in map order only while Bimp.drr holds fewer than seven paths; the rest are
				// dropped. Example: with 5 paths already stored and 4 selected, only the first 2
				// are added.
				for (int i = 0; i < list.size(); i++) {
					if (Bimp.drr.size() < 7) {
						Bimp.drr.add(list.get(i));
					}
				}
				Intent intent = new Intent("com.sudulife.dynamic_refresh_img");
				sendBroadcast(intent);
			}
			// Both the finish button and the back row end here; the back row returns without
			// touching Bimp.drr.
			ImagesGridActivity.this.finish();

		}
	}

	class GetImgThread extends Thread {

		private AlbumHelper helper;

		public void run() {
			helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());
			// Reads the image list passed under EXTRA_IMAGE_LIST; message 1 then builds the
			// adapter from it.
			dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
			mHandler.obtainMessage(1).sendToTarget();
		}
	}
}
