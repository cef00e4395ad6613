/*
 * Lists the user's certifications from item_myassets rows, one per bean. getView picks company or
 * personal from the type, turns the known status codes into labels, and shows the name, ID number
 * and phone. The company line is shown only for company entries. Rows are recycled through a
 * tagged Holder, so every field is set again on each bind.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.bean.MyAssetsBean;
import com.example.sudu.R;

import java.util.List;

/**
 * "我的认证": one row per certification the user has filed, company or personal, with its state.
 */
public class MyAssetsAdapter extends BaseAdapter {
	List<MyAssetsBean> mlist;
	Context context;

	public MyAssetsAdapter(List<MyAssetsBean> mlist, Context context) {
		this.mlist = mlist;
		this.context = context;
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
			convertView = View.inflate(context, R.layout.item_myassets, null);
			holder.type = (TextView) convertView.findViewById(R.id.txt_type);
			holder.status = (TextView) convertView.findViewById(R.id.txt_status);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.company = (TextView) convertView.findViewById(R.id.txt_company);
			holder.civics = (TextView) convertView.findViewById(R.id.txt_civics);
			holder.phone = (TextView) convertView.findViewById(R.id.txt_phone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyAssetsBean bean = mlist.get(position);
		// Only the exact string "company" counts as a company; any other value, including null, is
		// shown as personal. The equals call on the literal makes a null type safe.
		boolean company = "company".equals(bean.getType());
		holder.type.setText(company ? "企业认证" : "个人认证");
		String status = bean.getStatus();
		// "1" shows 已认证 and "0" shows 审核中; any other code, for example "2", is shown as it
		// arrives.
		if ("1".equals(status)) {
			holder.status.setText("已认证");
		} else if ("0".equals(status)) {
			holder.status.setText("审核中");
		} else {
			holder.status.setText(status);
		}
		holder.name.setText("姓名：" + bean.getName());
		// Only a company certification has a company name.
		holder.company.setVisibility(company ? View.VISIBLE : View.GONE);
		// The text is set even when the line is hidden; GONE keeps it from being drawn.
		holder.company.setText("公司：" + bean.getCompanyName());
		holder.civics.setText("身份证号：" + bean.getCivicsNum());
		holder.phone.setText("电话：" + bean.getPhoneNum());
		return convertView;
	}

	class Holder {
		TextView type, status, name, company, civics, phone;
	}
}
