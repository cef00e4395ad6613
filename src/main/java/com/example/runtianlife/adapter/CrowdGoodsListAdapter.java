/*
 * Binds group-buy goods to recycled list rows and opens a detail screen when a row is tapped.
 * getView reuses a Holder from the row tag, applies the shared Mapplication typeface and sizes the
 * picture area to a third of Mapplication.screen[1]. It then loads the picture through the
 * ImageLoader singleton and fills in the name, price, target, remaining days and sold counts. Each
 * bind attaches a BtnOnclick holding that row's bean, which packs the bean into a Bundle for
 * CrowdGoodsDetailsAcitivity.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CrowdGoodsListAdapter extends BaseAdapter {

	private List<CrowdGoodsBean> goodsBeans;
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;
	private int height;
	DisplayImageOptions.Builder builder;
	
	public CrowdGoodsListAdapter(List<CrowdGoodsBean> goodsBeans,Context context,Handler handler){
		this.goodsBeans=goodsBeans;
		this.context=context;
		this.handler=handler;
		this.inflater=LayoutInflater.from(context);
		// Integer division: a value of 1920 gives 640 pixels for each row's picture area.
		this.height=Mapplication.screen[1]/3;
		// The builder is kept and built again for every image load.
		builder=CommonFun.getChatDisplayImageOptionsBuilder();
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
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.crowd_goods_item, null);
			holder.cgi_img_rela=(RelativeLayout) convertView.findViewById(R.id.cgi_img_rela);
			holder.cgi_img=(ImageView) convertView.findViewById(R.id.cgi_img);
			holder.cgi_crowd_name_text=(TextView) convertView.findViewById(R.id.cgi_crowd_name_text);
			holder.cgi_crowd_price_text=(TextView) convertView.findViewById(R.id.cgi_crowd_price_text);
			holder.cgi_crowd_num_text=(TextView) convertView.findViewById(R.id.cgi_crowd_num_text);
			holder.cgi_crowd_time_text=(TextView) convertView.findViewById(R.id.cgi_crowd_time_text);
			holder.cgi_crowd_salenum_text=(TextView) convertView.findViewById(R.id.cgi_crowd_salenum_text);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// Fonts are set on every bind, so recycled rows also get them.
		holder.cgi_crowd_name_text.setTypeface(Mapplication.typef);
		holder.cgi_crowd_num_text.setTypeface(Mapplication.typef);
		holder.cgi_crowd_price_text.setTypeface(Mapplication.typef);
		holder.cgi_crowd_salenum_text.setTypeface(Mapplication.typef);
		holder.cgi_crowd_time_text.setTypeface(Mapplication.typef);
		
		CrowdGoodsBean goodsBean=(CrowdGoodsBean) getItem(position);
		// The image container is given full width and the precomputed height on every bind.
		holder.cgi_img_rela.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height));
		/********pic********/
		String pic_url=goodsBean.getPic_url();
		// A null or empty URL, or one containing "null", shows the placeholder; otherwise the path
		// is appended to the image host.
		if(pic_url==null||pic_url.isEmpty()||pic_url.contains("null")){
			holder.cgi_img.setImageResource(R.drawable.no_img);
		}else{
			ImageLoader.getInstance().displayImage("http://img-host.example"+pic_url, holder.cgi_img, builder.build());
		}
		/*********name*********/
		holder.cgi_crowd_name_text.setText(goodsBean.getGoods_name());
		/*********price**********/
		holder.cgi_crowd_price_text.setText("￥"+goodsBean.getDiscount_price()+"元/份");
		/**********num************/
		int num=goodsBean.getTarget_num();
		// When the target is 0 or less the text is cleared.
		if(num>0)
		holder.cgi_crowd_num_text.setText("目标份数:"+num+"份");
		else
		holder.cgi_crowd_num_text.setText("");
		/**********time**********/
		holder.cgi_crowd_time_text.setText("剩余时间:"+goodsBean.getGroupon_time()+"天");
		/*****salenum*********/
		holder.cgi_crowd_salenum_text.setText("已认购:"+goodsBean.getSalenumber()+"份");
		// A new listener on each bind captures the current bean, so a recycled row opens the goods
		// it now shows.
		convertView.setOnClickListener(new BtnOnclick(goodsBean));
		return convertView;
	}
	

	class BtnOnclick implements View.OnClickListener{
   
		CrowdGoodsBean goodsBean ;
		public BtnOnclick(CrowdGoodsBean goodsBean) {
			this.goodsBean=goodsBean;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,CrowdGoodsDetailsAcitivity.class);
			Bundle bundle=new Bundle();
			// The bean goes into a Bundle under "goodsBean", and that Bundle is attached to the
			// intent under "bundle", so the detail screen must read it in two steps.
			bundle.putParcelable("goodsBean", goodsBean);
			intent.putExtra("bundle", bundle);
			bundle.putInt("flag", 1);
			context.startActivity(intent);
		}
		
	};
	
	/**
	 * Caches the row's views in its tag, so findViewById runs only when a row is first inflated.
	 */
	class Holder{
		RelativeLayout cgi_img_rela;
		ImageView cgi_img;
		TextView cgi_crowd_name_text,cgi_crowd_price_text,cgi_crowd_num_text,
		cgi_crowd_time_text,cgi_crowd_salenum_text;
	}

}
