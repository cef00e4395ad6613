/*
 * Lets the user dub a material video: initViews reads the material from either of two bean types,
 * initDatas plays its video muted and looping, and the record button's callback stores the path of
 * the recording. upload then checks the recording and title, logs in again with the stored phone
 * and password, and only inside that login's success callback posts the voice file, title,
 * material id and region. initDatas relies on sourceUrl and videoView, both set in initViews. A
 * single loading dialog covers both requests and is dismissed on every success and failure path.
 */
package com.caldatec.ruralmusicshow;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.view.AudioRecordButton;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.MyMaterialListBean;
import com.example.sudu.R;

/**
 * Dubbing of a material: its video plays without sound while the user holds the record button and speaks;
 * the recording is uploaded with a title as a new dubbing video of that material (pyUploadVedio, after the
 * music-show login). The material comes as the extra "sourceInfo": a MyMaterialListBean when "id" is "0"
 * (my materials), otherwise a SearchInfo.SourceInfo (library, preview, video details).
 */
public class RecordActivity extends BaseActivity {
	private VideoView videoView;
	private EditText etTitle;
	private TextView tvRecorded;
	private AudioRecordButton btnRecord;
	/**
	 * Filled in initViews from whichever bean the intent carries: sourceId goes out with the
	 * upload, sourceTitle is shown, and sourceUrl is the video path.
	 */
	private String sourceId, sourceTitle, sourceUrl;
	/** The finished recording, null until one is made. */
	private String voicePath;
	/**
	 * A new dialog is made on each upload and dismissed in each of the three callbacks that end a
	 * request.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected int initLayout() {
		return R.layout.ss_activity_record;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.tv_title)).setText("配音");
		videoView = (VideoView) findViewById(R.id.videoview);
		etTitle = (EditText) findViewById(R.id.et_title);
		tvRecorded = (TextView) findViewById(R.id.tv_recorded);
		btnRecord = (AudioRecordButton) findViewById(R.id.btn_record);
		// Only the exact text "0" takes the MyMaterialListBean branch; any other value, or a
		// missing extra, takes the SourceInfo branch, and a "sourceInfo" of the other class fails
		// the cast with a ClassCastException.
		if ("0".equals(getIntent().getStringExtra("id"))) {
			MyMaterialListBean bean = (MyMaterialListBean) getIntent().getSerializableExtra("sourceInfo");
			sourceId = bean.getSourceId();
			sourceTitle = bean.getSourceTitle();
			sourceUrl = bean.getSourceUrl();
		} else {
			SearchInfo.SourceInfo info = (SearchInfo.SourceInfo) getIntent().getSerializableExtra("sourceInfo");
			sourceId = info.getSourceId();
			sourceTitle = info.getSourceTitle();
			sourceUrl = info.getSourceUrl();
		}
		((TextView) findViewById(R.id.tv_source_title)).setText(sourceTitle);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				// Each finished recording replaces the previous path, so only the latest one is
				// uploaded; the shown length is rounded, for example 4.6 seconds shows as 5.
				voicePath = filePath;
				tvRecorded.setText("已录制 " + Math.round(seconds) + " 秒");
			}
		});
		findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	@Override
	protected void initDatas() {
		// With no video path, no listener or URI is set, so nothing plays, but recording and
		// upload still work.
		if (StringUtils.isEmpty(sourceUrl)) {
			return;
		}
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The material plays without its own sound, and looping restarts it when it ends,
				// so a recording longer than the video still has a moving picture.
				mp.setVolume(0, 0);
				mp.setLooping(true);
				videoView.start();
			}
		});
		// sourceUrl is appended to a fixed host, so it holds a path on that host rather than a
		// full address.
		videoView.setVideoURI(Uri.parse("http://www.media-host.example" + sourceUrl));
	}

	private void upload() {
		final String title = etTitle.getText().toString().trim();
		// The recording is checked before the title, and the title was trimmed, so a title of only
		// spaces counts as empty.
		if (voicePath == null) {
			Toast.makeText(context, "请先录制配音", Toast.LENGTH_SHORT).show();
			return;
		}
		if (title.length() == 0) {
			Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog = new LoadingDialog(context, "正在上传...");
		loadingDialog.show();
		// Mapplication.userBean must be set by this point; a null there throws before any request
		// starts.
		String phone = Mapplication.userBean.getPhone_num();
		String password = new SharePreferenceUtil(this, "life_share").getPassword();
		// The upload is nested in the login's success callback, so it starts only after a
		// successful login; a failed login never posts the file.
		RequestHelper.getInstance().login(this, phone, password, new AsyncHttpClientManager.HttpRequestListener() {
			@Override
			public void onSuccess(Object info) {
				RequestHelper.getInstance().pyUploadVedio(context, voicePath, title, sourceId, Mapplication.shouprovince,
						Mapplication.shoucity, Mapplication.shouarea, new AsyncHttpClientManager.HttpRequestListener() {
							@Override
							public void onSuccess(Object errorCode) {
								loadingDialog.dismiss();
								// Only errorCode "0" counts as success and closes the screen; any
								// other code leaves the recording and title in place, so the user
								// can press upload again.
								if ("0".equals(errorCode)) {
									Toast.makeText(context, "上传成功,请等待审核", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String error) {
								loadingDialog.dismiss();
								Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
							}
						});
			}

			@Override
			public void onFailure(String error) {
				loadingDialog.dismiss();
				Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the muted video whenever the activity leaves the foreground.
		videoView.pause();
	}
}
