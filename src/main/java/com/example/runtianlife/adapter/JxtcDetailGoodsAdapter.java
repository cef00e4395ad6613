/*
 * Lists one shop's goods as rows showing image, name, monthly sales, review count and price, built
 * from JxtcDetailInfo items. Tapping the row area or the image shows a loading dialog and starts
 * GetGoodsDetailsThread; its reply reaches handler1, which closes the dialog and opens
 * CrowdGoodsDetailsAcitivity. The row's button builds a GoodsBean through getGoodsBean. Unless the
 * cart check says the goods are already in the cart, the button starts AddCartsThread and posts a
 * what-1 message with the row image to the caller's handler.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.JxtcDetailInfo;
import com.example.runtianlife.common.thread.AddCartsThread;
import com.example.runtianlife.common.thread.GetGoodsDetailsThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JxtcDetailGoodsAdapter extends BaseAdapter{

	private List<JxtcDetailInfo> jxtcList;
	private ImageLoader imageLoader;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions.Builder builder;
	/**
	 * Caller's handler, passed to AddCartsThread and also sent the what-1 message from BtnOnclick.
	 */
	private Handler handler;
	/**
	 * Written as the creator id of every GoodsBean built by getGoodsBean.
	 */
	private int shop_id;
	
	public JxtcDetailGoodsAdapter(ImageLoader imageLoader, Context context,
			List<JxtcDetailInfo> jxtcList, Handler handler, int shop_id) {
		super();
		this.imageLoader = imageLoader;
		this.context = context;
		this.jxtcList = jxtcList;
		this.inflater = LayoutInflater.from(context);
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
		this.handler = handler;
		this.shop_id = shop_id;
	}

	@Override
	public int getCount() {
		return jxtcList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return jxtcList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row is inflated on every call and convertView is not used, so listeners and image
		// never carry over from another position.
		convertView =  inflater.inflate(R.layout.adapter_jxtc_detail_goods, null);
		LinearLayout goodsdetail_ll = (LinearLayout) convertView.findViewById(R.id.goodsdetail_ll);
		// The row area and the image start the same details flow; position is final so the
		// listener reads the item from jxtcList at click time.
		goodsdetail_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击进商品详情
				loadingDialog = new LoadingDialog(context, R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new GetGoodsDetailsThread(context, handler1, jxtcList.get(position).getGoods_id(), null).start();
			}
		});
		ImageView jxtc_detail_goods_iv = (ImageView) convertView.findViewById(R.id.jxtc_detail_goods_iv);
		jxtc_detail_goods_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击进商品详情
				loadingDialog = new LoadingDialog(context, R.style.dialog, "正在加载...", false);
				loadingDialog.show();
				new GetGoodsDetailsThread(context, handler1, jxtcList.get(position).getGoods_id(), null).start();
			}
		});
		TextView jxtc_detail_goods_name_tv = (TextView) convertView.findViewById(R.id.jxtc_detail_goods_name_tv);
		TextView jxtc_detail_goods_ys_tv = (TextView) convertView.findViewById(R.id.jxtc_detail_goods_ys_tv);
		TextView jxtc_detail_goods_money_tv = (TextView) convertView.findViewById(R.id.jxtc_detail_goods_money_tv);
		ImageButton jxtc_one_fist_ib = (ImageButton) convertView.findViewById(R.id.jxtc_one_fist_ib);
		String pic_url =  jxtcList.get(position).getLogo_img();
		// A null URL, or any URL containing the text null, shows the no_img placeholder; other
		// values are relative paths joined to the shop host.
		if(pic_url != null && !pic_url.contains("null")){
			imageLoader.displayImage("http://shop.example"+pic_url,
					jxtc_detail_goods_iv,builder.build()); 
		}else{
			jxtc_detail_goods_iv.setImageResource(R.drawable.no_img);
		}
		jxtc_detail_goods_name_tv.setText(jxtcList.get(position).getGoods_name());
		// Sales 12 and reviews 5, for example, produce 月售12份  好评5.
		jxtc_detail_goods_ys_tv.setText("月售"+jxtcList.get(position).getMonth_sales()+"份"+"  好评"+jxtcList.get(position).getComments_number());
		jxtc_detail_goods_money_tv.setText("￥"+jxtcList.get(position).getGoods_price());
		
		jxtc_one_fist_ib.setOnClickListener(new BtnOnclick(getGoodsBean(jxtcList.get(position),position),jxtc_detail_goods_iv));
		return convertView;
	}

	/**
	 * Add-to-cart listener; keeps the bean to add and the row image whose drawable and position go
	 * to the caller.
	 */
	class BtnOnclick implements View.OnClickListener {
		GoodsBean goodsBean;
		ImageView imageView;
		public BtnOnclick(GoodsBean goodsBean, ImageView imageView) {
			super();
			this.goodsBean = goodsBean;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			CartBean cartBean=new CartBean();
			cartBean.setGoods_id(goodsBean.getId());
			cartBean.setNum(1);
			// When CommonFun.checkLsCarts reports this goods id as already in the cart, only a
			// toast is shown and nothing is sent.
			if (CommonFun.checkLsCarts(cartBean)) {
				ShowToast.showToast("该商品已经添加到购物车", context);
			} else {
				// The add request runs on its own thread; the message below is posted immediately,
				// without waiting for that thread.
				new Thread(new AddCartsThread(context, handler, goodsBean.getId()+"")).start();
				int[] start_location = new int[2];
				// Fills start_location with the image's x and y in window coordinates.
				imageView.getLocationInWindow(start_location);
				Drawable drawable = imageView.getDrawable();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("drawable", drawable);
				map.put("start_location", start_location);
				map.put("flag", 1);
				// what 1 carries the drawable, start position and flag 1 in one map.
				handler.obtainMessage(1, map).sendToTarget();
			}
		}
	}
	
	/**
	 * Copies id, name, image and price from the row and fills fixed defaults such as stock 100,
	 * limit 1 and featured flag 1; discount price equals price. Integer.parseInt throws
	 * NumberFormatException unless the goods id is integer text, e.g. "42" gives source id 42.
	 */
	private GoodsBean getGoodsBean(JxtcDetailInfo jsi, int id){
		GoodsBean gb = new GoodsBean();
		gb.setBase_salenumber(0);//基本销量
		gb.setCreate_user_id(shop_id+"");//创建者id
		gb.setDetail_url(null);//详情链接
		gb.setDiscount_price(Float.valueOf(jsi.getGoods_price()));//折扣价
		gb.setGoods_cate_id(null);//商品分类对象ID
		gb.setGoods_cate_name(null);//商品分类名称
		gb.setGoods_measurement_unit(null);//商品计量单位
		gb.setGoods_status(0);//商品状态
		gb.setGoods_store(100);//库存
		gb.setGuige(null);//规格
		gb.setId(jsi.getGoods_id());//商品ID
		gb.setIndexhidden(0);
		gb.setIsempty("0");
		gb.setIsfornew(0);//是不是新品
		gb.setIsjingxuan(1);//是不是精选
		gb.setIsproxy(1);//是不是享特供
		gb.setLabelids(null);//标签
		gb.setLimitcount(1);//最大可购买件数
		gb.setName(jsi.getGoods_name());//商品名字
		gb.setOnsale("0");//商品上下架
		gb.setPic_url(jsi.getLogo_img());//商品图片地址
		gb.setPrice(Float.valueOf(jsi.getGoods_price()));//商品 金额
		gb.setRemark("");//商品描述
		gb.setSalenumber(0);
		gb.setSource_goods_id(Integer.parseInt(jsi.getGoods_id()));//原始商品Id
		return gb; 
	}
	
	private LoadingDialog loadingDialog;
	/** 获取商品详情的Handler **/
	private Handler handler1 = new Handler() {
		// Runs on the Looper of the thread that built the adapter; any message closes the dialog,
		// but only what 0 puts the returned GoodsBean into a bundle and opens the details screen.
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (msg.what == 0) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				GoodsBean goodsBean = (GoodsBean) map.get("goodsBean");
				Intent intent = new Intent(context,
						CrowdGoodsDetailsAcitivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("goodsBean", goodsBean);
				intent.putExtra("bundle", bundle);
				bundle.putInt("flag", 1);
				context.startActivity(intent);
			}
		}
	};
}
