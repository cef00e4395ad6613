/*
 * Plays a source video looked up by id and lists other users' dubbings of it. initViews reads the
 * "vedioId" extra, and initDatas requests that source's detail. On success, init() copies the
 * source fields into the shared sourceInfo, streams the video, and fills the title, origin,
 * dubbing count and horizontal list. record() and each tap handler pause playback before opening
 * another screen, passing sourceInfo or an id. onResume restarts playback only after download()
 * has succeeded.
 */
package com.caldatec.ruralmusicshow;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.MaterialInfo;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.FileUtils;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;
import com.caldatec.ruralmusicshow.view.CircleImageView;
import com.caldatec.ruralmusicshow.view.HorizontalListView;

import za.co.immedia.pinnedheaderlistview.MyVedioView;

public class MaterialPreviewActivity extends BaseActivity {
	private HorizontalListView horizontalListView;
	private TextView tvMaterialFrom;
	private TextView tvMaterialReocrdCount;
	private TextView tvMaterialTitle;
	private MyVedioView videoView;
	/**
	 * Set only by download()'s callbacks; when true, onResume restarts the video.
	 */
	private boolean isDownload;
	private ProgressBar progressBar;
	private SearchInfo.SourceInfo sourceInfo;
	/**
	 * The id is sent in the detail request and forwarded to the "more" screen; getStringExtra
	 * returns null when the launching intent lacks the extra.
	 */
	private String vedioId = "";
	@Override
	protected int initLayout() {
		return R.layout.ss_activity_material_preview;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		horizontalListView = (HorizontalListView) findViewById(R.id.hlistview);
		tvMaterialFrom = (TextView) findViewById(R.id.tvMaterialFrom);
		tvMaterialReocrdCount = (TextView) findViewById(R.id.tvMaterialReocrdCount);
		tvMaterialTitle = (TextView) findViewById(R.id.tvMaterialTitle);
		videoView = (MyVedioView) findViewById(R.id.myvideoview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		vedioId = getIntent().getStringExtra("vedioId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The path streamed by init() is not restarted here; only a successfully downloaded file
		// is.
		if (isDownload) {
			videoView.start();
		}
	}

	@Override
	protected void initEvents() {
	findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Playback is paused so it does not keep running behind the next screen.
			videoView.pause();
			// The title comes from the label, so it is empty if init() has not run yet.
			String titile=tvMaterialTitle.getText().toString();
			Intent intent = new Intent(context,
					WakeUpActivity.class);
			intent.putExtra("sourceId", vedioId);
			intent.putExtra("title", titile);
			context.startActivity(intent);
		}
	});
		
	}

	@Override
	protected void initDatas() {
	
		// Created before the request so record() always has an object to pass on. Its fields stay
		// unset until init() fills them from a successful response; a failed one closes the screen.
		sourceInfo=new SearchInfo.SourceInfo();
		RequestHelper.getInstance().pySourceDetail(context, vedioId,
				new AsyncHttpClientManager.HttpRequestListener() {

					@Override
					public void onSuccess(Object info) {
						// The listener delivers a plain Object, which the cast expects to be a
						// parsed MaterialInfo. A null result is ignored and leaves the labels
						// empty.
						MaterialInfo materialInfo = (MaterialInfo) info;
						if (materialInfo!=null) {
							init(materialInfo);
						}
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
						// Any failed detail request closes the preview.
						finish();
					}
				});
	}

	/**
	 * Takes a View so it can serve as a click handler. The sourceInfo it passes holds data only
	 * after init() has copied it in.
	 */
	public void record(View view) {
		videoView.pause();
		Intent intent = new Intent(context, RecordActivity.class);
		intent.putExtra("sourceInfo", sourceInfo);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when materialInfo or its source is null. Otherwise, it fills sourceInfo before
	 * touching any views, so record() gets the data as soon as this returns.
	 */
	protected void init(MaterialInfo materialInfo) {
		if (materialInfo != null) {
			MaterialInfo.Source source = materialInfo.getInfo();
			if (source != null) {
				sourceInfo.setSourceFrom(source.getSourceFrom());
				sourceInfo.setSourceId(source.getSourceId());
				sourceInfo.setSourcePicUrl(source.getSourcePicUrl());
				sourceInfo.setSourceTitle(source.getSourceTitle());
				sourceInfo.setSourceUrl(source.getSourceUrl());
				sourceInfo.setSoundUrl(source.getSoundUrl());
				 // The response carries a relative path, so the fixed host is prefixed to form the
				 // stream address.
				 videoView.setVideoPath("http://www.media-host.example"
				 + source.getSourceUrl());
				 videoView.start();
				 // toggles between landscape and portrait
				 videoView.bigBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any orientation other than landscape, including unspecified, switches to
						// landscape. Only landscape goes back to portrait.
						if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						
					}
				});
				// Titles that StringUtils.isEmpty rejects are shown as a blank label.
				if (StringUtils.isEmpty(source.getSourceTitle())) {
					tvMaterialTitle.setText("");
				} else {
					tvMaterialTitle.setText(source.getSourceTitle());
				}
				if (StringUtils.isEmpty(source.getSourceFrom())) {
					tvMaterialFrom.setText("");
				} else {
					tvMaterialFrom.setText(source.getSourceFrom());
				}
				// The count is concatenated before the suffix, e.g. 12 becomes "12" followed by
				// the dubbing text.
				tvMaterialReocrdCount.setText(source.getDubbingCount()
						+ "次配音");
				// When the dubbing list is null, no adapter is set and the row stays empty.
				if (source.getPyVedios()!=null) {
					horizontalListView.setAdapter(new CommonAdapter<MaterialInfo.MaterialVideo>(
							this, R.layout.ss_item_dubbing_list,
							source.getPyVedios()) {

						@Override
						public void convert(ViewHolder holder,
								final MaterialInfo.MaterialVideo materialVideo) {
							// convert runs once per row. The avatar address is built from the same
							// host prefix plus the user's relative head URL.
							CircleImageView circleImageView = holder
									.getView(R.id.profile_image);
							ImageLoader.getInstance().displayImage(
									"http://www.media-host.example"
											+ materialVideo.getUserHeadUrl(),
									circleImageView);
							TextView tvMaterialZanCount = holder
									.getView(R.id.tvMaterialZanCount);
							TextView tvMaterialName = holder
									.getView(R.id.tvMaterialName);
							if (StringUtils.isEmpty(materialVideo
									.getUserNickName())) {
								tvMaterialName.setText("");
							} else {
								tvMaterialName.setText(materialVideo
										.getUserNickName());
							}
							// Appending an empty string turns the likes count into text for
							// setText.
							tvMaterialZanCount.setText(materialVideo
									.getZanCount() + "");
							// Tapping an avatar opens that dubbing's details by its own vedioId,
							// pausing this video first.
							circleImageView
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											videoView.pause();
											Intent intent = new Intent(context,
													DetailsActivity.class);
											intent.putExtra(
													"vedioId",
													materialVideo.getVedioId());
											context.startActivity(intent);
										}
									});

						}
					});
				}
			}
		}
	}

	/**
	 * The file at host plus relativeUrl is fetched. On success, the returned path is joined to
	 * FileUtils' SD path, played locally, and isDownload is set so onResume restarts it.
	 */
	private void download(String relativeUrl) {
		AsyncHttpClientManager.getInstance()
				.downloadFile(context,
						"http://www.media-host.example"+relativeUrl,
						new AsyncHttpClientManager.HttpRequestListener() {

							@Override
							public void onSuccess(Object info) {
								isDownload = true;
								videoView.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
								String url = (String) info;
								String recordUrl = new FileUtils().getSDPATH()
										+ url;
								videoView.setVideoPath(recordUrl);
								videoView.start();
								Toast.makeText(context, "视频下载成功", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onFailure(String error) {
								Toast.makeText(context, "视频下载失败", Toast.LENGTH_LONG).show();
								// On failure, the video is hidden and the progress bar stays
								// visible.
								isDownload = false;
								progressBar.setVisibility(View.VISIBLE);
								videoView.setVisibility(View.GONE);
							}
						});
	}
}
