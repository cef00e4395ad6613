/*
 * Shows a shop's goods as tiles with image and name, each one fifth of the screen high, and reuses
 * rows through a Holder. pos selects a product type in Mapplication.productTypes, and that type's
 * category id and name are copied into each bean as it is bound. Tapping a tile passes that bean
 * to ProductDemoPublishActivity.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.business.ProductDemoPublishActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class MBListAdapter extends BaseAdapter {

	/**
	 * Row views are looked up once per inflated row and kept in its tag.
	 */
	class Holder {
		LinearLayout glim_img_lin;
		ImageView glim_img;
		TextView glim_text;
	}

	private LoadingDialog loadingDialog;
	private List<MyGoodsBean> goodsBeans;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Tile height in pixels is the second value of Mapplication.screen divided by 5 with integer
	 * division, so 1920 gives 384.
	 */
	private int height;
	DisplayImageOptions.Builder opBuilder;
	/**
	 * Index passed to Mapplication.productTypes.get in getView.
	 */
	private int pos;

	/**
	 * For what 0, code "0" together with a non-null bean opens CrowdGoodsDetailsAcitivity. A null bean
	 * shows a fixed failure toast. Any other code shows the returned message. The dialog is
	 * dismissed afterwards in all three cases.
	 */
	private Handler hhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 0 is handled; any other what value does nothing, and the dialog stays
			// open.
			case 0:// 请求商家商品
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				GoodsBean goodsBean = (GoodsBean) map.get("goodsBean");
				if (code != null && code.equals("0")) {
					if (goodsBean != null) {
						Intent intent = new Intent(context,
								CrowdGoodsDetailsAcitivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("goodsBean", goodsBean);
						intent.putExtra("bundle", bundle);
						bundle.putInt("flag", 1);
						context.startActivity(intent);
					} else {
						message = "请求商品数据失败";
						ShowToast.showToast(message, context);
					}
				} else {
					ShowToast.showToast(message, context);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};

	public MBListAdapter(List<MyGoodsBean> goodsBeans, Context context,
			Handler handler, int pos) {
		super();
		this.goodsBeans = goodsBeans;
		this.context = context;
		this.handler = handler;
		this.pos = pos;
		inflater = LayoutInflater.from(context);
		height = Mapplication.screen[1] / 5;
		opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	@Override
	public int getCount() {
		return goodsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.goods_list_item_mb, null);
			holder.glim_img_lin = (LinearLayout) convertView
					.findViewById(R.id.glim_img_lin);
			holder.glim_img = (ImageView) convertView
					.findViewById(R.id.glim_img);
			holder.glim_text = (TextView) convertView
					.findViewById(R.id.glim_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		MyGoodsBean productBean = (MyGoodsBean) getItem(position);
		// Height is applied on every bind, so recycled rows also get the current tile height.
		holder.glim_img_lin.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
		holder.glim_text.setText(productBean.getName());

		// getPic_url() must not return null. An empty list shows the placeholder image.
		if (productBean.getPic_url().size() > 0) {
			String pic_url = productBean.getPic_url().get(0);
			if (pic_url != null && !pic_url.isEmpty() && !pic_url.contains("null")) {
				ImageLoader.getInstance().displayImage(
						"http://shop.example" + pic_url, holder.glim_img,
						opBuilder.build());
			} else {
				holder.glim_img.setImageResource(R.drawable.no_img);
			}
		} else {
			// A recycled row may still have a pending load from an earlier item; cancelling it
			// keeps that image from landing on a row that now shows the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.glim_img);
			holder.glim_img.setImageResource(R.drawable.no_img);
		}
		// The chosen type's category id and name are written into the bean itself on each bind,
		// before a tap passes the bean on.
		productBean.setGoods_cate_id(Mapplication.productTypes.get(pos).getGoodscateid());
		productBean.setGoods_cate_name(Mapplication.productTypes.get(pos).getGoodscatename());
		// A new listener on each bind ties the row to the bean at this position, not to the bean
		// it was first inflated for.
		convertView.setOnClickListener(new BtnOnclick(productBean));

		return convertView;
	}

	/**
	 * Opens the publish screen with the bound bean as an extra; putExtra accepting MyGoodsBean
	 * means the bean is Parcelable or Serializable.
	 */
	class BtnOnclick implements View.OnClickListener {

		MyGoodsBean productBean;

		public BtnOnclick(MyGoodsBean productBean) {
			super();
			this.productBean = productBean;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context,
					ProductDemoPublishActivity.class);
			intent.putExtra("productBean", productBean);
			context.startActivity(intent);
		}
	}
}
