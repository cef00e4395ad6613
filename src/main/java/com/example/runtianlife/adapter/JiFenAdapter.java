/*
 * Lists IntegIationListBean records, showing each one's title, a relative time, an amount and a
 * type label picked from the type array by typeid. Types 0, 6 and 7 get a fixed drawable. All
 * other types load the record's video picture from the media host through xUtils. Rows are
 * recycled through a Holder kept in the view tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.IntegIationListBean;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JiFenAdapter extends BaseAdapter{
	List<IntegIationListBean> mlist;
	Context context;
	ImageOptions options;
	// label shown for each typeid (index = typeid)
	String[] type={"[提现]","[观看]","[分享]","[分享]","[主播]","[主播]","[注册]","[享利]","[分享]","[分享]","[分享]"};
	public JiFenAdapter(List<IntegIationListBean> mlist,Context context) {
		this.mlist=mlist;
		this.context=context;
		options=CommonFun.getoptions();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the bean, so callers cannot get the record from
		// here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_zhuang, null);
			holder.jifen_content=(TextView) convertView.findViewById(R.id.jifen_content);
			holder.jifen_type=(TextView) convertView.findViewById(R.id.jifen_type);
			holder.jifen_time=(TextView) convertView.findViewById(R.id.jifen_time);
			holder.jifen_money=(TextView) convertView.findViewById(R.id.jifen_money);
			holder.jifen_videoimg=(ImageView) convertView.findViewById(R.id.jifen_videoimg);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.jifen_content.setText(mlist.get(position).getVedioTitle());
		// getCreateTime() must not be null. DateUtil.twoDateDistance turns its text into the
		// distance string that is shown.
		String times=DateUtil.twoDateDistance(mlist.get(position).getCreateTime().toString());
		holder.jifen_time.setText(times);
		holder.jifen_money.setText(mlist.get(position).getVarMoney());
		// Ids outside 0–10 fall to default and clear jifen_type.
		int typeid=mlist.get(position).getTypeId();
		// Cases 0 to 10 each show type[typeid]. For example, typeid 6 shows type[6] and the zhuce
		// drawable.
		switch (typeid) {
		case 0:
			holder.jifen_type.setText(type[typeid]);
			holder.jifen_videoimg.setImageResource(R.drawable.tixian);
			break;
		case 1:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 2:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 3:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 4:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 5:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 6:
			holder.jifen_type.setText(type[typeid]);
			holder.jifen_videoimg.setImageResource(R.drawable.zhuce);
			break;
		case 7:
			holder.jifen_type.setText(type[typeid]);
			holder.jifen_videoimg.setImageResource(R.drawable.fencheng);
			break;
		case 8:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 9:
			holder.jifen_type.setText(type[typeid]);
			break;
		case 10:
			holder.jifen_type.setText(type[typeid]);
			break;

		default:
			holder.jifen_type.setText("");
			break;
		}
		// Types 0, 6 and 7 keep the drawable set above. Every other type binds the video picture,
		// which replaces any icon left over from a recycled row.
		if (typeid!=6&&typeid!=7&&typeid!=0) {
			x.image().bind(holder.jifen_videoimg,"http://media.example"+mlist.get(position).getVedioPicUrl(), options);
		}
		return convertView;
	}

	class Holder {
		TextView jifen_content,jifen_time,jifen_money,jifen_type;
		ImageView jifen_videoimg;
	}
}
