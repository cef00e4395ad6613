/*
 * Shows one forum article with its images, like count and paged comments, and lets the user reply,
 * like, share or collect it. The article id from the launching intent goes to a detail thread
 * whose result, message 246 on BackHandlers, fills the header views, creates a fresh comment list
 * and adapter, and requests comment page 1. Comment pages of 100 arrive on listHandler, which
 * drops already-shown comments by id and appends the rest. Posting a comment reports to
 * BackHandlers, which reloads a page. Liking reports to handler and collecting to handlers; a
 * collect reloads the whole article. pageIndex, list, cb and the loading dialog are shared by all
 * these paths.
 */
package com.example.runtianlife.activity.txh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.adapter.ChwlDetailAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ChwlBean;
import com.example.runtianlife.common.bean.ChwlDetailBean;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.AddCollectThread;
import com.example.runtianlife.common.thread.ChwlBackService;
import com.example.runtianlife.common.thread.ChwlDetailById;
import com.example.runtianlife.common.thread.ChwlDetailService;
import com.example.runtianlife.common.thread.ChwlZanThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.PullToRefreshView.OnFooterRefreshListener;
import com.example.runtianlife.common.weight.PullToRefreshView.OnHeaderRefreshListener;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChwlDetailsActivity extends Activity implements OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	private LinearLayout chwl_detail_back_icon;// 返回
	private PullToRefreshView chwl_detail_fws_pull;
	private CustomListView chwl_detail_listview;
	private TextView chwl_detail_title_tv;// 标题
	private TextView chwl_detail_userName_tv;// 发帖人姓名
	private TextView chwl_detail_time_tv;// 发帖时间
	private TextView chwl_detail_note_tv;// 帖子内容
	private EditText chwl_detail_fws_edt;// 评论输入框
	private Button chwl_detail_fws_btn;// 发表按钮
	private ChwlBackService cbs;
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private ChwlBean cb;
	String byCommentId = null;
	String byCommentNickName = null;
	private List<ChwlDetailBean> list;// 详细评论信息
	private ChwlDetailAdapter adapter;
	private ChwlDetailService cds;
	/**
	 * Comment total taken from the article detail; the paging checks compare it with pageIndex *
	 * 100.
	 */
	private int commenNum;
	ImageView chwl_imgshare;
	LinearLayout lin_detailezang;
	ImageView imgdetail_zang;
	TextView zang_count;
	private ImageView chwl_detail_pic_iv;
	private DisplayImageOptions.Builder builder;// 获取图片的参数
	private ImageLoader imageLoader;
	/**
	 * First visible row, updated on every scroll and restored after new comments are appended, so
	 * loading a page does not jump the list.
	 */
	private int scrollPosition = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Number of the next comment page to request; it is reset to 1 on a fresh load and advanced by
	 * listHandler after a page shows.
	 */
	private int pageIndex = 1;
	private List<ChwlDetailBean> old_list;
	NineGridView detailGridView;
	/**
	 * has_zan is 1 when the current user has liked the article; num is the like count shown in
	 * zang_count.
	 */
	int has_zan, num;
	/**
	 * Handles comment page results: 0 means data is ready in cds, 1 is a server error and 2 means
	 * no more comments. Every message ends whichever pull-to-refresh indicator isFooterRefresh
	 * names and dismisses the loading dialog.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				if (cds != null && cds.getData() != null) {

					old_list = cds.getData();
					// 去掉已显示过的评论后追加
					List<ChwlDetailBean> numList = new ArrayList<ChwlDetailBean>();
					if (list != null) {
						
						for (int i = 0; i < old_list.size(); i++) {
							for (int j = 0; j < list.size(); j++) {
								
								// Duplicates are matched by comment id. For example, with A and B
								// shown and a page returning B and C, B goes to numList and only C
								// is appended.
								if ( old_list.get(i).getCommentId().equals(list.get(j).getCommentId())) {
									
									numList.add(old_list.get(i));
								}
							}
						}
						old_list.removeAll(numList);
						list.addAll(old_list);
					}

					// pageIndex advances and the input is cleared only when at least one comment
					// is displayed.
					if (list.size() > 0) {
						pageIndex++;
						adapter.notifyDataSetChanged();
						// setSelection puts the row saved in scrollPosition back at the top after
						// notifyDataSetChanged rebuilds the rows.
						chwl_detail_listview.setSelection(scrollPosition);
						chwl_detail_fws_edt.setText("");
						try {
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// Hides the keyboard after a page loads, so a sent comment leaves the
							// input closed. Failures are only logged.
							imm.hideSoftInputFromWindow(chwl_detail_fws_edt.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 1:
				ShowToast.showToast("服务器异常", ChwlDetailsActivity.this);
				break;
			case 2:
				ShowToast.showToast("没有更多评论", ChwlDetailsActivity.this);
				break;
			default:
				break;
			}
			if (isFooterRefresh) {
				chwl_detail_fws_pull.onFooterRefreshComplete();
			} else {
				chwl_detail_fws_pull.onHeaderRefreshComplete();
			}
			// 取消进度框
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};
	PopupWindow mPopupWindow;

	/**
	 * Receives both the article detail (246) and the comment post result (0 success, 1 failure).
	 * The loading dialog is dismissed after any of them.
	 */
	private Handler BackHandlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 246:
				Map<String, Object> map246 = (Map<String, Object>) msg.obj;
				cb = (ChwlBean) map246.get("areas");
				if (cb != null) {
					zang_count.setText(cb.getGoodZanCount() + "");
					commenNum = cb.getCommentCount();
					// The like count is turned to text and parsed back to an int, so the click
					// handler can change num by one.
					num = Integer.parseInt(cb.getGoodZanCount() + "");
					chwl_detail_fws_pull.setVisibility(View.VISIBLE);
					chwl_detail_title_tv.setText(cb.getArticleTitle());
					String pic_url = cb.getUserHeadUrl();
					List<Pic> pic_url1 = cb.getArticlePicUrl();

					// A head url that holds the text "null" is treated like a missing one and
					// shows the no_img drawable.
					if (pic_url != null && !pic_url.contains("null")) {

						imageLoader.displayImage("http://app-server.example" + pic_url, chwl_detail_pic_iv, builder.build());
					} else {
						chwl_detail_pic_iv.setImageResource(R.drawable.no_img);
					}
					ArrayList<ImageInfo> imageInfo = new ArrayList<>();

					if (pic_url1 != null && !pic_url1.equals("null")) {

						// Each article picture gets the server prefix for both its thumbnail and
						// its large image, and the nine-grid view is given the whole set at once.
						for (int i = 0; i < pic_url1.size(); i++) {
							ImageInfo img = new ImageInfo();
							img.setThumbnailUrl("http://app-server.example" + pic_url1.get(i).getUrl());
							Log.e("imgurl", "http://app-server.example" + pic_url1.get(i).getUrl());
							img.setBigImageUrl("http://app-server.example" + pic_url1.get(i).getUrl());
							imageInfo.add(img);
						}

						detailGridView.setAdapter(new ClickNineGridViewAdapter(ChwlDetailsActivity.this	, imageInfo));
					}

					chwl_detail_userName_tv.setText(cb.getUserNickName());
					has_zan = cb.getHasZan();

					if (has_zan == 1) {
						imgdetail_zang.setBackgroundResource(R.drawable.imgzangselect);
					} else {
						imgdetail_zang.setBackgroundResource(R.drawable.zannum);
					}
					String times = DateUtil.timeStamp2Date(cb.getPublishTime().toString());
					chwl_detail_time_tv.setText(times);
					chwl_detail_note_tv.setText(cb.getArticleContent());
					// A fresh list and adapter are made on each detail load, including the reload
					// after collecting, so comments shown before are dropped and paging restarts
					// at page 1.
					list = new ArrayList<>();
					chwl_detail_listview.setOnScrollListener(new OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView arg0, int arg1) {

						}

						@Override
						public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
							scrollPosition = arg1;// 记录列表当前首个可见位置
						}
					});

					adapter = new ChwlDetailAdapter(list, ChwlDetailsActivity.this, imageLoader);
					chwl_detail_listview.setAdapter(adapter);
					pageIndex = 1;
					// Requests comment page 1 with a page size of 100. The service is given
					// listHandler, which later reads the rows back through cds.getData().
					cds = new ChwlDetailService(cb.getArticleId(), listHandler, ChwlDetailsActivity.this, "100", "1");
				}

				break;
			case 0:
				// After a post, the page is chosen so that the new comment shows. Example: with 50
				// comments and pageIndex 2 after the first page, 200 > 50, so pageIndex goes back
				// to 1 and page 1 is fetched again; listHandler then appends only the ids not yet
				// shown.
				if (pageIndex > 1 && pageIndex * 100 > commenNum) {
					pageIndex -= 1;
					cds = new ChwlDetailService(cb.getArticleId(), listHandler, ChwlDetailsActivity.this, "100",
							pageIndex + "");
				} else {

					cds = new ChwlDetailService(cb.getArticleId(), listHandler, ChwlDetailsActivity.this, "100",
							pageIndex + "");
				}
				ShowToast.showToast("评论成功", ChwlDetailsActivity.this);
				break;
			case 1:
				ShowToast.showToast("评论失败", ChwlDetailsActivity.this);
				break;
			default:
				break;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chwldetail);
		initUI();
		// initBaseData attaches listeners to views, so it needs initUI to have found them first.
		initBaseData();

	}

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private void initBaseData() {
		imageLoader = ImageLoader.getInstance();
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
		// 通过接口获取数据
		Intent intent = getIntent();
		String articleId = intent.getStringExtra("articleId");
		intent.getStringExtra("type");
		// The detail request runs on a plain thread and posts its result to BackHandlers on the
		// main thread.
		new Thread(new ChwlDetailById(ChwlDetailsActivity.this, BackHandlers, articleId)).start();

		// 回复
		chwl_detail_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The item position indexes list directly, so the adapter rows have to stay in the
				// same order as list.
				byCommentId = list.get(arg2).getCommentId();
				byCommentNickName = list.get(arg2).getUserNickName();
				// Setting the "@name:" prefix fires the text watcher below, which keeps the target
				// because the prefix is present.
				chwl_detail_fws_edt.setText("@" + byCommentNickName + ":");
			}
		});
		// 编辑框变化事件
		chwl_detail_fws_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String str = s.toString();

				// Once the user edits away the "@name:" prefix, the comment turns back into a
				// plain comment with no reply target.
				if (byCommentNickName != null && !str.contains("@" + byCommentNickName + ":")) {

					byCommentNickName = null;
					byCommentId = null;
				}

				// Keeps the cursor at the end after every change, including the programmatic
				// prefix insert.
				chwl_detail_fws_edt.setSelection(str.length());
			}
		});
		// 显示等待框
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and again each time the activity comes back to the front, so paging
		// starts again from page 1.
		pageIndex = 1;
	}

	private void initUI() {

		chwl_detail_back_icon = (LinearLayout) findViewById(R.id.chwl_detail_back_icon);
		chwl_detail_fws_pull = (PullToRefreshView) findViewById(R.id.chwl_detail_fws_pull);
		chwl_detail_listview = (CustomListView) findViewById(R.id.chwl_detail_listview);
		chwl_detail_title_tv = (TextView) findViewById(R.id.chwl_detail_title_tv);
		chwl_detail_userName_tv = (TextView) findViewById(R.id.chwl_detail_userName_tv);
		chwl_detail_time_tv = (TextView) findViewById(R.id.chwl_detail_time_tv);
		chwl_detail_note_tv = (TextView) findViewById(R.id.chwl_detail_note_tv);
		chwl_detail_fws_edt = (EditText) findViewById(R.id.chwl_detail_fws_edt);
		chwl_detail_fws_btn = (Button) findViewById(R.id.chwl_detail_fws_btn);
		chwl_detail_pic_iv = (ImageView) findViewById(R.id.chwl_detail_pic_iv);
		detailGridView=(NineGridView) findViewById(R.id.chwdetaillgrid);
		chwl_imgshare = (ImageView) findViewById(R.id.chwl_imgshare);//分享
		zang_count = (TextView) findViewById(R.id.zang_count);//赞
		lin_detailezang = (LinearLayout) findViewById(R.id.lin_detailezang);
		imgdetail_zang = (ImageView) findViewById(R.id.imgdetail_zang);


		setOnClickListen();
	}

	private void setOnClickListen() {

		chwl_detail_back_icon.setOnClickListener(this);
		chwl_detail_fws_pull.setOnFooterRefreshListener(this);
		chwl_detail_fws_pull.setOnHeaderRefreshListener(this);
		chwl_detail_fws_btn.setOnClickListener(this);
		chwl_imgshare.setOnClickListener(this);
		lin_detailezang.setOnClickListener(this);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Until the article detail arrives, cb is null and there is no article id, so the pull
		// simply ends.
		if (cb == null) {
			chwl_detail_fws_pull.onFooterRefreshComplete();
			return;
		}

		// Example: with 250 comments, after page 1 pageIndex is 2; 200 < 250 fetches page 2,
		// pageIndex becomes 3, and then 300 >= 250 shows "no more comments".
		if (pageIndex * 100 >= commenNum) {
			ShowToast.showToast("没有更多评论", this);
			chwl_detail_fws_pull.onFooterRefreshComplete();
		} else {

			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			cds = new ChwlDetailService(cb.getArticleId(), listHandler, this, "100", pageIndex + "");

		}
		isFooterRefresh = true;

	}

	/**
	 * Tells listHandler whether to end the footer or the header refresh indicator.
	 */
	boolean isFooterRefresh = false;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (cb == null) {
			chwl_detail_fws_pull.onHeaderRefreshComplete();
			return;
		}

		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// A header pull starts again from page 1; its rows still go through the duplicate check in
		// listHandler.
		pageIndex = 1;
		cds = new ChwlDetailService(cb.getArticleId(), listHandler, this, "100", pageIndex + "");
		isFooterRefresh = false;

	}

	@Override
	public void onClick(View v) {
		// Before the article detail loads, every click except back is ignored, because each action
		// needs cb.
		if (cb == null && v.getId() != R.id.chwl_detail_back_icon) {
			return;
		}
		switch (v.getId()) {
		case R.id.chwl_detail_back_icon:
			finish();
			break;
		case R.id.chwl_imgshare:

		
			View vv = View.inflate(getApplicationContext(), R.layout.layout_popupwindow, null);
			mPopupWindow = new PopupWindow(vv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setContentView(vv);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// The window is dimmed to 0.4 while the share popup is open; each popup button sets
			// alpha back to 1.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			mPopupWindow.showAtLocation(chwl_imgshare, Gravity.BOTTOM, 0, 20);
			vv.findViewById(R.id.chwl_txtshare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					WindowManager.LayoutParams lp = ChwlDetailsActivity.this.getWindow().getAttributes();
					lp.alpha = 1f;
					ChwlDetailsActivity.this.getWindow().setAttributes(lp);
					loadingDialog = new LoadingDialog(ChwlDetailsActivity.this, R.style.dialog, "正在加载...", false);
					loadingDialog.show();
					ShareBean shareBean = new ShareBean();
					List<Pic> pics = cb.getArticlePicUrl();
					// 帖子可能没有图片
					if (pics != null && !pics.isEmpty()) {
						// Only the first picture is used as the share image.
						shareBean.setImgUrl("http://app-server.example" + pics.get(0).getUrl());
					}
					shareBean.setLink(cb.getShareUrl());
					shareBean.setDesc(cb.getArticleContent());
					shareBean.setTitle(cb.getArticleTitle());

					if (shareBean != null) {

						ShareUtil shareUtil = new ShareUtil(shareBean, ChwlDetailsActivity.this);
						shareUtil.Show();
						loadingDialog.dismiss();
					}
				}

			});
			vv.findViewById(R.id.chwl_txtshoucang).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The collect result comes back on handlers as message 242.
					new Thread(new AddCollectThread(ChwlDetailsActivity.this,handlers,"1",cb.getArticleId())).start();
					mPopupWindow.dismiss();
					WindowManager.LayoutParams lp = ChwlDetailsActivity.this.getWindow().getAttributes();
					lp.alpha = 1f;
					ChwlDetailsActivity.this.getWindow().setAttributes(lp);
				}
			});
			vv.findViewById(R.id.chwl_txtcancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					WindowManager.LayoutParams lp = ChwlDetailsActivity.this.getWindow().getAttributes();
					lp.alpha = 1f;
					ChwlDetailsActivity.this.getWindow().setAttributes(lp);
				}
			});
			break;
		case R.id.chwl_detail_fws_btn:
			// A new parameter list is built for each send, so no fields from an earlier post carry
			// over.
			params = new ArrayList<NameValuePair>();

			String commentContent = chwl_detail_fws_edt.getText().toString().trim();
			params.add(new BasicNameValuePair("articleId", cb.getArticleId()));

			if (commentContent.contains("@" + byCommentNickName + ":")) {
				// Strips everything up to and including the first colon. For example, "@Ann:hello"
				// is sent as "hello", with Ann's comment id as byCommentId.
				commentContent = commentContent.substring(commentContent.indexOf(":") + 1);
			}

			// The check runs after trimming and prefix removal, so a bare "@name:" is rejected as
			// empty.
			if (commentContent.equals("")) {
				ToastUtil.showMessage("评论内容不能为空");
				return;
			}

			params.add(new BasicNameValuePair("commentContent", commentContent));

			// byCommentId is only sent for replies; a plain comment goes out with just articleId
			// and commentContent.
			if (byCommentId != null && !byCommentId.equals("")) {
				params.add(new BasicNameValuePair("byCommentId", byCommentId));
			}

			// 显示等待框
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();

			cbs = new ChwlBackService(BackHandlers, this, params);
			break;
		case R.id.lin_detailezang:
			
			new Thread(new ChwlZanThread(ChwlDetailsActivity.this, handler,cb.getArticleId())).start();
			break;
		default:
			break;
		}

	}
	/**
	 * Handles the like result (245) by flipping the like state and count on screen, then shows the
	 * server message. Example: has_zan 1 with num 5 becomes has_zan 0 with num 4.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 点赞
			if (msg.what == 245) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				if (has_zan == 1) {
					has_zan = 0;
					num -= 1;
					imgdetail_zang.setBackgroundResource(R.drawable.zannum);
					zang_count.setText(num + "");
				} else {

					has_zan = 1;
					imgdetail_zang.setBackgroundResource(R.drawable.imgzangselect);
					num += 1;
					zang_count.setText(num + "");
				}

				Toast.makeText(ChwlDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
			}

		};
	};

	/**
	 * Handles the collect result (242) by reloading the article detail through BackHandlers, which
	 * also rebuilds the comment list, and then shows the server message.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 收藏
			if (msg.what == 242) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				new Thread(new ChwlDetailById(ChwlDetailsActivity.this, BackHandlers, cb.getArticleId())).start();
				Toast.makeText(ChwlDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
			}

		};
	};
}
