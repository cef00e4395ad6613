/*
 * Shows a grid of album images taken from the intent's EXTRA_IMAGE_LIST, lets the user select
 * some, and on finish appends the selected paths to Bimp.drr without letting it exceed four
 * entries. It then broadcasts "com.sudulife.dynamic_refresh_img" so the publish screen reloads its
 * grid. initData shows a loading dialog and posts GetImgThread to mHandler as a Runnable, so its
 * run executes on the main thread after 50 ms. run sends message 1, which builds the adapter,
 * wires the count callback and listeners, and closes the dialog.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.example.runtianlife.adapter.ImageGridAdapter;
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

/*****************************************************************
  *                        选择相册的图片
  *****************************************************************
*/
public class ImageGridActivity extends Activity {
	/**
	 * Intent extra key for the serializable List<ImageItem> that GetImgThread reads.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	// 加载对话框
	private LoadingDialog loadingDialog ;
	private WeakReference<Context> mContext  ;
	private List<ImageItem> dataList;
	ImageGridAdapter adapter; // 自定义的适配器
	private TextView com_set_text ;
	private LinearLayout com_back_btn ;// 标题返回按钮
	private TextView com_title_text ;
	private TextView com_back_text ;
	private GridView mdid_gridview ;
	private Button mdid_btn ;

	Handler mHandler = new Handler() {
		// Message 1 finishes setup once dataList is loaded. Message 0 shows the four-image limit
		// toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mdid_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// The adapter exists only from this point on, so listeners that use it are
				// attached afterward by setListener.
				adapter = new ImageGridAdapter(ImageGridActivity.this, dataList, mHandler);
				mdid_gridview.setAdapter(adapter);
				adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
					// For example, count 0 hides the finish button, and count 3 shows it labeled
					// with the finish string plus "(3)".
					public void onListen(int count) {
						if(count > 0) {
							mdid_btn.setVisibility(View.VISIBLE);
						}else {
							mdid_btn.setVisibility(View.GONE);
						}
						mdid_btn.setText(mContext.get().getString(R.string.finish)+"(" + count + ")");
					}
				});
				setListener();
				if(loadingDialog !=null){
					loadingDialog.dismiss();
				}
				break;
			case 0:
				Toast.makeText(mContext.get(), "最多选择4张图片", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dynamic_image_grid);
		// Must be set before initUI, which calls mContext.get() to read the title string.
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}
	/**
	 * 设置点击事件
	 */
	private void setListener() {
		mdid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				adapter.notifyDataSetChanged();
			}
		});
		
		BtnOnclick btnOnclick = new BtnOnclick();
		mdid_btn.setOnClickListener(btnOnclick);
		com_back_btn.setOnClickListener(btnOnclick);
	}

	private void initUI() {
		com_back_btn = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(mContext.get().getString(R.string.photo_album));
		mdid_gridview = (GridView) findViewById(R.id.mdid_gridview);
		
		mdid_btn = (Button) findViewById(R.id.mdid_btn);
		mdid_btn.setVisibility(View.GONE);
	}

	private void initData() {
		loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,"",true);
		loadingDialog.show();
		// Posting through the handler runs GetImgThread.run on the main thread. No separate thread
		// is started.
		mHandler.postDelayed(new GetImgThread(), 50);
	}
	/**
	 * 监听点击事件
	 * 
	 */
	class BtnOnclick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mdid_btn:
				//更新
				ArrayList<String> list = new ArrayList<String>();
				// The values of adapter.map are the selected image paths, gathered in the map's
				// iteration order.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				while (it.hasNext()) {
					list.add(it.next());
				}
				// The cap is checked before each add. With 2 paths already in the list and 3
				// selected, the first two are added and the third is skipped, leaving 4.
				if (Bimp.drr.size() < 4) {
					for(int i=0;i<list.size();i++){
						if(Bimp.drr.size() < 4){
							Bimp.drr.add(list.get(i));
						}
					}
				}
				// Sent even when nothing was added. The receiver only reloads the grid.
				Intent intent = new Intent("com.sudulife.dynamic_refresh_img");
				sendBroadcast(intent);
				break;
			default:
				break;
			}
			// Runs for every click, so both the finish and back buttons close the screen.
			finish();
		}

	}
	class GetImgThread extends Thread {
		private AlbumHelper helper ;
		@Override
		public void run() {
			helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());
			// Reads the list passed by the caller. AlbumHelper is initialized first with the
			// application context.
			dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
			// Returns control to mHandler's case 1 to build the grid.
			mHandler.obtainMessage(1).sendToTarget();  // 完成更新；
		}
	}
}
