/*
 * Collects a personal identity check (name, phone number, ID card number, and photos of the card's
 * front and back) and submits it to the server. Tapping a card slot opens a PopupWindows that
 * reports the chosen source through handler, which uses flag to pick one of four request codes.
 * onActivityResult then stores the image path in cardzpath or cardfpath and shows a thumbnail. The
 * submit button checks the fields in order, logs in again with the stored phone and password, and
 * sends the CompanyAssetsBean only after that login succeeds. path, imageUri and flag are shared
 * across these steps, so each result depends on the most recent pick.
 */
package com.example.runtianlife.BendiService;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * 个人认证
 *
 */
public class Frg_PersonalAttests extends Fragment implements View.OnClickListener{

	private EditText name,phone,card;
	private ImageView cardz,cardf,imgcardz,imgcardf;
    private Button app_publish_btn;
	View rootView;
	String names,phones,cards;
	/**
	 * Four distinct request codes, one per side and source, so onActivityResult can tell front
	 * from back and camera from gallery.
	 */
	private static final int requestcardzcamer = 1;//身份证正面照相机
    private static final int requestcardzphoto = 0;//身份证正面图库
    private static final int requestcardfcamer = 3;//身份证反面照相机
    private static final int requestcardfphoto = 2;//身份证反面图库
    Intent openCameraIntent;
    /**
     * Path of the most recent image file, set by photo() before the camera starts or by a gallery
     * result; it is copied into cardzpath or cardfpath only when a matching OK result arrives.
     */
    private String path="";
    Uri imageUri;
    /**
     * Side the next pick is for: 0 is front, 2 is back; handler reads it when a message arrives,
     * and any other value launches nothing.
     */
    int flag;
    String cardzs,cardfs;
    private LoadingDialog loadingDialog;
    
    
    /**
     * Stay null until a pick succeeds; submit checks both with StringUtils.isEmpty before anything
     * is sent.
     */
    String cardzpath,cardfpath;//身份证正面 和 反面

	
    /**
     * msg.what 0 means camera and 1 means gallery, combined with flag; for example, what 1 with
     * flag 2 starts the picker with request code 2, requestcardfphoto.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // photo() must run first so that openCameraIntent, path and imageUri all point at
                // the new file the camera will write.
                photo();
                if(flag==0)//身份证正面
                	startActivityForResult(openCameraIntent, requestcardzcamer);
                if (flag==2)//身份证反面
                	startActivityForResult(openCameraIntent, requestcardfcamer);
            } else if (msg.what == 1) {
                Intent picture = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if(flag==0)//身份证正面
                	startActivityForResult(picture, requestcardzphoto);
                if(flag==2)//身份证反面
                	startActivityForResult(picture, requestcardfphoto);
            }
        }

    };
    /**
     * Shared by both previews; each preview clears it and adds one image, so it holds at most one
     * entry.
     */
    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frg_personal, null);
		initUI();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Looks up views in rootView, so it must run after inflation; all five clickable views route
	 * to this fragment's onClick.
	 */
	private void initUI() {
		name=(EditText) rootView.findViewById(R.id.name);
		phone=(EditText) rootView.findViewById(R.id.phone);
		card=(EditText) rootView.findViewById(R.id.card);
		
		cardz=(ImageView) rootView.findViewById(R.id.cardz);
		cardf=(ImageView) rootView.findViewById(R.id.cardf);
		imgcardz=(ImageView) rootView.findViewById(R.id.imgcardz);
		imgcardf=(ImageView) rootView.findViewById(R.id.imgcardf);
		app_publish_btn=(Button) rootView.findViewById(R.id.app_publish_btn);
		app_publish_btn.setOnClickListener(this);
		cardz.setOnClickListener(this);
		cardf.setOnClickListener(this);
		imgcardz.setOnClickListener(this);
		imgcardf.setOnClickListener(this);
	}
	
	   /**
	    * Builds an ACTION_IMAGE_CAPTURE intent whose output is a new file named by the current
	    * time in milliseconds plus ".jpg", under Mapplication.SDPATH plus StringData.MyAvatarDir.
	    * The file path and its file Uri are kept in fields because onActivityResult reads them
	    * instead of the result Intent.
	    */
	   public void photo() {
	        openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        File file = new File(Mapplication.SDPATH
	                + StringData.MyAvatarDir, System.currentTimeMillis()
	                + ".jpg");
	        path = file.getPath();
	        Log.e("path", path);
	        imageUri = Uri.fromFile(file);
	        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	    }

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.app_publish_btn://提交
			// Fields are checked in this order, and the first empty or invalid one shows a toast
			// and leaves the switch, so nothing is sent until all five pass.
			CompanyAssetsBean assetsBean=new CompanyAssetsBean();
			names=name.getText().toString().trim();
			phones=phone.getText().toString().trim();
			cards=card.getText().toString().trim();
			if(StringUtils.isEmpty(names)){
				ToastUtil.showMessage("姓名不能为空");
				break;
			}
			
			assetsBean.setName(names);
			
			if(StringUtils.isEmpty(phones)){
				ToastUtil.showMessage("电话不能为空");
				break;
			}
			
			assetsBean.setPhoneNum(phones);
			
			if(StringUtils.isEmpty(cards)){
				ToastUtil.showMessage("身份证不能为空");
				break;
			}
			
			// IDCardValidate yields an empty string for an accepted number and an error text
			// otherwise; that text is shown as the toast.
			if(!StringUtils.IDCardValidate(cards).equals("")){
				ToastUtil.showMessage(StringUtils.IDCardValidate(cards));
				break;
			}
			
			assetsBean.setCivicsNum(cards);
			
			if(StringUtils.isEmpty(cardzpath)){
				ToastUtil.showMessage("请上传身份证正面");
				break;
			}
			else{
				assetsBean.setFrontPic(cardzpath);
			}
			
			
			if(StringUtils.isEmpty(cardfpath)){
				ToastUtil.showMessage("请上传身份证反面");
				break;
			}
			else{
				assetsBean.setReversePic(cardfpath);
			}
			
			
			
			
			//开始上传
			loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "上传中...", false);
			loadingDialog.show();
			
			
			// Re-authenticates with the saved phone number and password before submitting; the
			// bean is sent only from login's onSuccess.
			String phone = Mapplication.userBean.getPhone_num();//获取本地电话号码
			SharePreferenceUtil util = new SharePreferenceUtil(getActivity(),
					"life_share");
			String password = util.getPassword();//获取本地密码

			RequestHelper.getInstance().login(getActivity(), phone, password,
					new AsyncHttpClientManager.HttpRequestListener() {

						public void onSuccess(Object info) {

							RequestHelper.getInstance().PersdonalAssets(getActivity(), assetsBean, new AsyncHttpClientManager.HttpRequestListener() {
								
								@Override
								public void onSuccess(Object info) {
									Log.e("success", ""+info);
									// A reply of "0" counts as success and any other value shows
									// the failure toast; the dialog is dismissed on every path.
									if(info.toString().equals("0")){
										Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
									}
									else{
										Toast.makeText(getActivity(), "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
									}
									loadingDialog.dismiss();
								}
								
								@Override
								public void onFailure(String error) {
									Toast.makeText(getActivity(), "upload error", Toast.LENGTH_LONG).show();
									loadingDialog.dismiss();
									
								}
							});

						}

						// A failed login only closes the dialog, with no message to the user.
						public void onFailure(String error) {
							loadingDialog.dismiss();
						}
					});
			
			
			
			

			break;
		case R.id.imgcardz:
			// Uses cardzpath, the current front image. The list is cleared first, so index 0
			// opens that image.
			ImageInfo imageInfo = new ImageInfo();
            imageInfo.setThumbnailUrl(cardzpath);
            imageInfo.setBigImageUrl(cardzpath);
            imageInfos.clear();
            imageInfos.add(imageInfo);

			Intent intent = new Intent(getActivity(),
                  ImagePreviewActivity.class);
			intent.putExtra(ImagePreviewActivity.IMAGE_INFO, imageInfos);
			intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, 0);
			startActivity(intent);
			break;

		case R.id.cardz://身份证正面
			// flag must hold the side before the popup's choice reaches handler, which is where it
			// is read.
			flag=0;
			PopupWindows popupwindows = new PopupWindows(getActivity(), arg0,
					handler);
			
			break;
		// Back-side preview, built the same way from cardfpath.
		case R.id.imgcardf:
			ImageInfo imageInfo1= new ImageInfo();
			imageInfo1.setThumbnailUrl(cardfpath);
			imageInfo1.setBigImageUrl(cardfpath);
			imageInfos.clear();
			imageInfos.add(imageInfo1);
			
			Intent intent1 = new Intent(getActivity(),
                  ImagePreviewActivity.class);
			intent1.putExtra(ImagePreviewActivity.IMAGE_INFO, imageInfos);
			intent1.putExtra(ImagePreviewActivity.CURRENT_ITEM, 0);
			startActivity(intent1);
			break;
		case R.id.cardf:
			PopupWindows popupwindows1 = new PopupWindows(getActivity(), arg0,
					handler);
			flag=2;
			
			
			
			break;
			

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves the previous paths unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
	            case requestcardzcamer://身份证正面照相机

	                // For camera results, imageUri and path come from the photo() call that
	                // started this capture.
	                imgcardz.setVisibility(View.VISIBLE);
	                imgcardz.setImageURI(imageUri);
	                cardzpath=path;

	                break;
	            case requestcardfcamer://身份证反面照相机

	                imgcardf.setVisibility(View.VISIBLE);
	                imgcardf.setImageURI(imageUri);
	                cardfpath=path;

	                break;
	            case requestcardzphoto://身份证正面图库
	                imgcardz.setVisibility(View.VISIBLE);
	                Uri uri = data.getData();
	                ContentResolver cr = getActivity().getContentResolver();
	                Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
	                // A null cursor leaves cardzpath unchanged, even though imgcardz was already
	                // made visible.
	                if (cursor == null)
	                    break;
	                cursor.moveToFirst();
	                // Reads the DATA column as the file path. This replaces path.
	                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
	                cardzpath=path;
	                Log.e("path", path);
	                cursor.close();
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                options.inJustDecodeBounds = false;
	                // BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8,
	                // and a 4000x3000 image decodes at about 500x375.
	                options.inSampleSize = 10;    //width，hight设为原来的十分一
	                Bitmap bm1 = BitmapFactory.decodeFile(path, options);
	                imgcardz.setImageBitmap(bm1);
	                break;
	                
	            // Mirrors the front gallery case but writes cardfpath and imgcardf.
	            case requestcardfphoto://身份证反面图库
	                imgcardf.setVisibility(View.VISIBLE);
	                Uri uri1 = data.getData();
	                ContentResolver cr1 = getActivity().getContentResolver();
	                Cursor cursor1 = cr1.query(uri1, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
	                if (cursor1 == null)
	                    break;
	                cursor1.moveToFirst();
	                path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
	                cardfpath=path;
	                Log.e("path", path);
	                cursor1.close();
	                BitmapFactory.Options options1 = new BitmapFactory.Options();
	                options1.inJustDecodeBounds = false;
	                options1.inSampleSize = 10;    //width，hight设为原来的十分一
	                Bitmap bm2 = BitmapFactory.decodeFile(path, options1);
	                imgcardf.setImageBitmap(bm2);
	                break;
	               
			}

		}
	}
	

}
