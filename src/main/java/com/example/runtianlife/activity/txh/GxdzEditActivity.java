/*
 * Lets the user write a text post and attach pictures, then sends the trimmed text to the server
 * through GxdzPublishService. Pictures go through a chooser dialog to the camera or the album.
 * onActivityResult sends album picks, and camera results that carry a URI, on to the system crop
 * screen. The crop result becomes a square thumbnail in the photo grid and is also written to a
 * cache file. The publish reply arrives on listHandler, which closes the loading dialog, shows a
 * toast, and on success finishes the activity 2.5 seconds later.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.thread.GxdzPublishService;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.DialogMy;
import kankan.wheel.widget.DialogMyIf;
import kankan.wheel.widget.PhotoAgent;
import kankan.wheel.widget.PhotoGridLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GxdzEditActivity extends Activity implements View.OnClickListener{

	private LinearLayout gxdz_edit_back_icon;
	private LinearLayout gxdz_edit_pub_icon;
	private ImageView gxdz_edit_tp_iv;
	private TextView gxdz_edit_num_tv;
	private EditText gxdz_edit_content_edit;
	// 访问相册获取照片
	public int REQUEST_CODE_PICK_IMAGE = 1;
	// 照相获取头像
	public int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	/**
	 * The three request codes 1, 2 and 3 are distinct so onActivityResult can tell album, camera
	 * and crop results apart.
	 */
	public static final int PHOTO_REQUEST_CUT = 3;// 裁剪图片
	private PhotoGridLayout createDynamicPhotoGridLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the latest publish request; each tap on publish replaces it with a new one.
	 */
	private GxdzPublishService cps;
	private RelativeLayout tp_rl;
	/**
	 * Used as both width and height of every thumbnail added to the photo grid, so the thumbnails
	 * are square.
	 */
	private int imageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; once content is set they can no
		// longer change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gxdzedit);
		initUI();
		
	}
	
	private void initUI(){
		gxdz_edit_back_icon=(LinearLayout) findViewById(R.id.gxdz_edit_back_icon);
		gxdz_edit_pub_icon=(LinearLayout) findViewById(R.id.gxdz_edit_pub_icon);
		gxdz_edit_tp_iv = (ImageView) findViewById(R.id.gxdz_edit_tp_iv);
		gxdz_edit_num_tv=(TextView) findViewById(R.id.gxdz_edit_num_tv);
		gxdz_edit_content_edit=(EditText) findViewById(R.id.gxdz_edit_content_edit);
		createDynamicPhotoGridLayout = (PhotoGridLayout) findViewById(R.id.createDynamicPhotoGridLayout);
		tp_rl=(RelativeLayout) findViewById(R.id.tp_rl);
		setOnClickListener();
	}
	
	private void setOnClickListener(){
		gxdz_edit_back_icon.setOnClickListener(this);
		gxdz_edit_pub_icon.setOnClickListener(this);
		// The picture icon and the tp_rl area both open the same picture-source dialog; the
		// counter view is registered too but has no case in onClick, so tapping it does nothing.
		gxdz_edit_tp_iv.setOnClickListener(this);
		gxdz_edit_num_tv.setOnClickListener(this);
		tp_rl.setOnClickListener(this);
		gxdz_edit_content_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the counter follows typing, pasting and deleting
				// alike; 15 characters shows "15/2000".
				gxdz_edit_num_tv.setText(s.length()+"/2000");
			}
		});
	}
	// 相册获取图片
		private void getImageFromAlbum() {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		}

		// 相机获得图片
		protected void getImageFromCamera() {

			String state = Environment.getExternalStorageState();
			// The camera is offered only when external storage reports MEDIA_MOUNTED; any other
			// state, such as removed or read-only, shows a toast and starts nothing.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// No EXTRA_OUTPUT is set, so onActivityResult has to handle either a returned URI
				// or a bitmap in the result extras.
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(getImageByCamera,
						REQUEST_CODE_CAPTURE_CAMEIA);
			} else {
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
						.show();
			}
		}

		private void DlgForUpLoadPic() {// 上传照片对话框
			DialogMy pDialogMy = new DialogMy(this);
			pDialogMy.SetStyle(R.style.myDialogTheme3);

			// The callback gets the built Dialog and fills it in; the three options use the
			// DialogMy itself as their click listener, and SetOnClickListener below receives the
			// clicked view.
			pDialogMy.InitDialog(new DialogMyIf() {
				// One holder per dialog, filled in SetDialogView before any option can be clicked.
				DialogView1 pDialogView = new DialogView1();

				@Override
				public void SetDialogView(Dialog pDialog, DialogMy pDialogMy) {
					pDialog.setContentView(R.layout.dialog_1);
					pDialogView.dialog1TvPhoto = (TextView) pDialog
							.findViewById(R.id.dialog1TvPhoto);
					pDialogView.dialog1TvPhoto.setOnClickListener(pDialogMy);

					pDialogView.dialog1TvAlbum = (TextView) pDialog
							.findViewById(R.id.dialog1TvAlbum);
					pDialogView.dialog1TvAlbum.setOnClickListener(pDialogMy);

					pDialogView.dialog1TvCancel = (TextView) pDialog
							.findViewById(R.id.dialog1TvCancel);
					pDialogView.dialog1TvCancel.setOnClickListener(pDialogMy);

				}

				@Override
				public void SetOnClickListener(View v, DialogMy pDialogMy) {
					// The clicked view is matched by identity against the holder's views; every
					// branch, cancel included, destroys the dialog.
					if (v == pDialogView.dialog1TvPhoto) {
						getImageFromCamera();
						pDialogMy.Destroy();
					} else if (v == pDialogView.dialog1TvAlbum) {
						getImageFromAlbum();
						pDialogMy.Destroy();
					} else if (v == pDialogView.dialog1TvCancel) {
						pDialogMy.Destroy();
					}

				}

				@Override
				public void SetOnKeyListener(int keyCode, KeyEvent event) {

				}

			});
			pDialogMy.Show();

		}

		/**
		 * Keeps the dialog's three option views so the click callback can compare against them.
		 */
		public class DialogView1 {
			public TextView dialog1TvPhoto;
			public TextView dialog1TvAlbum;
			public TextView dialog1TvCancel;
		};
		
		private void crop(Uri uri) {
			// The cropped result comes back to onActivityResult under PHOTO_REQUEST_CUT.
			Intent intent = new Intent("com.android.camera.action.CROP");
			// 指定裁剪的类型
			intent.setDataAndType(uri, "image/*");
			// 设置输出属性
			intent.putExtra("crop", "true");
			// aspectX and aspectY of 1 fix a square crop frame, and outputX/outputY scale the
			// result to 250 by 250 pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 250);
			intent.putExtra("outputY", 250);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			// 设置返回数据为true，不设置则无数据返回
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		}

		private void PicDealForAlbum(Bitmap bitmap) {
			// The file name is fixed, so each new crop overwrites the previous head.png in this
			// folder.
			String tempcatch = Mapplication.getInstance().GetCatchPath(false);
			String PUBLIC_FILE_PATH2 = tempcatch + "SuduShenghuo/"+"shenghuo/";
			String m_strPath = PUBLIC_FILE_PATH2 + "head.png";
			PhotoAgent.SaveBitmap(m_strPath, bitmap);

		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// 只处理成功返回的结果
			if (resultCode == Activity.RESULT_OK) {
				// Album picks always go through the crop screen; their final bitmap arrives later
				// under PHOTO_REQUEST_CUT.
				if (requestCode == REQUEST_CODE_PICK_IMAGE) {

					Uri uri = data.getData();
					crop(uri);

				} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
					// Camera results take one of two paths: a URI goes to crop like an album pick,
					// while a bare bitmap in the extras is shown directly, without cropping or
					// saving to the cache file.
					Uri uri = data.getData();
					if (uri == null) {// 当EXTRA_OUTPUT有数据时，data将为null，有些手机不支持
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap pBitmap = (Bitmap) bundle.get("data");
							ImageView img = new ImageView(this);
							createDynamicPhotoGridLayout
									.addImageAfterLastView(img);
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									imageWidth, imageWidth);
							img.setLayoutParams(lp);
							img.setImageBitmap(pBitmap);

						}
					} else {
						crop(uri);
					}

				} else if (requestCode == PHOTO_REQUEST_CUT) {
					if (data != null) {
						// The crop screen puts the bitmap under the "data" extra because
						// return-data was set; the same bitmap is shown in the grid and then
						// written to disk.
						Bitmap pBitmap = data.getParcelableExtra("data");
						ImageView img = new ImageView(this);
						createDynamicPhotoGridLayout.addImageAfterLastView(img);
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								imageWidth, imageWidth);
						img.setLayoutParams(lp);
						img.setImageBitmap(pBitmap);

						PicDealForAlbum(pBitmap);

					}
				}
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picture-source chooser; the picture icon case below does the same.
		case R.id.tp_rl:
			DlgForUpLoadPic();
			break;
		case R.id.gxdz_edit_back_icon:
			finish();
			break;
		case R.id.gxdz_edit_pub_icon:
			// Trimmed first, so text made only of spaces or line breaks counts as empty and no
			// request is made; "  hi  " is sent as "hi".
			String str=gxdz_edit_content_edit.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				ShowToast.showToast("内容不能为空", GxdzEditActivity.this);
				break;
			}
			// Shown before the request and closed by listHandler when any reply arrives.
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("articleContent", str));
			params.add(new BasicNameValuePair("articlePicUrl", "['','']"));
			// listHandler receives the outcome: 0 published, 1 server error, 2 no data.
			cps=new GxdzPublishService(listHandler, GxdzEditActivity.this, params);
			
			break;
		case R.id.gxdz_edit_tp_iv:
			DlgForUpLoadPic();
			break;
		default:
			break;
		}
	}
	private Handler listHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://发布成功
				
				// On success the dialog is closed, then a background thread waits 2.5 seconds and
				// posts what 3, so the toast is visible before the screen closes.
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				
				ShowToast.showToast("发布成功", GxdzEditActivity.this);
				new Thread(){
					public void run() {
						try {
							Thread.sleep(2500);
							listHandler.obtainMessage(3).sendToTarget();
						} catch (InterruptedException e) {
						}
					};
				}.start();
				
				break;
			case 1://服务异常
				ShowToast.showToast("服务器异常", GxdzEditActivity.this);
				break;
			case 2:
				
				ShowToast.showToast("无数据", GxdzEditActivity.this);
				
				break;
			// Posted only by the delay thread started on success; it closes the editor.
			case 3:
				finish();
			default:
				break;
			}
			// Repeated after every message so the error replies 1 and 2 also close the loading
			// dialog.
			if(loadingDialog!=null){
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		}
	};
}
