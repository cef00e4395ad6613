/*
 * Shows service categories, each row holding a title in the app typeface and an icon. The icon is
 * picked by matching the category name against a fixed set of names in a string switch. Rows reuse
 * a Holder stored in the view tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.sudu.R;

import java.util.List;

public class BnediServiceAdapter extends BaseAdapter {
	/**
	 * Backing list; getCount reads its size, so it must not be null.
	 */
	List<BnediServiceBean.InfoBean> mlist;
	Context context;

	public BnediServiceAdapter(List<BnediServiceBean.InfoBean> mlist,Context context) {
		this.mlist = mlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself rather than the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder and view are created only when no recycled view is given; otherwise the tag set
		// at inflate time is reused.
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_fuwu, null);
			holder.video_title = (TextView) convertView.findViewById(R.id.tv_item);
			holder.video_img = (ImageView) convertView.findViewById(R.id.iv_item);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// The name is read once and used both to choose the icon and as the row text.
		String title = mlist.get(position).getPname();
		// A null category name makes this switch throw a NullPointerException. A name not listed
		// clears the image, so a recycled row does not keep the icon of the item it showed
		// before.
		switch (title) {
			case "餐饮美食":
				holder.video_img.setImageResource(R.drawable.canyinmeishi);
				break;
			case "优惠活动":
				holder.video_img.setImageResource(R.drawable.youhuihuodong);
				break;
			case "旅游酒店":
				holder.video_img.setImageResource(R.drawable.lvyoujiudian);
				break;
			case "生活服务":
				holder.video_img.setImageResource(R.drawable.shenghuofuwu);
				break;
			case "丽人":
				holder.video_img.setImageResource(R.drawable.liren);
				break;
			case "招聘":
				holder.video_img.setImageResource(R.drawable.zhaopin);
				break;
			case "汽车":
				holder.video_img.setImageResource(R.drawable.qiche);
				break;
			case "房产":
				holder.video_img.setImageResource(R.drawable.fuwufangchang);
				break;
			case "休闲娱乐":
				holder.video_img.setImageResource(R.drawable.xiuxianyule);
				break;
			case "教育培训":
				holder.video_img.setImageResource(R.drawable.jiaoyupeixun);
				break;
			case "婚庆摄影":
				holder.video_img.setImageResource(R.drawable.hunqinsheying);
				break;
			case "家政服务":
				holder.video_img.setImageResource(R.drawable.jiazhengfuwu);
				break;
			default:
				holder.video_img.setImageDrawable(null);
				break;
		}
		holder.video_title.setTypeface(Mapplication.typef);
		holder.video_title.setText(title);
		// Logs each bound category name at error level; a null name would already have thrown at
		// the switch.
		Log.e("type",mlist.get(position).getPname());
		return convertView;
	}

	class Holder {
		TextView video_title;
		ImageView video_img;

	}
}
