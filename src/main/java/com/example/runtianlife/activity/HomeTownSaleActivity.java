/*
 * Shows a paged grid of goods fetched on background threads, with a cart bar that shows an item
 * count and offers confirm and clear actions. The goods, cart-list and cart-upload threads and the
 * clean-cart helper all receive the single handler, whose msg.what branches update the views on
 * the main thread. Paging state lives in pager and pagerSize, and the accumulated list lives in
 * goodsBeans; header refresh resets them and footer refresh advances pager. A receiver registered
 * in onCreate and removed in onDestroy keeps the badge and bottom bar in step with the cart, and
 * this screen sends that same broadcast after adding or uploading.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.adapter.GoodsGridAdapter;
import com.example.runtianlife.adapter.ViewPagerAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetHomeTownGoodsList;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.runtianlife.common.weight.DotMarks;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.ScrollViewExtend;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomeTownSaleActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private static final long SCROLL_TIME=4000;
	/** TODO 需要全局保存的上下文 */
	private WeakReference<Context> mContext;
	/** TODO 返回按钮 */
	private LinearLayout com_back_lin;
	/** TODO 图片加载实例 */
	private ImageLoader imageLoader;
	/** TODO viewpager */
	private ViewPager ahs_viewpager;
	/** TODO viewpager适配器 */
	private ViewPagerAdapter mViewPagerAdapter;
	/** TODO 图片集合 */
	private LinearLayout ahs_img_lin;
	/** TODO 点标志 */
	private DotMarks dotMarks;
	/** TODO 点标志集合 */
	private LinearLayout ahs_dotmarks_lin;
	/** TODO 进度条*/
	private ProgressBar ahs_progerss;
	/** TODO 无数据按钮*/
	private Button ahs_noData_btn;
	/** TODO 商品列表*/
	private GridView ahs_grid;
	/** TODO 动画层 */
	private FrameLayout animation_viewGroup;
	/** TODO 防止重复 */
	private boolean isClean;
	/** TODO 购物车*/
	private LinearLayout ahs_cart_lin;
	/** TODO 价格差*/
	private TextView ahs_remark_text;
	/** TODO 确定按钮*/
	private Button ahs_ok_btn;
	/** TODO 清空按钮*/
	private Button ahs_trash_btn;
	/** TODO 商品购买数量*/
	private BadgeView buyNumView;
	/** TODO 商品列表*/
	private ArrayList<GoodsBean> goodsBeans;
	/** TODO 商品底部*/
	private LinearLayout ahs_bot_btn_lin;
	/** TODO 进度框*/
	private LoadingDialog loadingDialog;
	/** TODO 定时器*/
	Timer timer;
	private LinearLayout ahs_img_top_lin;
	private ImageView ahs_img;
	/** TODO 刷新控件 */
	private PullToRefreshView ahs_pull;
	/** TODO 分页参数*/
	int pagerSize = 16,pager;
	private ScrollViewExtend ahs_scroll;
	/** TODO 刷新广播*/
	private RefrashNumBroad refrashNumBroad;
	/** TODO 是否是下拉刷新*/
	boolean isR;
	/** TODO 当前图片位置*/
	private int currentItem=0;
	@Override
	protected void onDestroy() {
		// TODO 清除图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// The receiver is unregistered only when present and the field is then nulled, so a
		// repeated call does nothing.
		if(refrashNumBroad!=null){
			unregisterReceiver(refrashNumBroad);//注销广播
			refrashNumBroad = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws. initUI must run
		// before initData and setlistener because both use the views it looks up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hometown_sale);
		mContext = new WeakReference<Context>(this);
		imageLoader = ImageLoader.getInstance();
		initUI();
		initData();
		setlistener();
		setBroad();//刷新购物数量,用于添加商品
	}
	//注册广播
	private void setBroad() {
		// The action string must match the one sent from handler branches 200 and 1, so adds and
		// uploads refresh this screen's own badge.
		IntentFilter refrashNumFilter = new IntentFilter("com.example.sudu.Refresh_num");
		refrashNumBroad = new RefrashNumBroad();
		registerReceiver(refrashNumBroad, refrashNumFilter);	
	}
	/** TODO 刷新内容*/
	class RefrashNumBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(ahs_bot_btn_lin.getVisibility()==View.GONE){//如果默认不显示,则显示
				ahs_bot_btn_lin.setVisibility(View.VISIBLE);
			}
			CommonFun.setNum(buyNumView, ahs_remark_text);
			if((Mapplication.cartBeans==null||Mapplication.cartBeans.size()==0)&&(Mapplication.ls_cartBeans==null||Mapplication.ls_cartBeans.size()==0)){//没商品
				ahs_bot_btn_lin.setVisibility(View.GONE);//隐藏底部
			}
		}
		
	}
	
	//初始化UI
	private void initUI() {
		// Overlay used by AddToCarts for the add-to-cart animation; it is emptied in onLowMemory.
		animation_viewGroup = CommonFun.createAnimLayout(mContext.get());//动画层
		//返回
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		//名称
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\u0632\ufffd");
		TextView com_set_text = (TextView)findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		ImageView com_home_img = (ImageView)findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);

		ahs_progerss = (ProgressBar)findViewById(R.id.ahs_progerss);
		ahs_noData_btn = (Button)findViewById(R.id.ahs_noData_btn);
		ahs_scroll = (ScrollViewExtend)findViewById(R.id.ahs_scroll);
		
		ahs_img_lin = (LinearLayout)findViewById(R.id.ahs_img_lin);//图片集合
		// The banner height is one fifth of screen[1]; for example, 1920 gives 384.
		ahs_img_lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Mapplication.screen[1]/5));//设置每个图片集合大小
		ahs_img_lin.setVisibility(View.GONE);
		
		ahs_viewpager = (ViewPager)findViewById(R.id.ahs_viewpager);//图片
		
		ahs_dotmarks_lin = (LinearLayout)findViewById(R.id.ahs_dotmarks_lin);
		
		ahs_cart_lin = (LinearLayout)findViewById(R.id.fws_cart_lin);
		ahs_bot_btn_lin = (LinearLayout)findViewById(R.id.ahs_bot_lin);
		ahs_remark_text = (TextView)findViewById(R.id.fws_remark_text);
		ahs_ok_btn = (Button)findViewById(R.id.fws_ok_btn);
		ahs_trash_btn = (Button)findViewById(R.id.fws_trash_btn);
		
		// The badge is attached to the cart layout and shows the item count set through
		// CommonFun.setNum.
		buyNumView = new BadgeView(mContext.get(), ahs_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12);
		
		ahs_img_top_lin = (LinearLayout)findViewById(R.id.ahs_img_top_lin);
		ahs_img = (ImageView)findViewById(R.id.ahs_img);
		
		ahs_pull = (PullToRefreshView)findViewById(R.id.ahs_pull);
		ahs_grid = (GridView)findViewById(R.id.ahs_grid);
	}
	//初始化数据
	private void initData() {
		// Starts in the loading state: content and the no-data button hidden, progress shown. The
		// what==0 reply swaps these.
		ahs_scroll.setVisibility(View.GONE);//隐藏主数据
		ahs_noData_btn.setVisibility(View.GONE);//隐藏无数据
		ahs_progerss.setVisibility(View.VISIBLE);//进度条
		refresh();//刷新
	}
	//刷新
	private void refresh() {
		// Fetches with the current pagerSize and pager; the handler reads the reply in its what==0
		// branch.
		new Thread(new GetHomeTownGoodsList(mContext.get(), handler, pagerSize, pager)).start();
	}

	//取消自动定时器
	private void cancleTimer() {
		// The null check lets this run when no timer exists, and nulling the field prevents a
		// second cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	//设置所有监听器
	private void setlistener() {
		// One listener instance serves all four buttons and dispatches on view id.
		BtnOnclick btnOnclick = new BtnOnclick();
		com_back_lin.setOnClickListener(btnOnclick);
		ahs_ok_btn.setOnClickListener(btnOnclick);
		ahs_noData_btn.setOnClickListener(btnOnclick);
		ahs_trash_btn.setOnClickListener(btnOnclick);
		
		ahs_pull.setOnFooterRefreshListener(this);
		ahs_pull.setOnHeaderRefreshListener(this);
	}
	/**
	 * Keeps currentItem and the dot marks in step with the page the user selects.
	 */
	class ViewPagerOnchanger implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {	}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int select) {
			currentItem = select;
			dotMarks.updateMark(select);
		}
	}
	class BtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fws_ok_btn://点击确定将商品加入商品购物
				// The dialog is dismissed by the handler's what==200 and what==4 branches, when it
				// is still showing.
				loadingDialog = new LoadingDialog(mContext.get(),R.style.dialog,"\ufffd\u1f7b\ufffd\ufffd\ufffd...",false);
				loadingDialog.show();
				new Thread(new UploadCartThread(handler,mContext.get(),1)).start();
				break;
			case R.id.ahs_noData_btn:
				// Retries by returning to the loading state and refetching with the current pager
				// and pagerSize.
				initData();
				break;
			case R.id.fws_trash_btn://清空商品
				// The dialog is created here but not shown; CommonFun.CleanCart receives it
				// together with the handler.
				loadingDialog = new LoadingDialog(mContext.get(),R.style.dialog,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",false);
				CommonFun.CleanCart(mContext.get(),loadingDialog,handler);
				break;
			// Back and any unmatched id both close the screen.
			case R.id.com_back_lin:
			default:
				finish();
				break;
			}
			
		}
		
	}
	//内存不足时清空动画层
	@Override
	public void onLowMemory(){
		// AddToCarts reads isClean when it is built in branch what==1. Any exception from clearing
		// is printed, so super.onLowMemory still runs.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {//上拉刷新
		// Pre-increments pager to request the next page; if the reply fails, the handler
		// decrements it so a retry asks for the same page.
		new Thread(new GetHomeTownGoodsList(mContext.get(), handler, pagerSize, ++pager)).start();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
		isR = true;
		// Reloads everything seen so far in one request. For example, pager 2 with pagerSize 16
		// becomes pagerSize 48 and pager 0. pagerSize keeps the larger value for later footer
		// loads, and goodsBeans is nulled so the reply rebuilds the list instead of appending.
		pagerSize = (pager+1)*pagerSize;
		pager = 0;
		goodsBeans = null;
		new Thread(new GetHomeTownGoodsList(mContext.get(), handler, pagerSize, pager)).start();
	}
	
	
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){//获取商品列表
				// Created lazily after header refresh nulls it; later pages append to the same
				// list.
				if(goodsBeans==null){
					goodsBeans = new ArrayList<GoodsBean>();
				}
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<GoodsBean> beans = (List<GoodsBean>) map.get("goodsBeans");
				if(code!=null&&code.equals("0")){
					if(beans!=null){
						goodsBeans.addAll(beans);
					}
					
					// The check runs after appending, so an empty total on success shows the
					// no-data button.
					if(goodsBeans==null||goodsBeans.size()==0){
						ahs_pull.setVisibility(View.GONE);//隐藏
						ahs_progerss.setVisibility(View.GONE);
						ahs_noData_btn.setVisibility(View.VISIBLE);
						ahs_scroll.setVisibility(View.GONE);
					}else{
						ahs_progerss.setVisibility(View.GONE);//进度条隐藏
						ahs_noData_btn.setVisibility(View.GONE);//无数据消失
						ahs_pull.setVisibility(View.VISIBLE);//显示刷新控件
						ahs_scroll.setVisibility(View.VISIBLE);//ScrollView
						// With both flags false, images keep loading while the grid scrolls or
						// flings.
						ahs_grid.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false));
						// A new adapter over the whole list replaces the old one on every reply,
						// and the handler is passed along to it.
						GoodsGridAdapter adapter = new GoodsGridAdapter(goodsBeans, mContext.get(), handler,0,null);
						ahs_grid.setAdapter(adapter);
						//开始初始化购物车数据
						new Thread(new GetCartListThread(mContext.get(), handler)).start();
						CommonFun.setNum(buyNumView, null);
						int num = CommonFun.setNum(buyNumView, ahs_remark_text);//设置数量
						if(num>0){//如果有商品则显示底部
							ahs_bot_btn_lin.setVisibility(View.VISIBLE);
						}else{
							ahs_bot_btn_lin.setVisibility(View.GONE);
						}
					}
					// For later pages: stop the footer spinner, jump to the last item, and toast
					// when the page came back empty.
					if(pager>0){
						ahs_pull.onFooterRefreshComplete();//停止刷新
						ahs_grid.setSelection(goodsBeans.size()-1);
						if(beans==null||beans.size()==0){//没有数据了
							ShowToast.showToast(getString(R.string.sorry_no_more), mContext.get());
						}
					}
						
				}else{//没有获取到数据
					// On failure, a failed first page shows the no-data view; a later page stops
					// the footer and rolls pager back.
					ShowToast.showToast(message, mContext.get());
					if(pager==0){
						ahs_pull.setVisibility(View.GONE);//隐藏
						ahs_progerss.setVisibility(View.GONE);
						ahs_noData_btn.setVisibility(View.VISIBLE);
						ahs_scroll.setVisibility(View.GONE);
					}
					if(pager>0){
						ahs_pull.onFooterRefreshComplete();
						pager--;
					}
				}
				// Runs on success and on failure, so the header spinner always stops after a
				// header refresh.
				if(isR){
					ahs_pull.onHeaderRefreshComplete();
					isR = false;
				}
			}else if(msg.what==4){//获取购物车数据
				// On success, refreshes the badge and bottom bar; in every case it then opens
				// CartActifity and dismisses any showing dialog.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if(code!=null&&code.equals("0")){
					int num = CommonFun.setNum(buyNumView, ahs_remark_text);//设置数量
					if(num>0){//如果有商品则显示底部
						ahs_bot_btn_lin.setVisibility(View.VISIBLE);
					}else{
						ahs_bot_btn_lin.setVisibility(View.GONE);
					}
				}
				Intent intent = new Intent(mContext.get(), CartActifity.class);
				startActivity(intent);
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}else if(msg.what==200){//上传并获取购物车数据
				// On success, updates the count and sends both refresh broadcasts; the Refresh_num
				// one also reaches this screen's own receiver. The server message is always
				// toasted.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if(code!=null&&code.equals("0")){
					int num = CommonFun.setNum(buyNumView, ahs_remark_text);//设置数量
					if(num>0){//如果有商品则显示底部
						ahs_bot_btn_lin.setVisibility(View.VISIBLE);
					}else{
						ahs_bot_btn_lin.setVisibility(View.GONE);
					}
					Intent intent = new Intent("com.example.sudu.Refresh_num_s");
					sendBroadcast(intent);//发送广播，刷新列表，如果有的话
					Intent intent2 = new Intent("com.example.sudu.Refresh_num");
					sendBroadcast(intent2);//发送广播，刷新展示购物车的
				}
				ShowToast.showToast(message, mContext.get());
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}else if(msg.what==1){//点击购物
				if(ahs_bot_btn_lin.getVisibility()==View.GONE){//如果默认不显示,则显示
					ahs_bot_btn_lin.setVisibility(View.VISIBLE);
				}
				// The map carries the tapped item's drawable and its start_location array, which
				// AddToCarts uses as the animation start point.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Drawable drawable = (Drawable) map.get("drawable");
				int[] start_location = (int[]) map.get("start_location");
				AddToCarts addToCarts = new AddToCarts(mContext.get(), isClean, animation_viewGroup, ahs_cart_lin, buyNumView, ahs_remark_text);
				addToCarts.doAnim(drawable, start_location);
				Intent intent5 = new Intent("com.example.sudu.Refresh_num_s");
				sendBroadcast(intent5);
				Intent intent = new Intent("com.example.sudu.Refresh_num");
				sendBroadcast(intent);
			}else if(msg.what==9){//改变viewPager
				// Moves the banner pager to the stored currentItem.
				ahs_viewpager.setCurrentItem(currentItem);
			}
		};
	};

	
}
