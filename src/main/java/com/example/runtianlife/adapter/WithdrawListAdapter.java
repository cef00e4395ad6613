/*
 * Binds a list of WithdrawBean records to rows built from withdrawal_history_item. getView
 * inflates a row once and keeps its views in a Holder stored as the row's tag. On every call it
 * sets the typeface and fills the texts from the bean at that position. The status field decides
 * between a finished row, which shows the completion time, and a pending row. Each row also gets
 * an ItemOnclick listener that carries its bean.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WithdrawListAdapter extends BaseAdapter{

	/**
	 * Rows are read from this list directly, so it must not be changed without the adapter being
	 * notified.
	 */
	private List<WithdrawBean> wbeans;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	DisplayImageOptions.Builder opBuilder;

	public WithdrawListAdapter(List<WithdrawBean> orderBeans, Context context){
		this.wbeans = orderBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Holds the row's child views so a recycled row skips the findViewById calls.
	 */
	class Holder{
		TextView whi_time1_text;
		TextView whi_name_text;
		ImageView whi_clock_img;
		TextView whi_phone_text;
		TextView whi_weixin_text;
		TextView whi_money_text;
		TextView whi_time2_text;
		TextView whi_state_text;
	}

	@Override
	public int getCount() {
		return wbeans.size();
	}

	@Override
	public Object getItem(int position) {
		return wbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when the list offers no recycled view; otherwise the Holder
		// comes back from the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.withdrawal_history_item, null);
			holder.whi_time1_text = (TextView) convertView.findViewById(R.id.whi_time1_text);
			holder.whi_name_text = (TextView) convertView.findViewById(R.id.whi_name_text);
			holder.whi_clock_img = (ImageView) convertView.findViewById(R.id.whi_clock_img);
			holder.whi_phone_text = (TextView) convertView.findViewById(R.id.whi_phone_text);
			holder.whi_weixin_text = (TextView) convertView.findViewById(R.id.whi_weixin_text);
			holder.whi_money_text = (TextView) convertView.findViewById(R.id.whi_money_text);
			holder.whi_time2_text = (TextView) convertView.findViewById(R.id.whi_time2_text);
			holder.whi_state_text = (TextView) convertView.findViewById(R.id.whi_state_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The typeface is set on every bind, not just at inflation, so recycled and new rows look
		// the same.
		holder.whi_time1_text.setTypeface(Mapplication.typef);
		holder.whi_name_text.setTypeface(Mapplication.typef);
		holder.whi_phone_text.setTypeface(Mapplication.typef);
		holder.whi_weixin_text.setTypeface(Mapplication.typef);
		holder.whi_money_text.setTypeface(Mapplication.typef);
		holder.whi_time2_text.setTypeface(Mapplication.typef);
		holder.whi_state_text.setTypeface(Mapplication.typef);
		WithdrawBean withdrawBean = (WithdrawBean) this.getItem(position);
		holder.whi_time1_text.setText(withdrawBean.getApplicatetime());
		holder.whi_name_text.setText(withdrawBean.getTakeusername());
		holder.whi_phone_text.setText(withdrawBean.getTaketelephone());
		holder.whi_weixin_text.setText(withdrawBean.getAlipayaccount());
		// Appending "" makes the money value a String, so the CharSequence form of setText is used
		// whatever numeric type the getter returns.
		holder.whi_money_text.setText(withdrawBean.getTakesmoney() + "");
		// Status "1" marks a completed withdrawal. Any other value is shown as in progress. A null
		// status throws NullPointerException here.
		if(withdrawBean.getApplicatestatus().equals("1")){
			holder.whi_clock_img.setVisibility(View.VISIBLE);
			holder.whi_time2_text.setVisibility(View.VISIBLE);
			holder.whi_time2_text.setText(withdrawBean.getCompletetime());
			holder.whi_state_text.setText("已成功");
		}else {
			// Hiding these views is needed because a recycled row may have shown them for a
			// completed record.
			holder.whi_clock_img.setVisibility(View.GONE);
			holder.whi_time2_text.setVisibility(View.GONE);
			holder.whi_state_text.setText("处理中");
		}
		// A new listener is made on each bind, so a recycled row never keeps the bean of the
		// record it showed before.
		convertView.setOnClickListener(new ItemOnclick(withdrawBean));
		return convertView;
	}

	class ItemOnclick implements View.OnClickListener{
		WithdrawBean withdrawBean;
		public ItemOnclick(WithdrawBean bean){
			this.withdrawBean = bean;
		}
		@Override
		public void onClick(View arg0) {
		}
	}

}
