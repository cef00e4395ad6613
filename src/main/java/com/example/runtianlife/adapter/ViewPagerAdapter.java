/*
 * Shows a list of Banner objects as pages of a ViewPager and handles taps on them. instantiateItem
 * builds one ViewPagerItemView per position, keeps it in mHashMap for reuse, and attaches a click
 * listener that acts on the banner's type. For type 1, a GetGoodsDetailsThread fetches goods
 * details in the background and reports back through the handler field. The handler then opens the
 * goods detail screen or shows a toast, and closes the loading dialog.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.HDActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.GetGoodsDetailsThread;
import com.example.runtianlife.common.weight.ViewPagerItemView;
import com.example.sudu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Item views keyed by page position; destroyItem leaves entries in place, so a revisited
	 * position gets the same view back.
	 */
	private HashMap<Integer, ViewPagerItemView> mHashMap;
	private List<Banner> banners;

	public ViewPagerAdapter(Context context, List<Banner> banners) {
		mContext = context;
		this.banners = banners;
		mHashMap = new HashMap<Integer, ViewPagerItemView>();
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ViewPagerItemView itemView;
		// A cached view is only reloaded, not added to the container again; only a newly built
		// view is added.
		if (mHashMap.containsKey(position)) {
			itemView = mHashMap.get(position);
			itemView.reload();
		} else {
			itemView = new ViewPagerItemView(mContext);
			Banner banner = banners.get(position);
			itemView.setData(banner);
			mHashMap.put(position, itemView);
			((ViewPager) container).addView(itemView);
		}

		//添加点击事件
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Banner banner = banners.get(position);
				int type = banner.getType();
				// Type 3 opens HDActivity with the banner as an extra; type 1 starts a goods
				// lookup; any other type does nothing on tap.
				if(type == 3){
					Intent intent = new Intent(mContext, HDActivity.class);
					intent.putExtra("banner", banner);
					mContext.startActivity(intent);
				}else if(type == 1){
					loadingDialog = new LoadingDialog(mContext, R.style.dialog, "获取商品...", false);
					loadingDialog.show();
					// The link id is turned into a String by concatenation; the result arrives as
					// message 0 on handler.
					new Thread(new GetGoodsDetailsThread(mContext,handler,banner.getLink_id()+"",banner.getDetail_url())).start();
				}
			}
		});

		return itemView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPagerItemView itemView = (ViewPagerItemView) object;
		// Only recycle is called; the view stays in mHashMap, so the next instantiateItem for this
		// position calls reload on it.
		itemView.recycle();
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader c) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	private LoadingDialog loadingDialog;
	/**
	 * Expects msg.obj to be a Map with "code", "message" and "goodsBean". Code "0" with a non-null
	 * bean opens the detail screen; otherwise a toast is shown. The loading dialog is closed in
	 * every case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				GoodsBean goodsBean = (GoodsBean) map.get("goodsBean");
				if (code != null && code.equals("0")) {
					if (goodsBean != null) {
						Intent intent = new Intent(mContext,
								CrowdGoodsDetailsAcitivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("goodsBean", goodsBean);
						intent.putExtra("bundle", bundle);
						bundle.putInt("flag", 1);
						mContext.startActivity(intent);
					} else {
						ShowToast.showToast("请求商品数据失败", mContext);
					}
				} else {
					ShowToast.showToast(message, mContext);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};
}
