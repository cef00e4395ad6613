/*
 * Supplies list rows for MyPraiseListBean items, inflating item_msgpinlun once per new row and
 * caching its child views in a ViewHolder kept as the row's tag. getView shows or hides the play
 * icon by type id and the content picture by whether a picture URL exists, and hides the play
 * button and reply label on every row. It loads the avatar and the picture through xUtils with a
 * fixed host prefix. The "@" line shows the logged-in user's nick name from Mapplication.userBean,
 * not a value from the row.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyPraiseListBean;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.xutils.x;

public class MyPraiseAdapter extends BaseAdapter {

	Context context;
	/**
	 * Backing list read by every adapter method; it is kept by reference, so changes made to it
	 * show after notifyDataSetChanged.
	 */
	List<MyPraiseListBean> mlist;
	DisplayImageOptions options;

	public MyPraiseAdapter(Context context, List<MyPraiseListBean> list) {
		this.context = context;
		mlist = list;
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
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up only once; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_msgpinlun, null);
			holder.contentimg = (ImageView) convertView
					.findViewById(R.id.contentimg);
			holder.msg_nickimg = (ImageView) convertView
					.findViewById(R.id.msg_nickimg);
			holder.msg_playicon = (ImageView) convertView
					.findViewById(R.id.msg_playicon);
			holder.msg_nickname = (TextView) convertView
					.findViewById(R.id.msg_nickname);
			holder.msg_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			holder.msg_huifu = (TextView) convertView
					.findViewById(R.id.msg_huifu);
			holder.msg_pinluncontent = (TextView) convertView
					.findViewById(R.id.msg_pinluncontent);
			holder.msg_people = (TextView) convertView
					.findViewById(R.id.msg_people);
			holder.msg_content = (TextView) convertView
					.findViewById(R.id.msg_content);
			holder.msg_pinlunplay = (Button) convertView
					.findViewById(R.id.msg_pinlunplay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type id 1 hides the play icon and any other value shows it; both branches set visibility
		// because a recycled row keeps whatever state it was last given.
		if(mlist.get(position).getType_id() == 1){
			holder.msg_playicon.setVisibility(View.GONE);
		}else{
			holder.msg_playicon.setVisibility(View.VISIBLE);
		}
		// Both a null URL and an empty URL count as "no picture" and collapse the content image.
		if(mlist.get(position).getPicUrl() == null || mlist.get(position).getPicUrl().equals("")){
			holder.contentimg.setVisibility(View.GONE);
		}else{
			holder.contentimg.setVisibility(View.VISIBLE);
		}
		// The play button and, below, the reply label are hidden on every row, whatever the bean
		// holds.
		holder.msg_pinlunplay.setVisibility(View.GONE);
		x.image().bind(holder.msg_nickimg, "http://cdn.example" + mlist.get(position).getUserHeadUrl(), CommonFun.getoptions());
		x.image().bind(holder.contentimg, "http://cdn.example" + mlist.get(position).getPicUrl(), CommonFun.getoptions());
		holder.msg_nickname.setText(mlist.get(position).getNickname());
		// addtime is turned into a string before formatting, so a null addtime throws here.
		String time = DateUtil.timeStamp2Date(mlist.get(position).getAddtime().toString());
		holder.msg_time.setText(time);
		holder.msg_people.setText("@"+Mapplication.userBean.getNick_name());
		holder.msg_content.setText(mlist.get(position).getTitle());
		holder.msg_pinluncontent.setText(mlist.get(position).getContent());
		holder.msg_huifu.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView contentimg;
		ImageView msg_nickimg;
		ImageView msg_playicon;
		TextView msg_nickname;
		TextView msg_pinluncontent;
		TextView msg_people;
		TextView msg_content;
		Button msg_pinlunplay;
		TextView msg_time;
		TextView msg_huifu;
	}

}
