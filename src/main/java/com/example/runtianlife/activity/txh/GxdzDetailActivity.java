/*
 * Every request is made by constructing a service object (GxdzDetailService for a comment page,
 * GxdzBackService for a post, TxhGxdzZanService for a zan) with one of the three handlers, and its
 * outcome is read only in that handler. Comments are kept in list, which backs the adapter; each
 * page reply is merged into it without duplicates and advances pageIndex. The shown counts come
 * from the GxdzBean cb, which the handlers update locally rather than fetching the article again,
 * and onFooterRefresh uses cb's comment count to decide whether another page exists.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.adapter.ChwlDetailAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ChwlDetailBean;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.runtianlife.common.thread.GxdzBackService;
import com.example.runtianlife.common.thread.GxdzDetailService;
import com.example.runtianlife.common.thread.TxhGxdzZanService;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.PullToRefreshView.OnFooterRefreshListener;
import com.example.runtianlife.common.weight.PullToRefreshView.OnHeaderRefreshListener;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the 感性地带 article handed over as the "date" extra (its text, up to three pictures, good and bad
 * counts) with its comments, 100 per page, pull-to-refresh, good/bad zan and posting a comment.
 * Network results come back through the handlers below on the main thread.
 */
public class GxdzDetailActivity extends Activity implements OnClickListener,OnHeaderRefreshListener,OnFooterRefreshListener{
	
	private LinearLayout gxdz_detail_back_icon;
	private ListView gxdz_detail_listview;
	private ImageView gxdz_detail_pic_iv,h_image1, h_image2;
	private TextView gxdz_detail_title_tv;
	private TextView gxdz_detail_good_tv;
	private TextView gxdz_detail_bad_tv;
	private Button gxdz_detail_fws_btn;
	private EditText gxdz_detail_fws_edt;
	/**
	 * Comments on screen, in arrival order; the adapter draws this same list, so it is only added
	 * to and never replaced.
	 */
	private List<ChwlDetailBean> list;
	/**
	 * The page most recently returned by cds, trimmed of comments already shown before being
	 * appended.
	 */
	private List<ChwlDetailBean> old_list;
	private ChwlDetailAdapter adapter;
	private PullToRefreshView gxdz_detail_fws_pull;
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private DisplayImageOptions.Builder builder;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	private TxhGxdzZanService zService;
	private GxdzDetailService cds;
	private GxdzBean cb;
	private GxdzBackService cbs;
	/**
	 * Page to ask for next; it starts at 1 and grows by one after each page reply.
	 */
	private int pageIndex = 1;
	/**
	 * Chooses which pull indicator listHandler completes; it keeps the value set by the last
	 * header or footer pull.
	 */
	boolean isFooterRefresh = false;
	/** The zanType sent last ("1" good, "2" bad), and the one the user now holds (null: none). */
	private String zanType, myZan;

	/**
	 * Comment page results: 0 a page arrived, 1 a server error, 2 no more comments.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Matching is by comment id, pair by pair: with A and B shown and a page holding B
				// and C, only C is appended.
				old_list = cds.getData();
				// 去掉已显示过的评论后追加
				List<ChwlDetailBean> numList = new ArrayList<ChwlDetailBean>();
				for (int i = 0; i < old_list.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (old_list.get(i).getCommentId().equals(list.get(j).getCommentId())) {
							numList.add(old_list.get(i));
						}
					}
				}
				old_list.removeAll(numList);
				list.addAll(old_list);
				// Advances even when the reply was a refetch, so after a posted comment pageIndex
				// ends where it was before the post.
				pageIndex++;
				adapter.notifyDataSetChanged();
				break;
			case 1:
				ShowToast.showToast("服务器异常", GxdzDetailActivity.this);
				break;
			case 2:
				ShowToast.showToast("没有更多评论", GxdzDetailActivity.this);
				break;
			default:
				break;
			}
			if (isFooterRefresh) {
				gxdz_detail_fws_pull.onFooterRefreshComplete();
			} else {
				gxdz_detail_fws_pull.onHeaderRefreshComplete();
			}
			// 取消进度框
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		};
	};

	/** Comment post results: 0 posted (the current page is fetched again), 1 failed. */
	private Handler backHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Kept in step so the footer check counts the new comment; the loading dialog
				// stays open until listHandler answers the refetch.
				cb.setCommentCount(cb.getCommentCount() + 1);
				gxdz_detail_fws_edt.setText("");
				// pageIndex already points past the pages loaded: the last one is fetched again and
				// only the new comment is appended.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				cds = new GxdzDetailService(cb.getArticleId(), listHandler, GxdzDetailActivity.this, "100", pageIndex + "");
				ShowToast.showToast("评论成功", GxdzDetailActivity.this);
				break;
			case 1:
				ShowToast.showToast("评论失败", GxdzDetailActivity.this);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Zan results: 0 done, 1 a server error, 2 refused. The server toggles: a zan taken while one is held
	 * takes the held one back.
	 */
	private Handler zanHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Example: with good at 5 and nothing held, tapping good gives myZan "1" and good
				// 6; tapping bad next sends "2", but the reply takes back the held good zan, so
				// good returns to 5 and myZan becomes null.
				if (myZan == null) {
					myZan = zanType;
					addZan(myZan, 1);
				} else {
					addZan(myZan, -1);
					myZan = null;
				}
				showZan();
				ShowToast.showToast("操作成功", GxdzDetailActivity.this);
				break;
			case 1:
				ShowToast.showToast("服务器异常", GxdzDetailActivity.this);
				break;
			case 2:
				ShowToast.showToast("操作失败", GxdzDetailActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private void addZan(String type, int n) {
		// Any type other than "2", null included, counts as good.
		if ("2".equals(type)) {
			cb.setBadZanCount(cb.getBadZanCount() + n);
		} else {
			cb.setGoodZanCount(cb.getGoodZanCount() + n);
		}
	}

	private void showZan() {
		gxdz_detail_good_tv.setText(cb.getGoodZanCount() + "");
		gxdz_detail_bad_tv.setText(cb.getBadZanCount() + "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gxdzdetail);
		gxdz_detail_back_icon = (LinearLayout) findViewById(R.id.gxdz_detail_back_icon);
		gxdz_detail_listview = (ListView) findViewById(R.id.gxdz_detail_listview);
		gxdz_detail_pic_iv = (ImageView) findViewById(R.id.gxdz_detail_pic_iv);
		h_image1 = (ImageView) findViewById(R.id.h_image1);
		h_image2 = (ImageView) findViewById(R.id.h_image2);
		gxdz_detail_title_tv = (TextView) findViewById(R.id.gxdz_detail_title_tv);
		gxdz_detail_good_tv = (TextView) findViewById(R.id.gxdz_detail_good_tv);
		gxdz_detail_bad_tv = (TextView) findViewById(R.id.gxdz_detail_bad_tv);
		gxdz_detail_fws_btn = (Button) findViewById(R.id.gxdz_detail_fws_btn);
		gxdz_detail_fws_edt = (EditText) findViewById(R.id.gxdz_detail_fws_edt);
		gxdz_detail_fws_pull = (PullToRefreshView) findViewById(R.id.gxdz_detail_fws_pull);
		gxdz_detail_back_icon.setOnClickListener(this);
		gxdz_detail_good_tv.setOnClickListener(this);
		gxdz_detail_bad_tv.setOnClickListener(this);
		gxdz_detail_fws_btn.setOnClickListener(this);
		gxdz_detail_fws_pull.setOnHeaderRefreshListener(this);
		gxdz_detail_fws_pull.setOnFooterRefreshListener(this);

		imageLoader = ImageLoader.getInstance();
		// The builder is built again for each picture that is loaded.
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
		// GxdzListActivity hands over the whole article; the detail shows its text (gxdz articles have
		// no title of their own) and its first three pictures.
		cb = (GxdzBean) getIntent().getSerializableExtra("date");
		gxdz_detail_title_tv.setText(cb.getArticleContent());
		showZan();
		// Pictures fill these three views in order, so with five URLs only the first three show; a
		// null or empty URL leaves its view as the layout set it, and a URL containing "null"
		// shows the no_img placeholder instead of loading.
		ImageView[] pics = { gxdz_detail_pic_iv, h_image1, h_image2 };
		List<String> urls = cb.getArticlePicUrl();
		for (int i = 0; urls != null && i < urls.size() && i < pics.length; i++) {
			String pic_url = urls.get(i);
			if (pic_url == null || pic_url.equals("")) {
				continue;
			}
			pics[i].setVisibility(View.VISIBLE);
			if (!pic_url.contains("null")) {
				imageLoader.displayImage("http://media.example" + pic_url, pics[i], builder.build());
			} else {
				pics[i].setImageResource(R.drawable.no_img);
			}
		}
		list = new ArrayList<ChwlDetailBean>();
		adapter = new ChwlDetailAdapter(list, this, imageLoader);
		gxdz_detail_listview.setAdapter(adapter);
		// 显示等待框
		loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
		loadingDialog.show();
		// The first page is asked for with a page size of "100", the same size onFooterRefresh
		// assumes.
		cds = new GxdzDetailService(cb.getArticleId(), listHandler, this, "100", "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gxdz_detail_back_icon:
			finish();
			break;
		case R.id.gxdz_detail_good_tv:
			zanType = "1";
			zService = new TxhGxdzZanService(this, zanHandler, cb.getArticleId(), zanType);
			break;
		case R.id.gxdz_detail_bad_tv:
			zanType = "2";
			zService = new TxhGxdzZanService(this, zanHandler, cb.getArticleId(), zanType);
			break;
		case R.id.gxdz_detail_fws_btn:
			// Trimmed, so a comment of only spaces is rejected before any request.
			String commentContent = gxdz_detail_fws_edt.getText().toString().trim();
			if (commentContent.equals("")) {
				ShowToast.showToast("评论内容不能为空", this);
				return;
			}
			// A fresh parameter list holding the article id and the text is built for each post.
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("articleId", cb.getArticleId()));
			params.add(new BasicNameValuePair("commentContent", commentContent));
			loadingDialog = new LoadingDialog(this, R.style.dialog, "正在加载...", false);
			loadingDialog.show();
			cbs = new GxdzBackService(backHandler, this, params);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Paging restarts from the first page; comments already shown stay and are not doubled.
		isFooterRefresh = false;
		// No loading dialog is shown here; listHandler completes the header indicator because
		// isFooterRefresh is false.
		pageIndex = 1;
		cds = new GxdzDetailService(cb.getArticleId(), listHandler, this, "100", pageIndex + "");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFooterRefresh = true;
		// Pages loaded so far are pageIndex - 1 of 100 each: with pageIndex 2 and 150 comments,
		// 100 < 150 so page 2 is requested; with pageIndex 3, 200 >= 150 so no request is made.
		if ((pageIndex - 1) * 100 >= cb.getCommentCount()) {
			ShowToast.showToast("没有更多评论", this);
			gxdz_detail_fws_pull.onFooterRefreshComplete();
		} else {
			cds = new GxdzDetailService(cb.getArticleId(), listHandler, this, "100", pageIndex + "");
		}
	}
}
