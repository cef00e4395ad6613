/*
 * An Android screen with an auto-scrolling banner above a pull-to-refresh grid of video entries,
 * switched between two lists by tab. initViews finds the views and calls reset(1), which fetches
 * the first page of whichever list is empty. initEvents attaches the shared WakeUpAdapter, the
 * refresh and scroll listeners and the tab clicks. initDatas logs in, loads the banner and starts
 * the rule thread. pyNewVedioList fills materials or materialsHot and advances
 * newCurrentPageNumber for the showing tab or otherPageNumber for the hidden one. Results from the
 * two worker threads arrive through handler as message codes 237 and 251.
 */
package com.caldatec.ruralmusicshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.ApplyAnchorBean;
import com.example.runtianlife.common.thread.applyAnchorThread;
import com.example.runtianlife.common.thread.getRuleThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldatec.mygridview.lib.PullToRefreshBase;
import com.caldatec.mygridview.lib.PullToRefreshGridView;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.BannerInfoList;
import com.caldatec.ruralmusicshow.bean.PageHotInfoList;
import com.caldatec.ruralmusicshow.bean.User;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.SPUtils;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;
import com.caldatec.ruralmusicshow.view.CircleImageView;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen with an auto-scrolling banner and a grid of two tabs. type 1 is the newest list
 * (materials) and type 2 is the hottest list (materialsHot). Both tabs share one adapter; the
 * inactive tab's page counter is kept aside while the other tab shows.
 */
public class SoundShowActivity extends BaseActivity {
	
	//主页最新列表
		private PullToRefreshGridView gridviewNew;
		//最新最热时默认为最新1
		private int type = 1;
		/**
		 * These location values are read from Mapplication once, when the activity object is
		 * built, and are sent with both the banner and the list requests.
		 */
		public String country = Mapplication.shouarea;
		private String city = Mapplication.shoucity;
		private String province = Mapplication.shouprovince;
		LoadingDialog loadingDialog;
		/**
		 * options is used for video covers and optionss for user avatars.
		 */
		DisplayImageOptions options;
		DisplayImageOptions optionss;
		private TextView tvHot;
		private TextView tvNew;
		private View viewHot;
		private View viewNew; 
		/**
		 * One adapter serves both tabs; reset and the list callback point it at materials or
		 * materialsHot through setDatas.
		 */
		private WakeUpAdapter adapter;
		/**
		 * These hold the last position and screen y that triggered a bottom-of-list load, so the
		 * scroll listener can tell a new bottom from the same one.
		 */
		private int getLastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;
		private AutoScrollViewPager vpMainAutoAcroll;
		private ViewPagerAdapter viewPagerAdapter;
		
		/**
		 * materials holds type 1 rows and materialsHot holds type 2 rows; each grows page by page
		 * and is cleared only when page 1 of its type comes back.
		 */
		private List<PageHotInfoList.Material> materials = new ArrayList<PageHotInfoList.Material>();
		private List<PageHotInfoList.Material> materialsHot = new ArrayList<PageHotInfoList.Material>();
		/**
		 * views are the banner pages and hintView the indicator dots, kept in the same order so
		 * that page index i matches dot i.
		 */
		private List<ImageView> views = new ArrayList<ImageView>();
		private List<View> hintView = new ArrayList<View>();
		private LinearLayout layoutTabHomeHintview;
		private GridView mGridView;
		
		//每页数量
		private int pageSize = 8;
		//最新当前分页
		private int newCurrentPageNumber = 1;
		// Page counter of the tab that is not showing.
		private int otherPageNumber = 1;
		private LinearLayout layout;
		private TextView tvTitle;
		
		
		@Override
		protected int initLayout() {
			return R.layout.ss_activity_sound_show;
		}

		/**
		 * Reads the header and tab views, builds both image option sets, then selects tab 1, which
		 * also starts the first list request when materials is empty.
		 */
		@Override
		protected void initViews(Bundle savedInstanceState) {
			
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText("方言频道");
			
			gridviewNew = (PullToRefreshGridView) findViewById(R.id.gridview_new);
			layout = (LinearLayout) findViewById(R.id.MainGridViewScrollLinear);
			tvHot = (TextView) findViewById(R.id.tv_hot);
			tvNew = (TextView) findViewById(R.id.tv_new);
			viewHot = findViewById(R.id.view_hot);
			viewNew = findViewById(R.id.view_new);
			options = CommonFun.getChatDisplayImageOptionsBuilder().build();
			// Avatar options: RGB_565 uses 2 bytes per pixel instead of 4, ImageScaleType.NONE
			// keeps the decoded size, and person_default shows while loading and on failure.
			optionss = new DisplayImageOptions.Builder()
			
			/**是否缓存图片在内存中*/
			.cacheInMemory(true)
			/** 显示在开始加载*/
			.showImageOnLoading(R.drawable.person_default).cacheOnDisk(true)
			.considerExifParams(true)
			/**在加载失败显示*/
			.showImageOnFail(R.drawable.person_default)
			.showImageOnFail(R.drawable.person_default)
			.imageScaleType(ImageScaleType.NONE)
			/**Bitmap.Config.ARGB_8888 比较好的质量*/
			.bitmapConfig(Bitmap.Config.RGB_565)
			
			/** 加载前重置视图*/
			.resetViewBeforeLoading(true)
			.build();
			
			// type starts at 1, so no counter swap happens here; only the tab styling and the
			// empty-list fetch take effect.
			reset(1);
		}
		
		
		/**
		 * Switches to tab 1 or 2. Any other value only stores type. Switching tabs swaps the
		 * page counter with the one kept for the other tab.
		 */
		private void reset(int position) {
			// Example: on tab 1 with newCurrentPageNumber 3 and otherPageNumber 1, switching to 2
			// leaves new 1 and other 3; switching back swaps them again, so tab 1 resumes at page
			// 3.
			if (position != this.type) {
				int savedPageNumber = otherPageNumber;
				otherPageNumber = newCurrentPageNumber;
				newCurrentPageNumber = savedPageNumber;
			}
			this.type = position;
			switch (position) {
			case 1:
				viewNew.setVisibility(View.VISIBLE);
				viewHot.setVisibility(View.INVISIBLE);
				tvNew.setTextColor(getResources().getColor(R.color.theme_color));
				tvHot.setTextColor(Color.BLACK);
				
				// adapter is null until initEvents creates it, so the data swap is skipped on the
				// first call.
				if (adapter != null) {
					adapter.setDatas(materials);
					adapter.notifyDataSetChanged();
				}
				// An empty list is loaded from page 1 on first view; a list that already has rows
				// is only redisplayed and keeps its saved counter.
				if (materials.size() == 0) {
					newCurrentPageNumber = 1;
					pyNewVedioList();
				}
				break;
			case 2:
				viewNew.setVisibility(View.INVISIBLE);
				viewHot.setVisibility(View.VISIBLE);
				tvNew.setTextColor(Color.BLACK);
				tvHot.setTextColor(getResources().getColor(R.color.theme_color));
				if (adapter != null) {
					adapter.setDatas(materialsHot);
					adapter.notifyDataSetChanged();
				}
				if (materialsHot.size() == 0) {
					newCurrentPageNumber = 1;
					pyNewVedioList();
				}
				break;

			default:
				break;
			}
		}


		@Override
		protected void initEvents() {
			// The adapter starts on materials, which matches the default type 1.
			adapter = new WakeUpAdapter(context, R.layout.ss_item_wakeup, materials);
			gridviewNew.getRefreshableView().setAdapter(adapter);
			initRefresh();

			
			findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			layoutTabHomeHintview = (LinearLayout) findViewById(R.id.ll_tab_home_hintview);

			// 主页banner
			vpMainAutoAcroll = (AutoScrollViewPager) findViewById(R.id.vp_main_auto_acroll);
			// Only page selection matters here: it clears every dot and marks the one at the new
			// page index.
			vpMainAutoAcroll
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							resetHintView();
							// Indexes hintView by page position, so it relies on one dot per
							// banner page.
							hintView.get(position).setBackgroundResource(
									R.drawable.ss_home_autoscroll_hint_selected);
						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
			
			// views is filled later by getBanner, which calls notifyDataSetChanged on this adapter
			// after replacing the pages.
			viewPagerAdapter = new ViewPagerAdapter(views);
			vpMainAutoAcroll.setAdapter(viewPagerAdapter);
			vpMainAutoAcroll.setFocusableInTouchMode(true);
			vpMainAutoAcroll.setFocusable(true);
			
			tvHot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// reset swaps the page counters only when the tapped tab differs from type, so
					// tapping the current tab does not lose its position.
					reset(2);
				}
			});
			tvNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reset(1);
				}
			});
		}
		

		/**
		 * Puts every dot back to the unselected drawable before one is marked selected.
		 */
		private void resetHintView() {
			for (View v : hintView) {
				v.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
			}
		}

		@Override
		protected void initDatas() {
			// The three requests are started one after another; none waits for the others.
			login();
			getBanner();
			// Its result returns as message 251 and is stored in mlistrule.
			new getRuleThread(context, handler).start();
		}
		
		
		private void login() {
			// Credentials are the logged-in user's phone and the password stored in the
			// "life_share" preferences.
			String phone = Mapplication.userBean.getPhone_num();
			SharePreferenceUtil mSpUtil = new SharePreferenceUtil(this,
					"life_share");
			String password = mSpUtil.getPassword();
			RequestHelper.getInstance().login(SoundShowActivity.this, phone, password, new AsyncHttpClientManager.HttpRequestListener() {
				@Override
				public void onSuccess(Object info) {
					User mUserBean = (User) info;
					User.UserInfo userInfo = mUserBean.getInfo();
					if (userInfo != null) {
						// The returned user_id is saved under the key "sessionid"; login failure
						// leaves the stored value unchanged.
						SPUtils.put(context, "sessionid", userInfo.getUser_id());
					}
				}

				@Override
				public void onFailure(String msg) {
				}
			});
		}

		private void getBanner() {
			RequestHelper.getInstance().pyAdsList(context, province, city, country, new AsyncHttpClientManager.HttpRequestListener() {

				@Override
				public void onSuccess(Object info) {
					BannerInfoList infoList = (BannerInfoList) info;
					// Only errorCode "0", compared as a string, counts as success; other codes and
					// a null banner list leave the current banner as it is.
					if (infoList.getErrorCode().equals("0")) {
						List<BannerInfoList.Banner> banners = infoList.getInfo();
						if (banners == null) {
							return;
						}
						// Pages and dot references are dropped before rebuilding so both lists get
						// one entry per banner.
						views.clear();
						hintView.clear();
						
						for (final BannerInfoList.Banner banner : banners) {
							ImageView imageView = new ImageView(context);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// Banner image paths are relative and are joined to the media host; a
							// tap opens WebActivity with the banner's detail url.
							ImageLoader.getInstance().displayImage("http://www.media-host.example" + banner.getPic_url(),imageView);
							imageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									//跳转至广告页
									Intent intent = new Intent(context, WebActivity.class);
									intent.putExtra("url", banner.getDetailurl());
									context.startActivity(intent);
								}
							});
							views.add(imageView);
						}
						// 40 dip converted to pixels for this display, e.g. 80 px at density 2.0.
						int hintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
						for (int i = 0; i < banners.size(); i++) {
							View hintViews = LayoutInflater.from(context).inflate(R.layout.ss_item_autoscroll_view, null);
							hintViews.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									hintSize, hintSize);
							// This margin is in raw pixels, not dip.
							layoutParams.rightMargin = 5;
							hintViews.setLayoutParams(layoutParams);
							layoutTabHomeHintview.addView(hintViews);
							hintView.add(hintViews);
						}
						// Tells the pager that views changed so the new pages are shown.
						viewPagerAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(String msg) {		
				}
			});
		}


		/**
		 * Fetches one page of pageSize rows for the current type and page counter while showing a
		 * loading dialog; both the success and failure paths end the pull-to-refresh state and
		 * dismiss the dialog.
		 */
		private void pyNewVedioList() {
			// A new dialog is created for every request and stored in the field that both
			// callbacks dismiss.
			loadingDialog = new LoadingDialog(SoundShowActivity.this, R.style.dialog,
					"加载中", true);
			loadingDialog.show();
			// The callback uses the type and page number that were sent.
			final int currentPageNumber = newCurrentPageNumber;
			final int requestType = type;
			RequestHelper.getInstance().pyNewVedioList(context, province, city, country, pageSize, currentPageNumber, type, new AsyncHttpClientManager.HttpRequestListener() {
				@Override
				public void onSuccess(Object info) {
					gridviewNew.onRefreshComplete();
					PageHotInfoList infoList = (PageHotInfoList) info;
					if (infoList != null) {
						// requestType, not the live type, chooses which list receives the rows, so
						// a reply that arrives after a tab switch still goes to the list it was
						// asked for.
						switch (requestType) {
						case 1:
							// Page 1 replaces the list, which is how a pull-down refresh drops old
							// rows; later pages append.
							if (currentPageNumber == 1) {
								materials.clear();
							}
							if (infoList.getInfo() != null) {
								materials.addAll(infoList.getInfo());
							} else {
								if (currentPageNumber != 1) {
									Toast.makeText(context, "没有更多了",Toast.LENGTH_LONG).show();
								}
							}
							// Example: page 2 of type 1 is requested, the user switches to tab 2,
							// and on reply otherPageNumber, which now holds tab 1's counter,
							// becomes 3. The counter advances even when the page came back with no
							// rows.
							if (requestType == type) {
								adapter.setDatas(materials);
								adapter.notifyDataSetChanged();
								newCurrentPageNumber = currentPageNumber + 1;
							} else {
								otherPageNumber = currentPageNumber + 1;
							}
							break;
						case 2:
							if (currentPageNumber == 1) {
								materialsHot.clear();
							}
							if (infoList.getInfo() != null) {
								materialsHot.addAll(infoList.getInfo());
							} else {
								if (currentPageNumber != 1) {

									Toast.makeText(context, "没有更多了",Toast.LENGTH_LONG).show();
								}
							}
							if (requestType == type) {
								adapter.setDatas(materialsHot);
								adapter.notifyDataSetChanged();
								newCurrentPageNumber = currentPageNumber + 1;
							} else {
								otherPageNumber = currentPageNumber + 1;
							}
							break;
						default:
							break;
						}
					}
					// Dismissed only after the rows are stored and the adapter is notified.
					loadingDialog.dismiss();
				}

				@Override
				public void onFailure(String msg) {
					// On failure no list or counter changes, so the next load asks for the same
					// page.
					gridviewNew.onRefreshComplete();
					loadingDialog.dismiss();
				}
			});
		}
		
		
		PopupWindow mPopupWindow;
		
		/**
		 * Shows v full screen in a popup and dims the activity window to alpha 0.4 until the popup
		 * is dismissed.
		 */
		public void popview(View v){
			mPopupWindow = new PopupWindow(v,
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// With a background drawable and outside touch enabled, a touch outside the content
			// dismisses the popup.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setContentView(v);
			// 设置背景灰色
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			// Dismissal restores full window alpha, undoing the dimming above.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}
		
		public void join(View view){
			// An anchor goes on to MaterialActivity (handler 237); others apply first.
			new applyAnchorThread(context, handler).start();
		}
		

		/**
		 * Created during activity construction on the main thread, so messages run there and may
		 * start activities and show toasts directly. Both codes read their payload from the
		 * "areas" key of a Map in msg.obj.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 237) {
					Map<String, Object> maps = (Map<String, Object>) msg.obj;
					mlist = (ApplyAnchorBean) maps.get("areas");
					// Status 1 opens MaterialActivity; any other status shows the pending-review
					// message and marks the user as not an anchor with "0".
					if (mlist.getStatus() == 1) {
						startActivity(new Intent(SoundShowActivity.this, MaterialActivity.class));
					} else {
						ToastUtil.showMessage("申请成功,请等待审核");
						Mapplication.userBean.setIs_anchor("0");
					}
					
				}

				if (msg.what == 251) {
					// The rule list replaces any previous one each time message 251 arrives.
					mlistrule = new ArrayList<String>();
					Map<String, Object> maps = (Map<String, Object>) msg.obj;
					mlistrule =  (List<String>) maps.get("areas");
				}
			}

		};

		ApplyAnchorBean mlist;
		List<String> mlistrule;
		@Override
		public void onResume() {
			super.onResume();
			// The pager may be null if resume runs before initEvents binds it.
			if (vpMainAutoAcroll != null) {
				vpMainAutoAcroll.startAutoScroll();
			}
		}

		@Override
		public void onPause() {
			super.onPause();
			if (vpMainAutoAcroll != null) {
				vpMainAutoAcroll.stopAutoScroll();
			}
		}

		/**
		 * Wires both loading paths: a pull-down reloads page 1 of the current tab, and stopping at
		 * the bottom of the grid loads the next page.
		 */
		private void initRefresh() {
			mGridView = gridviewNew.getRefreshableView();
			gridviewNew.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Resetting to 1 makes the callback clear the current list before adding the
					// reply.
					newCurrentPageNumber = 1;
					pyNewVedioList();
				}
			});
		
			// 上滑的监听
			mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 当不滚动时,判断最后一条是否可见
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// 判断是否滚动到最底部,且最后一个view是可见的
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							// Taken only when the last item is visible, so the grid has at least
							// one child.
							View cView = view.getChildAt(view.getChildCount() - 1);
							int[] location = new int[2];
							cView.getLocationOnScreen(location);
							int y = location[1];
							// The next page is requested when the last position or its screen
							// y differs from the previous trigger. Stopping at the bottom again
							// without new rows therefore does not fetch twice.
							if (view.getLastVisiblePosition() != getLastVisiblePosition
									|| lastVisiblePositionY != y) {
								pyNewVedioList();
								getLastVisiblePosition = view.getLastVisiblePosition();
								lastVisiblePositionY = y;
								return;
							}
						}
						// Leaving the bottom clears the trackers, so the next stop at the bottom
						// loads again even at the same position.
						getLastVisiblePosition = 0;
						lastVisiblePositionY = 0;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		
		/**
		 * Binds each Material row to the grid item layout; a tap on a cell opens DetailsActivity
		 * for that row's video.
		 */
		class WakeUpAdapter extends CommonAdapter<PageHotInfoList.Material> {
			
			/**
			 * Stores the given list itself, so rows added to materials or materialsHot later
			 * appear after notifyDataSetChanged.
			 */
			public void setDatas(List<PageHotInfoList.Material> datas){
				this.datas=datas;
			}

			public WakeUpAdapter(Context context, int layoutId,
					List<PageHotInfoList.Material> datas) {
				super(context, layoutId, datas);
			}

			@Override
			public void convert(ViewHolder holder, final PageHotInfoList.Material t) {
				LinearLayout layout = holder.getView(R.id.layout);
				CircleImageView circleImageView = holder.getView(R.id.ivWakeupUserHeadUrl);
				ImageView ivWakeupVedioPicUrl = holder.getView(R.id.ivWakeupVedioPicUrl);
				TextView tvWakeupCommentCount = holder.getView(R.id.tvWakeupCommentCount);
				TextView tvWakeupShareCount = holder.getView(R.id.tvWakeupShareCount);
				TextView tvWakeupZanCount = holder.getView(R.id.tvWakeupZanCount);
				TextView tvWakeupUserNickName = holder.getView(R.id.tvWakeupUserNickName);
				TextView tvWakeupVedioTitle = holder.getView(R.id.tvWakeupVedioTitle);
				// Avatar and cover paths are relative and are joined to the media host; the avatar
				// uses the person_default placeholder options.
				ImageLoader.getInstance().displayImage("http://www.media-host.example"+t.getUserHeadUrl(),circleImageView, optionss);
				ImageLoader.getInstance().displayImage("http://www.media-host.example"+t.getVedioPicUrl(), ivWakeupVedioPicUrl, options);
				// Counts are turned into text by joining with an empty string.
				tvWakeupCommentCount.setText(t.getCommentCount()+"");
				tvWakeupShareCount.setText(t.getShareCount()+"");
				tvWakeupZanCount.setText(t.getZanCount()+"");
				// An empty title or nickname is set to empty text, so a recycled cell never keeps
				// the previous row's text.
				if (StringUtils.isEmpty(t.getVedioTitle())) {
					tvWakeupVedioTitle.setText("");
				}else {
					tvWakeupVedioTitle.setText(t.getVedioTitle());
				}
				if (StringUtils.isEmpty(t.getUserNickName())) {
					tvWakeupUserNickName.setText("");
				}else {
					tvWakeupUserNickName.setText(t.getUserNickName());
				}
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, DetailsActivity.class);
						// The video id is passed under the key "vedioId".
						intent.putExtra("vedioId", t.getVedioId());
						startActivity(intent);
					}
				});
			}
		}



	}
