/*
 * Feeds a list view of flash-sale goods, one row per MSGoodsBean from the caller's list. The
 * constructor computes one status value from the given date, string and minute interval, and every
 * row uses it to decide whether its buy button is active. Tapping a row's image opens the goods
 * details screen. Tapping an active buy button does one of three things: it sends the user to
 * login, reports that the item is already in the cart, or adds one unit to the local cart and
 * posts message 1 to the caller's handler. That message carries the image drawable and its window
 * position. Rows are recycled through a Holder kept in the view tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.MSGoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀适配器
 */
public class MsListAdapter extends BaseAdapter {

	/**
	 * Assigned directly from the constructor argument, so changes the caller makes to this list
	 * show up after notifyDataSetChanged.
	 */
	private List<MSGoodsBean> goodsBeans;
	/**
	 * Caller-owned handler that receives the add-to-cart message built in BtnOnclick.
	 */
	private Handler handler;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set once in the constructor from CommonFun.compare_date2 and not recomputed here. Only the
	 * value 1 enables buying; any other value greys out and disables the button.
	 */
	int status = 0;
	/**
	 * Kept as a builder; build() is called on each image load in getView.
	 */
	private DisplayImageOptions.Builder optionsBuilder;

	public MsListAdapter(List<MSGoodsBean> goodsBeans, Handler handler,
			Context context, Date date, String str, long minute_interval) {
		this.goodsBeans = goodsBeans;
		this.handler = handler;
		this.context = context;
		status = CommonFun.compare_date2(date, str, minute_interval);
		// Falls back to the application context when a null context is passed, so the inflater can
		// still be created.
		inflater = LayoutInflater.from(context == null?Mapplication.getContext():context);
		optionsBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the row is not attached here; the list attaches the
			// returned view itself.
			convertView = inflater.inflate(R.layout.ms_list_item, null);
			holder.mli_img = (ImageView) convertView
					.findViewById(R.id.mli_img);
			holder.mli_name_text = (TextView) convertView
					.findViewById(R.id.mli_name_text);
			holder.mli_price_text = (TextView) convertView
					.findViewById(R.id.mli_price_text);
			holder.mli_dprice_text = (TextView) convertView
					.findViewById(R.id.mli_dprice_text);
			holder.mli_remark_text = (TextView) convertView
					.findViewById(R.id.mli_remark_text);
			holder.mli_buy_btn = (Button) convertView
					.findViewById(R.id.mli_buy_btn);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its child views in the tag, so the findViewById lookups
			// are skipped.
			holder = (Holder) convertView.getTag();
		}

		// The typeface is reapplied on every bind, not only when the row is first inflated.
		holder.mli_name_text.setTypeface(Mapplication.typef);
		holder.mli_remark_text.setTypeface(Mapplication.typef);
		holder.mli_buy_btn.setTypeface(Mapplication.typef);

		MSGoodsBean msGoodsBean = (MSGoodsBean) getItem(position);

		String pic_url = msGoodsBean.getPic_url();
		// A missing, empty or "null"-containing path shows the no_img placeholder. Any path
		// containing the text null anywhere takes this branch.
		if (pic_url == null || pic_url.isEmpty() || pic_url.contains("null")) {
			holder.mli_img.setImageResource(R.drawable.no_img);
		} else {
			// The bean holds a relative path, which is appended to the fixed media host.
			ImageLoader.getInstance().displayImage(
					"http://media-host.example" + pic_url, holder.mli_img,
					optionsBuilder.build());
		}

		// Name and brief are joined with a single space.
		holder.mli_name_text.setText(msGoodsBean.getGoods_name() + " "
				+ msGoodsBean.getGoods_brief());
		float rPrice = msGoodsBean.getGoods_price();
		float dPrice = msGoodsBean.getDiscount_price();
		// The struck-through original price appears only when the price is nonzero and differs
		// exactly from the discount price. For example, price 20.0 with discount 15.0 shows a
		// struck "￥20.0"; price 15.0 with discount 15.0 hides it.
		if (rPrice == 0 || msGoodsBean.getDiscount_price() == rPrice) {
			holder.mli_dprice_text.setVisibility(View.GONE);
		} else {
			holder.mli_dprice_text.setVisibility(View.VISIBLE);
			holder.mli_dprice_text.setText("￥" + rPrice);
			// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
			holder.mli_dprice_text.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		// The discount price is always the main price, printed as a float string, e.g. 15.0.
		holder.mli_price_text.setText(dPrice + "");
		int salenumber = msGoodsBean.getSalenumber();
		int leftnumber = msGoodsBean.getLeftnumber();
		// Shows the remaining stock as "仅剩N份" (only N left).
		holder.mli_remark_text.setText("仅剩" + leftnumber + "份");

		int int_bV = 0;
		// Status 1 makes the button clickable with an add-to-cart listener bound to this row's
		// bean and image view.
		if (status==1) {
			holder.mli_buy_btn.setVisibility(View.VISIBLE);
			holder.mli_buy_btn.setOnClickListener(new BtnOnclick(msGoodsBean,
					holder.mli_img));
			int_bV = 0;
		} else {
			// Any other status keeps the button visible but grey, unclickable and disabled.
			holder.mli_buy_btn.setVisibility(View.VISIBLE);
			holder.mli_buy_btn
					.setBackgroundColor(context.getResources().getColor(
							R.color.line_gray));
			holder.mli_buy_btn.setClickable(false);
			holder.mli_buy_btn.setEnabled(false);
			int_bV = 0;
		}

		// int_bV reaches the details screen as the "bV" bundle value; it is 0 in both branches
		// above.
		holder.mli_img.setOnClickListener(new ItemOnclick(msGoodsBean, int_bV));

		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip the lookups.
	 */
	class Holder {
		ImageView mli_img;
		TextView mli_name_text;
		TextView mli_price_text;
		TextView mli_remark_text;
		TextView mli_dprice_text;
		Button mli_buy_btn;
	}

	/**
	 * Opens CrowdGoodsDetailsAcitivity with a minimal GoodsBean built from the flash-sale bean.
	 */
	class ItemOnclick implements View.OnClickListener {

		MSGoodsBean msGoodsBean;
		int buyVisibility;

		public ItemOnclick(MSGoodsBean msGoodsBean, int buyVisibility) {
			this.msGoodsBean = msGoodsBean;
			this.buyVisibility = buyVisibility;
		}

		@Override
		public void onClick(View v) {

			GoodsBean goodsBean = new GoodsBean();
			// Only the emptiness flag, detail URL and id are copied; the other GoodsBean fields
			// stay at their defaults.
			goodsBean.setIsempty(msGoodsBean.getIsempty());
			goodsBean.setDetail_url(msGoodsBean.getDetail_url());
			// The id is turned into a string by concatenating it with an empty string.
			goodsBean.setId(msGoodsBean.getId() + "");
			Intent intent = new Intent(context, CrowdGoodsDetailsAcitivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("goodsBean", goodsBean);
			bundle.putInt("flag", 0);
			bundle.putInt("bV", buyVisibility);
			// The details screen has to read the Parcelable "goodsBean" and the ints "flag" and
			// "bV" from the bundle stored under the "bundle" extra.
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}

	}

	/**
	 * 添加进购物车
	 *
	 */
	class BtnOnclick implements View.OnClickListener {

		MSGoodsBean msGoodsBean;
		ImageView imageView;

		public BtnOnclick(MSGoodsBean msGoodsBean, ImageView imageView) {
			this.msGoodsBean = msGoodsBean;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {

			// With no logged-in user, it shows a toast, opens LoginActivity with extras position
			// "1" and result_code 10003, and returns before touching the cart.
			if (Mapplication.userBean == null) {
				ShowToast.showToast("请登录", context);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("result_code", 10003);
				context.startActivity(intent);
				return;
			}

			// A cart entry holds one unit and is keyed by the goods id as a string.
			CartBean cartBean = new CartBean();
			cartBean.setGoods_id(msGoodsBean.getId() + "");
			cartBean.setNum(1);

			// If the local cart already holds this goods, a toast is shown and nothing is added,
			// so repeated taps never duplicate the entry.
			if (CommonFun.checkLsCarts(cartBean)) {
				ShowToast.showToast("该商品已经添加到购物车", context);
				return;
			}

			CommonFun.addToLSCarts(cartBean);

			int[] start_location = new int[2];
			// Window coordinates of the row image go into a two-element array, x at index 0 and y
			// at index 1.
			imageView.getLocationInWindow(start_location);

			Drawable drawable = imageView.getDrawable();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("drawable", drawable);
			map.put("start_location", start_location);
			map.put("flag", 0);

			// Sends what=1 with the map as obj. The receiver reads the keys "drawable" (a
			// Drawable), "start_location" (an int[2]) and "flag" (an Integer, 0).
			handler.obtainMessage(1, map).sendToTarget();

		}

	}

}
