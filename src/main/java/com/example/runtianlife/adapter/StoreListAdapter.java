/*
 * Shows a flat list of stores, binding each row's logo, name, contact, phone, minimum amount and
 * average time from a StoreBean. Rows are recycled through Holder. A row tap does no navigation
 * itself; it posts message 3 carrying the tapped StoreBean to the Handler passed in, and that
 * handler's owner decides the response.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreListAdapter extends BaseAdapter{
	private List<StoreBean> storeBeans;
	private Context context;
	private LayoutInflater inflater;
	private Handler mHandler;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder builder;
	public StoreListAdapter(List<StoreBean> storeBeans, Context context,
			Handler mHandler) {
		super();
		this.storeBeans = storeBeans;
		this.context = context;
		this.mHandler = mHandler;
		inflater = LayoutInflater.from(context);
		// The global ImageLoader singleton is used, so it must be initialised before the first row
		// binds.
		imageLoader = ImageLoader.getInstance();
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
	}
	
	@Override
	public int getCount() {
		return storeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return storeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.store_item, null);
			holder.si_img = (ImageView) convertView.findViewById(R.id.si_img);
			holder.si_store_name_text = (TextView) convertView.findViewById(R.id.si_store_name_text);
			holder.si_linkman_text = (TextView) convertView.findViewById(R.id.si_linkman_text);
			holder.si_phone_text = (TextView) convertView.findViewById(R.id.si_phone_text);
			holder.si_limitmoney_text = (TextView) convertView.findViewById(R.id.si_limitmoney_text);
			holder.si_averagetime_text = (TextView) convertView.findViewById(R.id.si_averagetime_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		StoreBean storeBean = (StoreBean) getItem(position);
		String pic_url = storeBean.getShoplogo();
		// A null, empty or null-text logo path shows the placeholder, so a recycled row does not
		// keep another store's logo.
		if (pic_url != null
				 && !pic_url.isEmpty()
				 && !pic_url.contains("null")) {
		imageLoader.displayImage("http://shop.example"+pic_url,holder.si_img,builder.build());
		} else {
		holder.si_img.setImageResource(R.drawable.no_img);
		}
		
		
		holder.si_store_name_text.setText(storeBean.getName());
		holder.si_linkman_text.setText(storeBean.getLinkman());
		holder.si_phone_text.setText(storeBean.getSmobile());
		// The minimum amount gets a currency prefix and the average time a minutes suffix, both
		// appended as plain text.
		holder.si_limitmoney_text.setText("￥ "+storeBean.getLimitmoney());
		holder.si_averagetime_text.setText(storeBean.getAveragetime()+" 分钟");
		
		
		// A new listener per bind ties the recycled row to the store now shown in it.
		convertView.setOnClickListener(new ItemOnclick(storeBean));
		return convertView;
	}

	
	class Holder{
		ImageView si_img;
		TextView si_store_name_text;
		TextView si_linkman_text;
		TextView si_phone_text;
		TextView si_limitmoney_text;
		TextView si_averagetime_text;
	}
	class ItemOnclick implements View.OnClickListener{
		StoreBean storeBean;
		public ItemOnclick(StoreBean storeBean) {
			super();
			this.storeBean = storeBean;
		}

		@Override
		public void onClick(View v) {
			// Message 3 carries the StoreBean itself as obj, so the receiver gets the same
			// instance held in the adapter's list.
			mHandler.obtainMessage(3, storeBean).sendToTarget();
		}
		
	}
}
