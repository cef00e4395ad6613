/*
 * Collects a title, body text and pictures, and publishes them as one PushArtivle through
 * ChwlPublishService. Tapping the picture icon opens a camera/album dialog. The chosen image comes
 * back in onActivityResult, and addPicture saves it to a file, records the path in picPaths and
 * shows it in the grid. Tapping publish checks the fields, copies picPaths into the article and
 * shows a loading dialog. The service reports back through handler, which closes the dialog and
 * leaves the screen on success. The "typeId" extra is passed on unchanged and also picks the
 * header text.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.PushArtivle;
import com.example.runtianlife.common.thread.ChwlPublishService;
import com.example.sudu.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.DialogMy;
import kankan.wheel.widget.DialogMyIf;
import kankan.wheel.widget.PhotoAgent;
import kankan.wheel.widget.PhotoGridLayout;

/**
 * 发布吃喝玩乐 / 曝光: title, text with a "/2000" counter and photos from the camera or album, published
 * through ChwlPublishService ("txhChwlPublish"). The "typeId" extra says which: "1" 吃喝玩乐 (帖子), "2" 曝光.
 */
public class ChwlEditActivity extends Activity implements View.OnClickListener {

	private LinearLayout chwl_edit_back_icon;
	private LinearLayout chwl_edit_pub_icon;
	private TextView chwl_edit_title_tv;
	private EditText chwl_edit_title_edit;
	private EditText chwl_edit_content_edit;
	private TextView chwl_edit_num_tv;
	private ImageView chwl_edit_tp_iv;
	private PhotoGridLayout chwl_edit_photos;
	// 访问相册获取照片
	public int REQUEST_CODE_PICK_IMAGE = 1;
	// 照相获取照片
	public int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	private LoadingDialog loadingDialog;
	/**
	 * Read once in onCreate and used twice: by initUI for the header and by the publish click for
	 * the article; null when the extra is absent.
	 */
	private String typeId;
	/** The files of the pictures added so far, in the order shown. */
	private List<String> picPaths = new ArrayList<String>();
	/**
	 * Side of each square thumbnail, a quarter of the screen width; a 1080 px wide screen gives
	 * 270 px cells.
	 */
	private int imageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chwledit);
		typeId = getIntent().getStringExtra("typeId");
		imageWidth = getResources().getDisplayMetrics().widthPixels / 4;
		initUI();
	}

	private void initUI() {
		chwl_edit_back_icon = (LinearLayout) findViewById(R.id.chwl_edit_back_icon);
		chwl_edit_pub_icon = (LinearLayout) findViewById(R.id.chwl_edit_pub_icon);
		chwl_edit_title_tv = (TextView) findViewById(R.id.chwl_edit_title_tv);
		chwl_edit_title_edit = (EditText) findViewById(R.id.chwl_edit_title_edit);
		chwl_edit_content_edit = (EditText) findViewById(R.id.chwl_edit_content_edit);
		chwl_edit_num_tv = (TextView) findViewById(R.id.chwl_edit_num_tv);
		chwl_edit_tp_iv = (ImageView) findViewById(R.id.chwl_edit_tp_iv);
		chwl_edit_photos = (PhotoGridLayout) findViewById(R.id.chwl_edit_photos);
		// Only "2" picks the first header; any other value, null included, gets the second.
		chwl_edit_title_tv.setText("2".equals(typeId) ? "发布曝光" : "发布帖子");
		chwl_edit_back_icon.setOnClickListener(this);
		chwl_edit_pub_icon.setOnClickListener(this);
		chwl_edit_tp_iv.setOnClickListener(this);
		chwl_edit_content_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit and shows the plain length, so 15 characters reads
				// "15/2000".
				chwl_edit_num_tv.setText(s.length() + "/2000");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chwl_edit_back_icon:
			finish();
			break;
		case R.id.chwl_edit_tp_iv:
			DlgForUpLoadPic();
			break;
		case R.id.chwl_edit_pub_icon:
			// The trimmed text is both checked and sent, so a title of only spaces counts as
			// empty.
			String title = chwl_edit_title_edit.getText().toString().trim();
			String content = chwl_edit_content_edit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				ShowToast.showToast("标题不能为空", this);
				// Leaves the switch without publishing; the title is checked before the content,
				// so at most one toast appears.
				break;
			}
			if (TextUtils.isEmpty(content)) {
				ShowToast.showToast("内容不能为空", this);
				break;
			}
			PushArtivle pushArtivle = new PushArtivle();
			pushArtivle.setTypeId(typeId);
			pushArtivle.setArticleTitle(title);
			pushArtivle.setArticleContent(content);
			// The location comes from static fields on Mapplication, taken as they are when
			// publish is tapped.
			pushArtivle.setProvince(Mapplication.shouprovince);
			pushArtivle.setCity(Mapplication.shoucity);
			pushArtivle.setCounty(Mapplication.shouarea);
			// The article gets its own copy, so pictures added while the upload runs do not change
			// what is being sent.
			pushArtivle.setArticlePicUrl(new ArrayList<String>(picPaths));
			// Kept in a field so that handler can close it when the service reports.
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在发布...", false);
			loadingDialog.show();
			// The result does not come from this call but later, as a message to handler.
			new ChwlPublishService(handler, this, pushArtivle);
			break;
		default:
			break;
		}
	}

	/** ChwlPublishService: 0 published, 1 failed. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked first so that a message arriving with no dialog showing does nothing here.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// what 0 closes the screen. Any other value keeps it open with the input intact, so
			// publish can be tapped again.
			if (msg.what == 0) {
				ShowToast.showToast("发布成功", ChwlEditActivity.this);
				finish();
			} else {
				ShowToast.showToast("发布失败", ChwlEditActivity.this);
			}
		}
	};

	// 相册获取图片
	private void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	// 相机获得图片
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera is used only while external storage is mounted; otherwise a toast is shown
		// and nothing starts.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// No output file is given, so the picture comes back through the result Intent: as a
			// Uri or as a thumbnail in the extras.
			startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	private void DlgForUpLoadPic() {// 上传照片对话框
		DialogMy pDialogMy = new DialogMy(this);
		pDialogMy.SetStyle(R.style.myDialogTheme3);
		pDialogMy.InitDialog(new DialogMyIf() {
			TextView dialog1TvPhoto, dialog1TvAlbum, dialog1TvCancel;

			@Override
			public void SetDialogView(Dialog pDialog, DialogMy pDialogMy) {
				pDialog.setContentView(R.layout.dialog_1);
				dialog1TvPhoto = (TextView) pDialog.findViewById(R.id.dialog1TvPhoto);
				dialog1TvPhoto.setOnClickListener(pDialogMy);
				dialog1TvAlbum = (TextView) pDialog.findViewById(R.id.dialog1TvAlbum);
				dialog1TvAlbum.setOnClickListener(pDialogMy);
				dialog1TvCancel = (TextView) pDialog.findViewById(R.id.dialog1TvCancel);
				dialog1TvCancel.setOnClickListener(pDialogMy);
			}

			@Override
			public void SetOnClickListener(View v, DialogMy pDialogMy) {
				// The cancel item matches neither branch, and the dialog is destroyed whichever
				// item was tapped.
				if (v == dialog1TvPhoto) {
					getImageFromCamera();
				} else if (v == dialog1TvAlbum) {
					getImageFromAlbum();
				}
				pDialogMy.Destroy();
			}

			@Override
			public void SetOnKeyListener(int keyCode, KeyEvent event) {
			}
		});
		pDialogMy.Show();
	}

	/** Keeps the picture in a file of its own (the upload sends the files) and shows it in the grid. */
	private void addPicture(Bitmap bitmap) {
		// A failed decode gives null, which adds nothing.
		if (bitmap == null) {
			return;
		}
		// The name joins the time with the current count, so the third picture ends in "_2" and
		// two pictures taken in the same millisecond still get different files.
		String path = Mapplication.getInstance().GetCatchPath(false) + "SuduShenghuo/shenghuo/chwl_"
				+ System.currentTimeMillis() + "_" + picPaths.size() + ".jpg";
		PhotoAgent.SaveBitmap(path, bitmap);
		// The path is added only after the file is written, and in the same order as the grid.
		picPaths.add(path);
		ImageView img = new ImageView(this);
		chwl_edit_photos.addImageAfterLastView(img);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		img.setImageBitmap(bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result adds nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Uri uri = data.getData();
		if (uri != null) {
			try {
				// Both request codes take this branch whenever the result carries a Uri.
				InputStream in = getContentResolver().openInputStream(uri);
				addPicture(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				// On a read or decode error the stack trace is printed and no picture is added.
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && data.getExtras() != null) {
			// 没有Uri时相机只在extras里给出缩略图
			addPicture((Bitmap) data.getExtras().get("data"));
		}
	}
}
