/*
 * Binds crowdfunding items to recycled list rows and opens the publish screen for an item when it
 * is tapped. getView reuses a Holder kept in the row tag and sets the shared typeface. It shows
 * the item's first picture through the ImageLoader singleton and fills in the name, target, bought
 * amount, remaining days and price. Each bind sets an ItemOnclick holding the current item, which
 * passes it as the "productBean" extra to CrowdfundDemoPublishActivity.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.business.CrowdfundDemoPublishActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.Crowdfund;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CrowdfundListAdapter extends BaseAdapter {

	private List<Crowdfund> productBeans;
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder builder;
	
	public CrowdfundListAdapter(List<Crowdfund> productBeans, Handler handler, Context context) {
		this.productBeans = productBeans;
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The ImageLoader singleton must be configured before its first display call.
		imageLoader = ImageLoader.getInstance();
		
		builder=CommonFun.getChatDisplayImageOptionsBuilder();
	}

	@Override
	public int getCount() {
		return productBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get(position);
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
			convertView = inflater.inflate(R.layout.my_crowdfund_item, null);
			/******* 控件 ********/
			holder.mci_hot_img = (ImageView) convertView.findViewById(R.id.mci_hot_img);
			holder.mci_name_text = (TextView) convertView.findViewById(R.id.mci_name_text);
			holder.mci_num_text = (TextView) convertView.findViewById(R.id.mci_num_text);
			holder.mci_price_text = (TextView) convertView.findViewById(R.id.mci_price_text);
			holder.mci_sold_text = (TextView) convertView.findViewById(R.id.mci_sold_text);
			holder.mci_time_text = (TextView) convertView.findViewById(R.id.mci_time_text);
			holder.mci_shelves_text = (TextView) convertView.findViewById(R.id.mci_shelves_text);
			holder.mci_num_tip_text = (TextView) convertView.findViewById(R.id.mci_num_tip_text);
			holder.mci_time_tip_text = (TextView) convertView.findViewById(R.id.mci_time_tip_text);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.mci_name_text.setTypeface(Mapplication.typef);
		holder.mci_num_text.setTypeface(Mapplication.typef);
		holder.mci_num_tip_text.setTypeface(Mapplication.typef);
		holder.mci_time_text.setTypeface(Mapplication.typef);
		holder.mci_time_tip_text.setTypeface(Mapplication.typef);
		holder.mci_price_text.setTypeface(Mapplication.typef);
		holder.mci_sold_text.setTypeface(Mapplication.typef);
		
		Crowdfund productBean = (Crowdfund) getItem(position);
		/****** 图片 ********/
		if(productBean.getCrowdfundedPics().size()>0){
			String pic_url = productBean.getCrowdfundedPics().get(0);
			// A null or empty first URL shows the placeholder; otherwise the path is appended to
			// the image host.
			if(pic_url==null||pic_url.isEmpty())
				holder.mci_hot_img.setImageResource(R.drawable.no_img);
			else
				imageLoader.displayImage("http://img-host.example"+pic_url, holder.mci_hot_img, builder.build());
		}else{
			// With no pictures, any load still pending on this recycled ImageView is cancelled
			// first, so it cannot finish later and cover the placeholder.
			imageLoader.cancelDisplayTask(holder.mci_hot_img);
			holder.mci_hot_img.setImageResource(R.drawable.no_img);
		}
		/*******控件赋值******/
		holder.mci_name_text.setText(productBean.getCrowdfundedname());
		// Amounts are shown with their unit suffix; for example, a target of 100 reads "100份" and
		// a price of 9.9 reads "￥9.9元/份".
		holder.mci_num_text.setText(productBean.getTargetamount() + "份");
		holder.mci_sold_text.setText("已认购:"+ productBean.getBuyamount() + "份");
		holder.mci_time_text.setText(productBean.getRemainDays() + "天");
		holder.mci_price_text.setText("￥" +  productBean.getCrowdfundedprice() + "元/份");
		
		// The listener is reset on each bind, so a recycled row opens the item it now displays.
		convertView.setOnClickListener(new ItemOnclick(productBean));
		return convertView;
	}

	/**
	 * Caches the row's views in its tag, so later binds skip the lookups.
	 */
	class Holder {
		ImageView mci_hot_img;
		TextView mci_num_text, mci_sold_text, mci_time_text, mci_shelves_text, mci_price_text,
				mci_name_text, mci_num_tip_text, mci_time_tip_text;
	}
 
	class ItemOnclick implements View.OnClickListener {
		Crowdfund productBean;
		public ItemOnclick(Crowdfund productBean) {
			this.productBean = productBean;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CrowdfundDemoPublishActivity.class);
			intent.putExtra("productBean", productBean);
			context.startActivity(intent);
		}

	}

}
