/*
 * Feeds a pinned-header sectioned list from a list of goods groups. Each group becomes a section
 * whose header shows the group's type name and whose rows are that group's goods. Row views are
 * recycled through ChildHolder and rebound on every call, so each tag, label strip, image and
 * price view is set in both branches to clear what a previous item left behind. Tapping a row
 * opens a goods detail screen with the bean parcelled into a bundle. Tapping the cart button
 * either starts the login screen or records the item in a local cart and posts message 1 to the
 * supplied Handler.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 商品列表的adapter
 */

public class StoreGoodsSectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Backing data read directly by every count and lookup method; the caller's list is stored as
	 * given, not copied.
	 */
	private List<GoodsGroupBean> goodsGroupBeans;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives message 1 from BtnOnclick after an item is newly added to the cart.
	 */
	private Handler handler;
	private ImageLoader imageLoader;
	/**
	 * A builder is kept rather than built options, and build() is called again for every image
	 * load in getItemView.
	 */
	DisplayImageOptions.Builder opBuilder;
	public StoreGoodsSectionedAdapter(List<GoodsGroupBean> goodsGroupBeans,
			Context context, Handler handler, ImageLoader imageLoader) {
		super();
		this.goodsGroupBeans = goodsGroupBeans;
		this.context = context;
		this.handler = handler;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
		opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	@Override
	public Object getItem(int section, int position) {
		// Position is the index inside this section's goods list, not a flat position across all
		// sections.
		return goodsGroupBeans.get(section).getGoods().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids repeat across sections because the section index is not mixed into the returned
		// value.
		return position;
	}

	@Override
	public int getSectionCount() {
		return goodsGroupBeans.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Each group must return a non-null goods list, even if empty, or this call throws a
		// NullPointerException.
		return goodsGroupBeans.get(section).getGoods().size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ChildHolder ccHolder;
		// Inflated with a null parent and tagged with its holder, so a recycled view skips every
		// findViewById lookup.
		if (convertView == null) {
			ccHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.store_list_child_item, null);
			ccHolder.slci_img = (ImageView) convertView
					.findViewById(R.id.slci_img);
			ccHolder.slci_name_text = (TextView) convertView
					.findViewById(R.id.slci_name_text);
			ccHolder.slci_remark_text = (TextView) convertView
					.findViewById(R.id.slci_remark_text);
			ccHolder.slci_price_text = (TextView) convertView
					.findViewById(R.id.slci_price_text);
			ccHolder.slci_yprice_text = (TextView) convertView
					.findViewById(R.id.slci_yprice_text);
			ccHolder.slci_add_cart_btn = (Button) convertView
					.findViewById(R.id.slci_add_cart_btn);
			ccHolder.slci_dot_lin = convertView
					.findViewById(R.id.slci_dot_lin);
			ccHolder.slci_bh_text = (TextView) convertView
					.findViewById(R.id.slci_bh_text);
			ccHolder.slci_jx_text = (TextView) convertView
					.findViewById(R.id.slci_jx_text);
			ccHolder.slci_cx_text = (TextView) convertView
					.findViewById(R.id.slci_cx_text);
			ccHolder.slci_xs_text = (TextView) convertView
					.findViewById(R.id.slci_xs_text);
			ccHolder.slci_lid_lin = (LinearLayout) convertView
					.findViewById(R.id.slci_lid_lin);
			convertView.setTag(ccHolder);
		} else {
			ccHolder = (ChildHolder) convertView.getTag();
		}
		ccHolder.slci_name_text.setTypeface(Mapplication.typef);
		ccHolder.slci_remark_text.setTypeface(Mapplication.typef);
		ccHolder.slci_add_cart_btn.setTypeface(Mapplication.typef);
		ccHolder.slci_bh_text.setTypeface(Mapplication.typef);
		// The dot view is switched to a software layer on every bind, including recycled rows.
		ccHolder.slci_dot_lin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		GoodsBean goodsBean = (GoodsBean) getItem(section, position);
        
		// The 0/1 flag is overwritten in place with a visibility constant: 1 shows the
		// slci_jx_text tag, and any other value hides it.
		int isjingxuan = goodsBean.getIsjingxuan();
		isjingxuan = isjingxuan == 1 ? View.VISIBLE : View.GONE;
		ccHolder.slci_jx_text.setVisibility(isjingxuan);
		
		String onsaleStr = goodsBean.getOnsale();
		int onSale = 0;
		// Onsale arrives as a string, so it is compared with "1" behind a null guard; null or any
		// other value hides the slci_cx_text tag.
		if(onsaleStr!=null&&onsaleStr.equals("1")){
			onSale = View.VISIBLE;
		}else{
			onSale = View.GONE;
		}
		ccHolder.slci_cx_text.setVisibility(onSale);
		
		int isfornew = goodsBean.getIsfornew();
		isfornew = isfornew == 1 ? View.VISIBLE : View.GONE;
		ccHolder.slci_xs_text.setVisibility(isfornew);
		
		// Null entries and entries containing the text null are collected first and removed
		// afterwards from the list the bean returns, because removing inside the for-each loop
		// would throw ConcurrentModificationException. Example: ["sale", null, "null"] becomes
		// ["sale"].
		List<String> labelids = goodsBean.getLabelids();
		List<String> nLab = new ArrayList<String>();
		if(labelids!=null){
			for(String string : labelids){
				if(string==null||string.contains("null")){
					nLab.add(string);
				}
			}
			labelids.removeAll(nLab);
		}
		// Old label views are removed before new ones are added, since a recycled row still holds
		// the previous item's labels. A null or empty list hides the strip.
		if(labelids!=null&&labelids.size()>0){
			ccHolder.slci_lid_lin.setVisibility(View.VISIBLE);
			ccHolder.slci_lid_lin.removeAllViews();
			TextView textView ;
			for(String string :labelids){
				// Empty strings pass the earlier filter and are skipped here. A list of only empty
				// strings leaves the strip visible but with no children.
				if(string!=null&&!string.isEmpty()&&(!string.contains("null"))){
					textView = new TextView(context);
					textView.setText(string);
					textView.setTextSize(10);
					textView.setTextColor(context.getResources().getColor(R.color.light_red));
					textView.setBackgroundResource(R.drawable.red_line_range);
					ccHolder.slci_lid_lin.addView(textView);
				}
				
			}
		}else{
			ccHolder.slci_lid_lin.setVisibility(View.GONE);
		}
		//图片
		String pic_url = goodsBean.getPic_url();
		// A relative picture path is appended to a fixed host. A null, empty or null-text path
		// sets the placeholder, so a recycled row does not keep the previous item's picture.
		if (pic_url != null
				&& !pic_url.isEmpty()
				&& !pic_url.contains("null")) {
			imageLoader.displayImage("http://shop.example"+pic_url,ccHolder.slci_img,opBuilder.build());
        } else {
           ccHolder.slci_img.setImageResource(R.drawable.no_img);
        }
      
		

		// The defaults show the cart button and hide slci_bh_text. Isempty equal to "1" swaps the
		// two, and null or any other value keeps the defaults.
		int bhV = View.GONE;
		int dgV = View.VISIBLE;
		String isE = goodsBean.getIsempty();
		if (isE != null && isE.equals("1")) {
			bhV = View.VISIBLE;
			dgV = View.GONE;
		}
		ccHolder.slci_bh_text.setVisibility(bhV);
		ccHolder.slci_add_cart_btn.setVisibility(dgV);
		ccHolder.slci_name_text.setText(goodsBean.getName());
		ccHolder.slci_remark_text.setText(goodsBean.getRemark());
		float rPrice = goodsBean.getPrice();
		float dPrice = goodsBean.getDiscount_price();

		// The struck-through original price appears only when the list price is nonzero and
		// differs from the discount price. Example: price 20.0 with discount 15.0 shows ￥20.0
		// struck through, while price 0.0 hides that view.
		if (rPrice == 0.0 || dPrice == rPrice) {
			ccHolder.slci_yprice_text.setVisibility(View.GONE);
		} else {
			ccHolder.slci_yprice_text.setVisibility(View.VISIBLE);
			ccHolder.slci_yprice_text.setText("￥" + rPrice+"");
			// setFlags replaces every paint flag at once, so anti-aliasing is passed in together
			// with strike-through.
			ccHolder.slci_yprice_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		// A zero discount price falls back to the list price. Example: discount 0.0 with price
		// 20.0 shows ￥ 20.0.
		ccHolder.slci_price_text.setText("￥ "+(dPrice==0.0?rPrice:dPrice));
		
		
		
		// Fresh listeners on each bind capture the current bean and image view, not the ones a
		// recycled row last showed.
		ccHolder.slci_add_cart_btn.setOnClickListener(new BtnOnclick(goodsBean, ccHolder.slci_img));
		convertView.setOnClickListener(new ItemOnclick(goodsBean));
		return convertView;
	}
	
	/**
	 * Cart-button handler that holds the row's bean and image view as they were when the row was
	 * bound.
	 */
	class BtnOnclick implements View.OnClickListener{
		GoodsBean goodsBean;
		ImageView imageView;
		public BtnOnclick(GoodsBean goodsBean, ImageView imageView) {
			super();
			this.goodsBean = goodsBean;
			this.imageView = imageView;
		}
		@Override
		public void onClick(View v) {
			// A null Mapplication.userBean is treated as logged out. The login screen starts with
			// position and result_code extras, and nothing is added to the cart.
			if(Mapplication.userBean==null){
				ShowToast.showToast("请登录",context);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("result_code", 10003);
				context.startActivity(intent);
			}else{
				CartBean cartBean = new CartBean();
				cartBean.setGoods_id(goodsBean.getId());
				cartBean.setNum(1);
				cartBean.setCreate_user_id(goodsBean.getCreate_user_id());
				// An item that CommonFun.checkLsCarts already reports as present only triggers a
				// toast, so this path never raises a quantity beyond the 1 set above.
				if(CommonFun.checkLsCarts(cartBean)){
					ShowToast.showToast("该商品已经添加到购物车", context);
				}else{
					CommonFun.addToLSCarts(cartBean);
					// The image's window coordinates and current drawable go into a map sent as
					// message 1, telling the handler where the row picture sits on screen and what
					// it shows.
					int[] start_location = new int[2];
					imageView.getLocationInWindow(start_location);
					Drawable drawable = imageView.getDrawable();
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("drawable", drawable);
					map.put("start_location", start_location);
					handler.obtainMessage(1, map).sendToTarget();
				}
			}
			
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		GroupHolder gHolder ;
		// Header rows are recycled through GroupHolder the same way as item rows, and only the
		// group's type name is bound.
		if(convertView==null){
			gHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.store_list_group_item, null);
			gHolder.slgi_text = (TextView) convertView.findViewById(R.id.slgi_text);
			convertView.setTag(gHolder);
		}else{
			gHolder = (GroupHolder) convertView.getTag();
		}
		GoodsGroupBean goodsGroupBean = goodsGroupBeans.get(section);
		gHolder.slgi_text.setText(goodsGroupBean.getType_name());
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and reused for each later bind of that view.
	 */
	class ChildHolder {
		ImageView slci_img;
		TextView slci_name_text;
		TextView slci_remark_text;
		TextView slci_price_text;
		TextView slci_yprice_text;
		Button slci_add_cart_btn;
		View slci_dot_lin;
		TextView slci_bh_text;
		TextView slci_jx_text;
		TextView slci_cx_text;
		TextView slci_xs_text;
		LinearLayout slci_lid_lin;
	}

	class GroupHolder {
		TextView slgi_text;
	}
	/**
	 * The bean is parcelled into a nested bundle stored under the extra key "bundle". The flag 1
	 * is put into that same bundle object after it has been attached to the intent.
	 */
	class ItemOnclick implements View.OnClickListener{
	 GoodsBean goodsBean;
	 public ItemOnclick(GoodsBean goodsBean) {
		super();
		this.goodsBean = goodsBean;
	 }
	
	 @Override
	 public void onClick(View v) {
	   Intent intent = new Intent(context,CrowdGoodsDetailsAcitivity.class);
	   Bundle bundle = new Bundle();
	   bundle.putParcelable("goodsBean", goodsBean);
	   intent.putExtra("bundle", bundle);
	   bundle.putInt("flag", 1);
	   context.startActivity(intent);
	  }
	 }
	}
