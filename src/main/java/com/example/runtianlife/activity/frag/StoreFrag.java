/*
 * Shows one store's goods as a sectioned list with pinned headers, next to a list of category
 * names, and keeps a cart badge and a bottom bar in step with the cart. Loading starts with the
 * GetShopByxyThread task on the shared pool. A 204 reply with a store id stores it in
 * Mapplication.storeBean and fetches that store's goods. A 0 reply builds both lists, then starts
 * AutoSelect and a cart fetch. Every background task reports to one Handler, which switches on
 * msg.what, and most cart replies recount the badge through CommonFun.setNum. Two receivers,
 * registered in onActivityCreated and removed in onDestroy, either recount the cart or run the
 * whole load again.
 */
package com.example.runtianlife.activity.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.MyBaseListAdapter;
import com.example.runtianlife.adapter.StoreGoodsSectionedAdapter;
import com.example.runtianlife.common.AddToCarts;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetShopByxyThread;
import com.example.runtianlife.common.thread.GetStoreGoodsListThread;
import com.example.runtianlife.common.thread.UploadCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class StoreFrag extends Fragment {

    private PinnedHeaderListView fs_pinnedListView;
    private ListView fs_left_listview;
    private StoreGoodsSectionedAdapter goodsSectionedAdapter;
    /**
     * Null until the first successful 0 reply; AutoSelect and onHiddenChanged read it, so
     * AutoSelect must not start before this is set.
     */
    private List<GoodsGroupBean> goodsGroupBeans;
    private LinearLayout fws_cart_lin,fs_main_lin,fws_bot_btn_lin,fws_no_location_lin;
    private TextView fws_remark_text,fs_city_text;
    private ImageLoader imageLoader;
    private ProgressBar fs_progerss;
    private Button fs_noData_btn,fws_ok_btn,fs_trash_btn,fws_change_address_btn;
    private LoadingDialog loadingDialog;
    private BadgeView buyNumView;
    /**
     * True only while onLowMemory clears the animation layer; each AddToCarts built in the 1
     * branch gets the value current at that moment.
     */
    private boolean isClean;
    private FrameLayout animation_viewGroup;
    private RefrashNumBroad refrashNumBroad;
    private RefreshDataBroad refreshDataBroad;
    private String addr,address_id = "";

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment; all view updates below rely on that thread being the UI thread.
     */
    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            // a reply that arrives after the fragment has left its activity is dropped
            if (getActivity() == null) {
                return;
            }
            // Goods-list reply; the map carries code, message and goodsGroupBeans, and code "0"
            // counts as success.
            if(what == 0){
                Map<String, Object> params = (Map<String, Object>) msg.obj;
                String code = (String) params.get("code");
                String message = (String) params.get("message");
                goodsGroupBeans = (List<GoodsGroupBean>) params.get("goodsGroupBeans");
                if(code != null && code.equals("0")){
                    // An empty or null list takes the same path as a failed code, except that no
                    // toast is shown.
                    if(goodsGroupBeans != null && goodsGroupBeans.size() > 0){
                        fs_progerss.setVisibility(View.GONE);
                        fs_noData_btn.setVisibility(View.GONE);
                        fs_main_lin.setVisibility(View.VISIBLE);
                        // The adapter is handed this handler, so it can post messages back into
                        // this switch.
                        goodsSectionedAdapter = new StoreGoodsSectionedAdapter(goodsGroupBeans,getActivity(),handler,imageLoader);
                        fs_pinnedListView.setAdapter(goodsSectionedAdapter);
                        fs_pinnedListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,false,false));
                        MyBaseListAdapter baseListAdapter = new MyBaseListAdapter(goodsGroupBeans,getActivity());
                        fs_left_listview.setAdapter(baseListAdapter);
                        setListener();
                        // Started only here, after goodsGroupBeans was assigned a non-empty list,
                        // because AutoSelect iterates it without a null check.
                        new Thread(new AutoSelect()).start();
                        new Thread(new GetCartListThread(getActivity(), handler)).start();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
                    }else{
                        fs_progerss.setVisibility(View.GONE);
                        fs_noData_btn.setVisibility(View.VISIBLE);
                        fs_main_lin.setVisibility(View.GONE);
                    }
                }else{
                    fs_progerss.setVisibility(View.GONE);
                    fs_noData_btn.setVisibility(View.VISIBLE);
                    fs_main_lin.setVisibility(View.GONE);
                    ShowToast.showToast(message,getActivity());
                }
                // Sent whatever the outcome of the load, including failure, so listeners of this
                // action always recount.
                Intent intent = new Intent("com.example.sudu.Refresh_num");
     			getActivity().sendBroadcast(intent);
                if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
            }else if(what == 1){
                // Add-to-cart event: the map holds the drawable to fly and its start_location,
                // which AddToCarts animates toward the cart layout and badge.
                if(fws_bot_btn_lin.getVisibility() == View.GONE){
                    fws_bot_btn_lin.setVisibility(View.VISIBLE);
                }
                Map<String, Object> params = (Map<String, Object>) msg.obj;
                Drawable drawable = (Drawable) params.get("drawable");
             	int[] start_location = (int[]) params.get("start_location");
             	AddToCarts addCart = new AddToCarts(getActivity(),isClean, animation_viewGroup,fws_cart_lin,buyNumView, fws_remark_text);
             	addCart.doAnim(drawable,start_location);// 开始执行动画
                Intent intent = new Intent("com.example.sudu.Refresh_num");
			    getActivity().sendBroadcast(intent);
            }else if (what == 4) {
                // Whatever the code, the cart screen opens; on success the badge is recounted
                // first and the bar is shown only for a count above zero.
                Map<String, Object> params = (Map<String, Object>) msg.obj;
                String code = (String) params.get("code");
                String message = (String) params.get("message");
                if(code != null && code.equals("0")){
                	if(CommonFun.setNum(buyNumView, fws_remark_text) > 0){
            			fws_bot_btn_lin.setVisibility(View.VISIBLE);
            		}else{
            			fws_bot_btn_lin.setVisibility(View.GONE);
            		}
                }
                Intent intent = new Intent(getActivity(), CartActifity.class);
				startActivity(intent);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
            }else if (what == 200) {
            	// Unlike the 4 branch, the toast is shown on success as well, and the broadcast is
            	// sent only on success.
            	Map<String, Object> params = (Map<String, Object>) msg.obj;
                String code = (String) params.get("code");
                String message = (String) params.get("message");
                if(code != null && code.equals("0")){
                	if(CommonFun.setNum(buyNumView, fws_remark_text) > 0){
            			fws_bot_btn_lin.setVisibility(View.VISIBLE);
            		}else{
            			fws_bot_btn_lin.setVisibility(View.GONE);
            		}
                	Intent intent = new Intent("com.example.sudu.Refresh_num");
         			getActivity().sendBroadcast(intent);
                }
                ShowToast.showToast(message,getActivity());
                if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
            }else if (what == 8) {
                // Posted by AutoSelect with the flat list position of the selected group, which
                // includes header rows.
                int id = (Integer) msg.obj;
                fs_pinnedListView.setSelection(id);
            }else if (what == 203) {
                String add = (String) msg.obj;
                fs_city_text.setText(add + "");
            }else if (what == 5) {
            	// Failure here shows only a toast and leaves the lists untouched.
            	Map<String, Object> params = (Map<String, Object>) msg.obj;
                String code = (String) params.get("code");
                String message = (String) params.get("message");
                if(code != null && code.equals("0")){
                	if(CommonFun.setNum(buyNumView, fws_remark_text) > 0){
            			fws_bot_btn_lin.setVisibility(View.VISIBLE);
            		}else{
            			fws_bot_btn_lin.setVisibility(View.GONE);
            		}
                }else{
                	ShowToast.showToast(message,getActivity());
                }
            }else if (what == 204) {
            	// A "result" of -1 hides every other state and shows the no-location layout; any
            	// other value is taken as the store id.
            	Map<String, Object> params = (Map<String, Object>) msg.obj;
                String code = (String) params.get("code");
                String message = (String) params.get("message");
                // Unboxed straight away, so a map without a "result" entry throws a
                // NullPointerException before the code check.
                int result = (Integer) params.get("result");
                if (code != null && code.equals("0")) {
                	if(result == -1){
                		if(CommonFun.setNum(buyNumView, fws_remark_text) > 0){
                			fws_bot_btn_lin.setVisibility(View.VISIBLE);
                		}else{
                			fws_bot_btn_lin.setVisibility(View.GONE);
                		}
                		fs_noData_btn.setVisibility(View.GONE);
                        fs_progerss.setVisibility(View.GONE);
                        fs_main_lin.setVisibility(View.GONE);
                		fws_no_location_lin.setVisibility(View.VISIBLE);
                	}else{
                		// The store bean is replaced with a new one holding only the id before its
                		// goods are requested.
                		Mapplication.storeBean = new StoreBean();
     				   	Mapplication.storeBean.setId(result);
                		Mapplication.registerAnsysPool.submit(new GetStoreGoodsListThread(getActivity(), Mapplication.storeBean, handler));
                	}
                }else{
                    fs_progerss.setVisibility(View.GONE);
                    fs_noData_btn.setVisibility(View.VISIBLE);
                    fs_main_lin.setVisibility(View.GONE);
                    ShowToast.showToast(message,getActivity());
                }
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_store, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initUI finds the views that initData, setBtnListener and the handler use.
        super.onActivityCreated(savedInstanceState);
        initUI();
        initData();
        setBtnListener();
        setBroad();
    }
    
    private void setBtnListener() {
    	BtnOnclick btnOnclick = new BtnOnclick();
		fs_noData_btn.setOnClickListener(btnOnclick);
		fws_ok_btn.setOnClickListener(btnOnclick);
		fs_trash_btn.setOnClickListener(btnOnclick);
		fws_change_address_btn.setOnClickListener(btnOnclick);
    }
    
    private void setBroad() {
		// Listens for a different action from the Refresh_num broadcasts this fragment sends
		// itself.
		IntentFilter refrashNumFilter = new IntentFilter("com.example.sudu.Refresh_num_s");
		refrashNumBroad = new RefrashNumBroad();
		getActivity().registerReceiver(refrashNumBroad, refrashNumFilter);
		IntentFilter refreshDataFilter = new IntentFilter("com.example.sudu.Refresh_my_store");
		refreshDataBroad = new RefreshDataBroad();
		getActivity().registerReceiver(refreshDataBroad, refreshDataFilter);
	}

    private void initUI() {
        // Separate layer for the flying add-to-cart images; onLowMemory empties it.
        animation_viewGroup = CommonFun.createAnimLayout(getActivity());
        fws_no_location_lin = (LinearLayout) getView().findViewById(R.id.fws_no_location_lin);
        fws_change_address_btn = (Button) getView().findViewById(R.id.fws_change_address_btn);
        fs_progerss = (ProgressBar) getView().findViewById(R.id.fs_progerss);
        fs_noData_btn = (Button) getView().findViewById(R.id.fs_noData_btn);
        fs_main_lin = (LinearLayout) getView().findViewById(R.id.fs_main_lin);
        fs_left_listview = (ListView) getView().findViewById(R.id.fs_left_listview);
        fs_pinnedListView = (PinnedHeaderListView) getView().findViewById(R.id.fs_pinnedListView);
        fws_ok_btn = (Button) getView().findViewById(R.id.fs_ok_btn);
        fs_trash_btn = (Button) getView().findViewById(R.id.fs_trash_btn);
        fws_cart_lin = (LinearLayout) getView().findViewById(R.id.fs_cart_lin);
        fws_bot_btn_lin = (LinearLayout) getView().findViewById(R.id.fs_bot_btn_lin);
        fws_remark_text = (TextView) getView().findViewById(R.id.fs_remark_text);
        fs_city_text = (TextView) getView().findViewById(R.id.fs_city_text);
        // Badge attached to the cart layout; its text is set through CommonFun.setNum.
        buyNumView = new BadgeView(getActivity(), fws_cart_lin);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.drawable.area_select);
		buyNumView.setTextSize(12f);
    }
    
    private void initData(){
        // Called on creation, from the retry button and from RefreshDataBroad; each call resets
        // the screen to the progress state and submits a new store lookup.
        imageLoader = ImageLoader.getInstance();
        fs_progerss.setVisibility(View.VISIBLE);
        fws_no_location_lin.setVisibility(View.GONE);
        fs_noData_btn.setVisibility(View.GONE);
        fs_main_lin.setVisibility(View.GONE);
        Mapplication.registerAnsysPool.submit(new GetShopByxyThread(getActivity(), handler, null));
    }

	private void setListener() {
        // Keeps the left category list in step with the goods list while it scrolls.
        fs_pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for(int i=0;i<fs_left_listview.getChildCount();i++){
                    View sView = fs_left_listview.getChildAt(i);
                    TextView textView = (TextView)sView.findViewById(R.id.bli_text);
                    View lView = sView.findViewById(R.id.bli_left_view);
                    // Highlights the left row whose list position equals the section of the first
                    // visible goods row. Every other row goes back to gray with a transparent
                    // marker.
                    if(i + fs_left_listview.getFirstVisiblePosition() == goodsSectionedAdapter.getSectionForPosition(firstVisibleItem)){
                        textView.setTextColor(getResources().getColor(R.color.main_color));
                        lView.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }else{
                        textView.setTextColor(getResources().getColor(R.color.black_gray));
                        lView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });
        fs_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sums, over every section before the clicked one, its goods plus one header row;
                // for section counts 3 and 5, clicking position 2 selects (3+1)+(5+1) = 10.
                int rightSection = 0;
                for(int i=0;i<position;i++){
                    rightSection += goodsSectionedAdapter.getCountForSection(i)+1;
                }
                fs_pinnedListView.setSelection(rightSection);
            }
        });
    }
    
    @Override
	public void onHiddenChanged(boolean hidden) {
    	// When shown again, repeats the jump only if goods are loaded and a type name is waiting;
    	// when hidden, empties the image loader's memory and disk caches.
    	if(!hidden){
    		if (goodsGroupBeans != null && Mapplication.typeName != null) {
    			new Thread(new AutoSelect()).start();
            } 
    		
    	}else{
    		imageLoader.clearMemoryCache();
        	imageLoader.clearDiskCache();
    	}
		super.onHiddenChanged(hidden);
	}
    
    @Override
    public void onLowMemory() {
    	// Raised only for the duration of the removal, then lowered again, even if the removal
    	// throws.
    	isClean = true;
		try {
			animation_viewGroup.removeAllViews();// 清空正在做动画的view
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
    	super.onLowMemory();
    }
    
    @Override
	public void onDestroy() {
		// Each receiver is removed once and its field nulled, so a second call skips it.
		if (refrashNumBroad != null) {
			getActivity().unregisterReceiver(refrashNumBroad);
			refrashNumBroad = null;
		}
		if (refreshDataBroad != null) {
			getActivity().unregisterReceiver(refreshDataBroad);
			refreshDataBroad = null;
		}
		super.onDestroy();
	}

    /**
     * Used as the Runnable of a new Thread; it reports through the handler with message 8.
     */
    class AutoSelect extends Thread{

		@Override
		public void run() {
			// Adds up the goods plus one header row of every group before the one whose type_name
			// equals Mapplication.typeName. For groups of 3, 5 and 2 with a match on the second,
			// position is 4. If nothing matches, it is 0.
			int position = 0;
			int sum = 0;
			for(int i=0;i<goodsGroupBeans.size();i++){
				if(Mapplication.typeName != null && Mapplication.typeName.equals(goodsGroupBeans.get(i).getType_name())){
					position = sum;
	    			break;
	    		}
				List<GoodsBean> goodsBeans = goodsGroupBeans.get(i).getGoods();
				sum += goodsBeans.size() + 1;
	    	}
			// Cleared once used, so onHiddenChanged repeats the jump only after typeName is set
			// again.
			Mapplication.typeName = null;
			handler.obtainMessage(8, position).sendToTarget();
		}
    	
    }
    
    class BtnOnclick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Retry after an empty or failed load restarts from the store lookup.
			if (id == R.id.fs_noData_btn) {
				initData();
			} else if (id == R.id.fs_ok_btn) {
				// The dialog is shown before the upload starts; the 4 and 200 branches dismiss it
				// if it is still showing.
				loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "提交数据...",
						false);
				loadingDialog.show();
				new Thread(new UploadCartThread(handler,getActivity(),1)).start();
			}else if(id == R.id.fs_trash_btn){
				// Built but not shown here; CommonFun.CleanCart receives it along with the
				// handler.
				loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在清空...",
						false);
				CommonFun.CleanCart(getActivity(), loadingDialog, handler);
			} else if (id == R.id.fws_change_address_btn) {
				// Without a signed-in user, login opens with request code 10006; otherwise the
				// address screen opens with the current address id and from set to 2.
				if (Mapplication.userBean == null) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("position", "");
					intent.putExtra("result_code", 10006);
					startActivityForResult(intent, 10006);
				} else {
					Intent intent = new Intent(getActivity(), PersonAddressActivity.class);
					intent.putExtra("address_id", Mapplication.sAddid);
					intent.putExtra("from", 2);
					startActivity(intent);
				}
			}
		}
    	
    }
    
    class RefrashNumBroad extends BroadcastReceiver{

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			// Shows the bar, recounts the badge, then hides the bar again when both cart lists are
			// null or empty.
			if(fws_bot_btn_lin.getVisibility() == View.GONE){
    			fws_bot_btn_lin.setVisibility(View.VISIBLE);
    		}
			CommonFun.setNum(buyNumView, fws_remark_text);
			if((Mapplication.cartBeans == null || Mapplication.cartBeans.size() == 0) && (Mapplication.ls_cartBeans == null || Mapplication.ls_cartBeans.size() == 0)){
				fws_bot_btn_lin.setVisibility(View.GONE);
			}
		}
    	
    }
    
    class RefreshDataBroad extends BroadcastReceiver{

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			// Runs the full load again from the store lookup, including the progress state.
			initData();
		}
    	
    }
}
