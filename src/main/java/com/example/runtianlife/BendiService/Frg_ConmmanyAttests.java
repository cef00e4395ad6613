/*
 * Collects a company verification request: company name, legal representative's name, phone, ID
 * number, and three images (ID card front, ID card back, business license). Tapping one of the
 * three picker views records the slot in flag and opens PopupWindows with the handler. Message 0
 * sends the user to the camera and message 1 to the gallery, using a request code chosen from
 * flag. onActivityResult stores the chosen file path in cardzpath, cardfpath or zhizhaopath and
 * shows a preview. Publishing validates the fields in order, logs in again with the saved
 * credentials, and sends a CompanyAssetsBean only after that login succeeds.
 */
package com.example.runtianlife.BendiService;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CompanyAssetsBean;
import com.example.runtianlife.common.weight.PopupWindows;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class Frg_ConmmanyAttests extends Fragment implements View.OnClickListener {
	/**
	 * Each slot has a gallery code equal to its flag value (0, 2, 4) and a camera code one higher,
	 * so flag 2 leads to request 2 for the gallery or 3 for the camera, both for the ID card back.
	 */
	private static final int requestcardzphoto = 0;
	private static final int requestcardzcamer = 1;
	private static final int requestcardfphoto = 2;
	private static final int requestcardfcamer = 3;
	private static final int requestzhizhizhaophoto = 4;
	private static final int requestzhizhizhaocamer = 5;
	View rootView;
	/**
	 * Slot being picked: 0 is the ID front, 2 the ID back, 4 the license; the handler reads it to
	 * pick the request code.
	 */
	int flag;
	private EditText name;
	private EditText phone;
	private EditText card;
	private ImageView cardz;
	private ImageView cardf;
	private ImageView zhizhao;
	private ImageView imgcardz;
	private ImageView imgcardf;
	private ImageView imgzhizhao;
	private Button app_publish_btn;
	Intent openCameraIntent;
	/**
	 * Latest image path. photo() sets it before the camera starts and camera results copy it into
	 * a slot, so it must not change between those two steps.
	 */
	private String path = "";// 图片路径
	/**
	 * File URI the camera writes to; camera results show it directly as the preview.
	 */
	Uri imageUri;
	private LoadingDialog loadingDialog;
	String names;
	String phones;
	String cards;
	/**
	 * Slot paths stay null until an image is picked for that slot, and publishing refuses to send
	 * while any is empty.
	 */
	String zhizhaopath;
	String cardzpath;
	String cardfpath;
	private EditText commpanyname;
	String commpanynames;
	String zhizhaos;
	String cardzs;
	String cardfs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_commpany, null);
		initUI();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	private void initUI() {
		name = (EditText) rootView.findViewById(R.id.name);
		commpanyname = (EditText) rootView.findViewById(R.id.commpanyname);
		phone = (EditText) rootView.findViewById(R.id.phone);
		card = (EditText) rootView.findViewById(R.id.card);
		cardz = (ImageView) rootView.findViewById(R.id.cardz);
		cardf = (ImageView) rootView.findViewById(R.id.cardf);
		imgcardz = (ImageView) rootView.findViewById(R.id.imgcardz);
		imgcardf = (ImageView) rootView.findViewById(R.id.imgcardf);
		imgzhizhao = (ImageView) rootView.findViewById(R.id.imgzhizhao);
		zhizhao = (ImageView) rootView.findViewById(R.id.zhizhao);
		app_publish_btn = (Button) rootView.findViewById(R.id.app_publish_btn);
		app_publish_btn.setOnClickListener(this);
		cardz.setOnClickListener(this);
		cardf.setOnClickListener(this);
		zhizhao.setOnClickListener(this);
		imgcardz.setOnClickListener(this);
		imgcardf.setOnClickListener(this);
		imgzhizhao.setOnClickListener(this);
	}

	/**
	 * what 0 opens the camera and what 1 the gallery; other what values, or a flag other than 0, 2
	 * or 4, start nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Must run before startActivityForResult so openCameraIntent and path refer to the
				// new file.
				photo();
				if (flag == 0) {
					startActivityForResult(openCameraIntent,
							requestcardzcamer);
				}
				if (flag == 2) {
					startActivityForResult(openCameraIntent,
							requestcardfcamer);
				}
				if (flag == 4) {
					startActivityForResult(openCameraIntent,
							requestzhizhizhaocamer);
				}
				break;
			case 1:
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (flag == 0) {
					startActivityForResult(intent, requestcardzphoto);
				}
				if (flag == 2) {
					startActivityForResult(intent, requestcardfphoto);
				}
				if (flag == 4) {
					startActivityForResult(intent, requestzhizhizhaophoto);
				}
				break;
			}
		};
	};

	private void initData() {

	}

	/**
	 * Builds a capture intent whose output file is named after the current milliseconds, so a time
	 * of 123456 gives "123456.jpg" under SDPATH plus MyAvatarDir. The file is only named here, not
	 * created.
	 */
	public void photo() {
		openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file  = new File(Mapplication.SDPATH + StringData.MyAvatarDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Log.e("path", path);
		imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
	}

	/**
	 * One list shared by the three previews; each preview clears it first, so the viewer receives
	 * exactly one image.
	 */
	ArrayList<ImageInfo> imageInfos;

	{
		imageInfos = new ArrayList<>();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_publish_btn:
			   // Checks run in a fixed order, and the first failing one shows its message and
			   // returns before any dialog or request.
			   CompanyAssetsBean assetsBean = new CompanyAssetsBean();
			   names = name.getText().toString().trim();
			   phones = phone.getText().toString().trim();
			   cards = card.getText().toString().trim();
			   commpanynames = commpanyname.getText().toString().trim();
			   if (StringUtils.isEmpty(commpanynames)) {
				   ToastUtil.showMessage("公司名称不能为空");
				   return;
			   }
			   assetsBean.setCompanyName(commpanynames);
			   if (StringUtils.isEmpty(names)) {
				   ToastUtil.showMessage("法人姓名不能为空");
				   return;
			   }
			   assetsBean.setName(names );
			   if (StringUtils.isEmpty(phones)) {
				   ToastUtil.showMessage("电话不能为空");
				   return;
			   }
			   assetsBean.setPhoneNum(phones);
			   if (StringUtils.isEmpty(cards)) {
				   ToastUtil.showMessage("身份证不能为空");
				   return;
			   }
			   // IDCardValidate returns "" for a valid number and an error text otherwise, and
			   // that text is shown as is.
			   if(!StringUtils.IDCardValidate(cards).equals("")){
				   ToastUtil.showMessage(StringUtils.IDCardValidate(cards));
				   return;
			   }
			   assetsBean.setCivicsNum (cards);
			   if (StringUtils.isEmpty(cardzpath)) {
				   ToastUtil.showMessage("请上传身份证正面");
				   return;
			   }
			   assetsBean.setFrontPic(cardzpath);
			   if (StringUtils.isEmpty(cardfpath)) {
				   ToastUtil.showMessage("请上传身份证反面");
				   return;
			   }
			   assetsBean.setReversePic(cardfpath);
			   if (StringUtils.isEmpty(zhizhaopath)) {
				   ToastUtil.showMessage("请上传营业执照");
				   return;
			   }
			   assetsBean.setLicensePic(zhizhaopath);

			   // Shown before the login call; every callback below dismisses it, so it never stays
			   // open after a reply.
			   loadingDialog = new LoadingDialog(getActivity(),R.style.dialog, "上传中...",
						false);
			   loadingDialog.show();

			   // This local phone shadows the EditText field. The saved phone and password are
			   // used to log in again before the form is sent.
			   String phone = Mapplication.userBean.getPhone_num();
			   SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(),"life_share");
			   String password = sp.getPassword();
			   RequestHelper.getInstance().login(getActivity(), phone, password, new AsyncHttpClientManager.HttpRequestListener() {
				   @Override
				   public void onSuccess(Object info) {
					   // Submission is nested in the login success callback, so a failed login
					   // never sends the form.
					   RequestHelper.getInstance().CompanyAssets(getActivity(), assetsBean, new AsyncHttpClientManager.HttpRequestListener() {
						   @Override
						   public void onSuccess(Object info) {
							   Log.e("success",info+"");
							   // A reply of "0" counts as success and any other value as failure.
							   if(info.toString().equals("0")){
								   Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_LONG).show();
							   }else {
								   Toast.makeText(getActivity(),"提交失败，请稍后重试",Toast.LENGTH_LONG).show();
							   }
							   loadingDialog.dismiss();
						   }

						   @Override
						   public void onFailure(String error) {
							   Toast.makeText(getActivity(),"upload error",Toast.LENGTH_LONG).show();
							   loadingDialog.dismiss();
						   }
					   });
				   }

				   @Override
				   public void onFailure(String error) {
					   // A failed login closes the dialog without showing a message.
					   loadingDialog.dismiss();
				   }
			   });
			break;
		case R.id.cardz:
			flag = 0;
			new PopupWindows(getActivity(), view, handler);
			break;

		case R.id.cardf:
			new PopupWindows(getActivity(), view, handler);
			flag = 2;
			break;
		case R.id.zhizhao:
			new PopupWindows(getActivity(), view, handler);
			flag = 4;
			break;
		// The three preview cases differ only in which slot path they wrap; a null path is passed
		// on as is.
		case R.id.imgcardz:
			ImageInfo info = new ImageInfo();
			info.setThumbnailUrl(cardzpath);
			info.setBigImageUrl(cardzpath);
			imageInfos.clear();
			imageInfos.add(info);

			Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
			intent.putExtra("IMAGE_INFO", imageInfos);
			intent.putExtra("CURRENT_ITEM", 0);
			startActivity(intent);
			break;

		case R.id.imgcardf:
			ImageInfo info1 = new ImageInfo();
			info1.setThumbnailUrl(cardfpath);
			info1.setBigImageUrl(cardfpath);
			imageInfos.clear();
			imageInfos.add(info1);
			Intent intent1 = new Intent(getActivity(), ImagePreviewActivity.class);
			intent1.putExtra("IMAGE_INFO", imageInfos);
			intent1.putExtra("CURRENT_ITEM", 0);
			startActivity(intent1);
			break;
		case R.id.imgzhizhao:
			ImageInfo info2 = new ImageInfo();
			info2.setThumbnailUrl(zhizhaopath);
			info2.setBigImageUrl(zhizhaopath);
			imageInfos.clear();
			imageInfos.add(info2);
			Intent intent2 = new Intent(getActivity(), ImagePreviewActivity.class);
			intent2.putExtra("IMAGE_INFO", imageInfos);
			intent2.putExtra("CURRENT_ITEM", 0);
			startActivity(intent2);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so a slot keeps its earlier path.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap;
			switch (requestCode) {
			case requestcardzphoto:// 相册
				imgcardz.setVisibility(View.VISIBLE);
				// The gallery returns a content URI, so it is queried for the DATA column to get a
				// file path that can be uploaded.
				Uri uri = data.getData();
				ContentResolver cr = getActivity().getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				// A null cursor leaves the preview visible but the slot path unchanged.
				if (cursor == null)
					break;
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cardzpath = path;
				Log.e("path", path);
				cursor.close();
				Options options = new Options();
				options.inJustDecodeBounds = false;
				// BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8 and a
				// 4000x3000 photo decodes at 500x375.
				options.inSampleSize = 10;
				bitmap = BitmapFactory.decodeFile(path, options);
				imgcardz.setImageBitmap(bitmap);
				break;
			case requestcardzcamer:// 相机
				imgcardz.setVisibility(View.VISIBLE);
				// The camera returns no data, so the preview uses imageUri and the slot takes the
				// path photo() set.
				imgcardz.setImageURI(imageUri);
				cardzpath = path;
				break;
			case requestcardfphoto:// 相册
				imgcardf.setVisibility(View.VISIBLE);
				// Same gallery steps as the ID front, storing into cardfpath.
				Uri uri2 = data.getData();
				ContentResolver cr2 = getActivity().getContentResolver();
				Cursor cursor2 = cr2.query(uri2, null, null, null, null);
				if (cursor2 == null)
					break;
				cursor2.moveToFirst();
				path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
				cardfpath = path;
				Log.e("path", path);
				cursor2.close();
				Options options2 = new Options();
				options2.inJustDecodeBounds = false;
				options2.inSampleSize = 10;
				bitmap = BitmapFactory.decodeFile(path, options2);
				imgcardf.setImageBitmap(bitmap);
				break;
			case requestcardfcamer:// 相机
				// Same camera steps as the ID front, storing into cardfpath.
				imgcardf.setVisibility(View.VISIBLE);
				imgcardf.setImageURI(imageUri);
				cardfpath = path;
				break;

			case requestzhizhizhaophoto:// 营业执照，相册
				imgzhizhao.setVisibility(View.VISIBLE);
				// Same gallery steps as the ID front, storing into zhizhaopath.
				Uri uri3 = data.getData();
				ContentResolver cr3 = getActivity().getContentResolver();
				Cursor cursor3 = cr3.query(uri3, null, null, null, null);
				if (cursor3 == null)
					break;
				cursor3.moveToFirst();
				path = cursor3.getString(cursor3.getColumnIndex(MediaStore.Images.Media.DATA));
				zhizhaopath = path;
				Log.e("path", path);
				cursor3.close();
				Options options3 = new Options();
				options3.inJustDecodeBounds = false;
				options3.inSampleSize = 10;
				bitmap = BitmapFactory.decodeFile(path, options3);
				imgzhizhao.setImageBitmap(bitmap);
				break;
			case requestzhizhizhaocamer:// 营业执照，相机
				// Same camera steps as the ID front, storing into zhizhaopath.
				imgzhizhao.setVisibility(View.VISIBLE);
				imgzhizhao.setImageURI(imageUri);
				zhizhaopath = path;
				break;

			default:
				break;
			}
		}

	}

}
