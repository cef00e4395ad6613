/*
 * Scans external storage for videos and shows their file names as a single-choice list, keeping
 * full paths in videos at the same positions. The upload button checks that a video is picked and
 * a title given, then starts the upload thread with a loading dialog. The thread's reply comes
 * back through the handler, which shows the returned message and closes the screen when the code
 * says success.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.uploadpybean;
import com.example.runtianlife.common.thread.pyUploadSourcesThread;
import com.example.sudu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传素材: lists the video files on the phone's storage; the user picks one, gives it a title and its
 * source, and uploads it as a new material (pyUploadSourcesThread, "pyUploadSource"). Reached from the
 * publish popups (发布视频) and the material library's add button, with no extras.
 */
public class Activity_VideoList extends BaseActitity implements View.OnClickListener {

	ListView video_list;
	EditText video_title_edit, video_from_edit;
	TextView video_empty_text;
	/**
	 * Absolute paths, in the same order as the names shown, so a list position indexes this list
	 * directly.
	 */
	List<String> videos = new ArrayList<String>();
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		findViewById(R.id.com_back_lin).setOnClickListener(this);
		((TextView) findViewById(R.id.com_title_text)).setText("上传素材");
		video_title_edit = (EditText) findViewById(R.id.video_title_edit);
		video_from_edit = (EditText) findViewById(R.id.video_from_edit);
		video_empty_text = (TextView) findViewById(R.id.video_empty_text);
		video_list = (ListView) findViewById(R.id.video_list);
		((Button) findViewById(R.id.video_upload_btn)).setOnClickListener(this);
		// Walks the whole external storage tree while the screen is created.
		findVideos(Environment.getExternalStorageDirectory());
		List<String> names = new ArrayList<String>();
		for (String path : videos) {
			names.add(new File(path).getName());
		}
		video_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		video_empty_text.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Collects the video files (mp4, 3gp) under dir. */
	private void findVideos(File dir) {
		// listFiles gives null for a folder that cannot be read, which ends that branch.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Lower-casing makes the match case-insensitive: "CLIP.MP4" is found.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				findVideos(f);
			} else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
				videos.add(f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.video_upload_btn:
			// Negative when no row is checked.
			int checked = video_list.getCheckedItemPosition();
			String title = video_title_edit.getText().toString().trim();
			// The size check also turns away a position with no path behind it.
			if (checked < 0 || checked >= videos.size()) {
				Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
				return;
			}
			if (title.length() == 0) {
				Toast.makeText(this, "请输入素材标题", Toast.LENGTH_SHORT).show();
				return;
			}
			uploadpybean bean = new uploadpybean();
			bean.setSourceTitle(title);
			// The source may be left empty; only the title is required.
			bean.setSourceFrom(video_from_edit.getText().toString().trim());
			List<String> files = new ArrayList<String>();
			files.add(videos.get(checked));
			loadingDialog = new LoadingDialog(this, "正在上传...");
			loadingDialog.show();
			// The thread reports back through the handler below.
			new pyUploadSourcesThread(this, handler, bean, files).start();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only messages with what 269 are handled.
			if (msg.what == 269) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Toast.makeText(Activity_VideoList.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				// Any code other than "0" leaves the screen open with the choices intact, so the
				// upload can be tried again.
				if ("0".equals(map.get("code"))) {
					finish();
				}
			}
		}
	};
}
