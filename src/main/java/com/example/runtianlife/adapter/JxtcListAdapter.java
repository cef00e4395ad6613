/*
 * Builds each shop row from adapter_jxtclist. Each row has a header and three fixed goods cells,
 * whose views sit in parallel arrays indexed 0 to 2. getView fills the header, then loops over the
 * three slots: it hides those with no goods and, for the rest, loads the picture, sets name and
 * price, and attaches a BtnOnclick bound to that shop, goods and image. A row listener opens
 * JxtcDetailActivity with the shop's extras. BtnOnclick checks for a login, refuses goods already
 * in the local cart, adds one unit, then posts message 1 so the screen's handler can run the
 * fly-to-cart animation.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.activity.jxtc.JxtcDetailActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.JxtcGoodInfo;
import com.example.runtianlife.common.bean.JxtcShopInfo;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选特产: one row per shop with its name, delivery terms and sales, and its first three goods.
 * Tapping the row opens the shop (JxtcDetailActivity). A goods' add button puts one unit into the
 * local cart (uploaded later by the screen's "去结算") and sends what 1 to the handler with the
 * picture's drawable and window position, for the fly-to-cart animation.
 */
public class JxtcListAdapter extends BaseAdapter {
	private Context context;
	private List<JxtcShopInfo> list;
	private Handler handler;
	/**
	 * Created once from the context and reused for every new row.
	 */
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public JxtcListAdapter(Context context, List<JxtcShopInfo> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_jxtclist, null);
			holder = new ViewHolder();
			holder.jxtc_three_ll = (LinearLayout) convertView.findViewById(R.id.jxtc_three_ll);
			holder.shopName = (TextView) convertView.findViewById(R.id.jxtc_three_shopName_tv);
			holder.qsps = (TextView) convertView.findViewById(R.id.jxtc_three_qsps_tv);
			holder.ys = (TextView) convertView.findViewById(R.id.jxtc_three_ys_tv);
			// The arrays must list views in the same first, second, third order, because the loop
			// uses one index i across all of them.
			holder.cells = new LinearLayout[] {
					(LinearLayout) convertView.findViewById(R.id.jxtc_three_fist_lin),
					(LinearLayout) convertView.findViewById(R.id.jxtc_three_second_lin),
					(LinearLayout) convertView.findViewById(R.id.jxtc_three_third_lin) };
			holder.ivs = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.jxtc_three_fist_iv),
					(ImageView) convertView.findViewById(R.id.jxtc_three_second_iv),
					(ImageView) convertView.findViewById(R.id.jxtc_three_third_iv) };
			holder.names = new TextView[] {
					(TextView) convertView.findViewById(R.id.jxtc_three_fist_add_tv),
					(TextView) convertView.findViewById(R.id.jxtc_three_second_add_tv),
					(TextView) convertView.findViewById(R.id.jxtc_three_third_add_tv) };
			holder.prices = new TextView[] {
					(TextView) convertView.findViewById(R.id.jxtc_three_fist_price_tv),
					(TextView) convertView.findViewById(R.id.jxtc_three_second_price_tv),
					(TextView) convertView.findViewById(R.id.jxtc_three_third_price_tv) };
			holder.ibs = new ImageButton[] {
					(ImageButton) convertView.findViewById(R.id.jxtc_three_fist_ib),
					(ImageButton) convertView.findViewById(R.id.jxtc_three_second_ib),
					(ImageButton) convertView.findViewById(R.id.jxtc_three_third_ib) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JxtcShopInfo shop = list.get(position);
		holder.shopName.setText(shop.getShop_name());
		// With freedeliverymoney 20 and deliveryfee 3 the line reads "起送 20  |  配送3".
		holder.qsps.setText("起送 " + shop.getFreedeliverymoney() + "  |  配送" + shop.getDeliveryfee());
		holder.ys.setText("月售" + shop.getSales_num() + "份");
		final List<JxtcGoodInfo> goods = shop.getGoods();
		// Only three slots exist, so goods past the third are never shown.
		for (int i = 0; i < 3; i++) {
			if (goods == null || i >= goods.size()) {
				// INVISIBLE rather than GONE keeps the empty cell's space, so a shop with two
				// goods still has them in the first two positions.
				holder.cells[i].setVisibility(View.INVISIBLE);
				continue;
			}
			JxtcGoodInfo good = goods.get(i);
			// Shown again explicitly, because a recycled row may have hidden this cell for a shop
			// with fewer goods.
			holder.cells[i].setVisibility(View.VISIBLE);
			String pic_url = good.getLogo_img();
			// Picture paths are relative to the shop host; a path holding "null" has no picture.
			if (pic_url != null && !pic_url.contains("null")) {
				ImageLoader.getInstance().displayImage("http://shop.example" + pic_url, holder.ivs[i], options);
			} else {
				// The placeholder also replaces a picture left over from a recycled row.
				holder.ivs[i].setImageResource(R.drawable.no_img);
			}
			holder.names[i].setText(good.getGoods_name());
			holder.prices[i].setText("￥" + good.getGoods_price());
			// A new listener is set on every bind, so the button adds the goods now in this slot
			// and not whatever the recycled row last held.
			holder.ibs[i].setOnClickListener(new BtnOnclick(shop, good, holder.ivs[i]));
		}
		holder.jxtc_three_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JxtcDetailActivity.class);
				intent.putExtra("shop_id", shop.getShop_id());
				intent.putExtra("shop_name", shop.getShop_name());
				intent.putExtra("free_deliver_money", shop.getFreedeliverymoney());
				intent.putExtra("deliver_money", shop.getDeliveryfee());
				// Every shop field the detail screen needs travels as an extra, so that screen
				// does not have to fetch the shop again.
				intent.putExtra("_voipAccount", shop.get_voipAccount());
				// The shop has no picture of its own; its first goods picture stands for it.
				if (goods != null && goods.size() > 0) {
					intent.putExtra("pic_url", goods.get(0).getLogo_img());
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Adds one unit of the goods to the local cart, or sends the user to log in first.
	 */
	class BtnOnclick implements View.OnClickListener {
		JxtcShopInfo shop;
		JxtcGoodInfo good;
		ImageView imageView;

		public BtnOnclick(JxtcShopInfo shop, JxtcGoodInfo good, ImageView imageView) {
			this.shop = shop;
			this.good = good;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// A null userBean means no one is logged in. The user gets a toast and the login
			// screen instead of a cart entry.
			if (Mapplication.userBean == null) {
				ShowToast.showToast("请登录", context);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("position", "1");
				// These extras are passed to LoginActivity as they stand; the activity is started
				// with startActivity, not for a result.
				intent.putExtra("result_code", 10003);
				context.startActivity(intent);
				return;
			}
			CartBean cartBean = new CartBean();
			cartBean.setGoods_id(good.getGoods_id());
			cartBean.setNum(1);
			// The shop id goes into create_user_id as text; the concatenation turns the shop id
			// into a string.
			cartBean.setCreate_user_id(shop.getShop_id() + "");
			// When checkLsCarts reports the goods already in the cart, the user gets a toast and
			// nothing is added or animated, so repeated taps never add a second line.
			if (CommonFun.checkLsCarts(cartBean)) {
				ShowToast.showToast("该商品已经添加到购物车", context);
				return;
			}
			CommonFun.addToLSCarts(cartBean);
			int[] start_location = new int[2];
			// Window coordinates give the animation its start point on screen, whatever list row
			// the picture sits in.
			imageView.getLocationInWindow(start_location);
			Drawable drawable = imageView.getDrawable();
			// The handler reads the picture and the start point back under these two keys.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("drawable", drawable);
			map.put("start_location", start_location);
			// what = 1 and obj = map; sendToTarget queues the message on the handler's own thread.
			handler.obtainMessage(1, map).sendToTarget();
		}
	}

	/**
	 * The header views plus one three-slot array per view type in the goods cells.
	 */
	class ViewHolder {
		LinearLayout jxtc_three_ll;
		TextView shopName, qsps, ys;
		LinearLayout[] cells;
		ImageView[] ivs;
		TextView[] names, prices;
		ImageButton[] ibs;
	}
}
