package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of local-service posts (activities and services): logo, title, company, category, phone
 * and a certified mark. Also the list of "我的发布": a row whose bean is in delete mode
 * (isIsdelete) shows a check box bound to the bean's isselect, which the screen reads when it
 * deletes the checked posts. Row taps are left to the list's own item listener.
 */
public class ActivityListAdapter extends BaseAdapter {
	List<ActivityListBean> mlist;
	Context context;
	DisplayImageOptions options;

	public ActivityListAdapter(List<ActivityListBean> mlist, Context context) {
		this.mlist = mlist;
		this.context = context;
		options = CommonFun.getChatDisplayImageOptionsBuilder().build();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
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
			convertView = View.inflate(context, R.layout.item_myfabu, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.isselected);
			holder.logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.company = (TextView) convertView.findViewById(R.id.txt_company);
			holder.category = (TextView) convertView.findViewById(R.id.txt_category);
			holder.phone = (TextView) convertView.findViewById(R.id.txt_phone);
			holder.attest = (TextView) convertView.findViewById(R.id.txt_attest);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ActivityListBean bean = mlist.get(position);
		String logo = bean.getLogoImg();
		if (logo != null && logo.length() > 0 && !logo.contains("null")) {
			ImageLoader.getInstance().displayImage("http://files.example" + logo, holder.logo, options);
		} else {
			holder.logo.setImageResource(R.drawable.no_img);
		}
		holder.title.setText(bean.getActivityTitile());
		holder.company.setText(bean.getCompanyName());
		holder.category.setText(bean.getCategoryName());
		holder.phone.setText(bean.getPhoneNum());
		// isAttest 1 = certified company.
		holder.attest.setVisibility(bean.getIsAttest() == 1 ? View.VISIBLE : View.GONE);

		// The listener is cleared before setChecked so a recycled row does not write into the
		// bean it showed before.
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setVisibility(bean.isIsdelete() ? View.VISIBLE : View.GONE);
		holder.check.setChecked(bean.isIsselect());
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.setIsselect(isChecked);
			}
		});
		return convertView;
	}

	class Holder {
		CheckBox check;
		ImageView logo;
		TextView title, company, category, phone, attest;
	}
}
