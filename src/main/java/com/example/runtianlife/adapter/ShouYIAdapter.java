/*
 * Fills a ListView with earnings log rows from a list of IntegLogBean, each row showing a time, an
 * amount and a source label. getView reuses rows through a Holder kept in the view tag and turns
 * the bean's type id into a fixed label.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.bean.IntegLogBean;
import com.example.sudu.R;

import java.util.List;

public class ShouYIAdapter extends BaseAdapter {
	Context context;
	List<IntegLogBean> mlist;
	/**
	 * Stores the list passed in, and getCount and getView read from it directly on every call.
	 */
	public ShouYIAdapter(Context context,List<IntegLogBean> mlist){
		this.context=context;
		this.mlist=mlist;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView=View.inflate(context, R.layout.item_shouyi, null);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.source=(TextView) convertView.findViewById(R.id.source);
			holder.shouyimoney=(TextView) convertView.findViewById(R.id.shouyimoney);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Time and amount are set straight from the bean, with no formatting applied here.
		holder.time.setText(mlist.get(position).getPublishTime());
		holder.shouyimoney.setText(mlist.get(position).getEarningsNum());
		 String type=mlist.get(position).getTypeId();
		 // Switching on a String needs a non-null type id. Codes "0" to "10" each map to one
		 // label, and any other code clears the label, which stops a recycled row from keeping the
		 // previous row's text.
		 switch (type) {
		case "0":
			holder.source.setText("提现奖励");
			break;
		case "1":
			holder.source.setText("观看广告奖励");
			break;
		case "2":
			holder.source.setText("播放视频奖励");
			break;
		case "3":
			holder.source.setText("点赞次数奖励");
			break;
		case "4":
			holder.source.setText("上传配音审核通过");
			break;
		case "5":
			holder.source.setText("上传素材审核通过");
			break;
		case "6":
			holder.source.setText("好友注册奖励");
			break;
		case "7":
			holder.source.setText("好友分成奖励");
			break;
		case "8":
			holder.source.setText("分享视频奖励");
			break;
			
		case "9":
			holder.source.setText("分享帖子奖励");
			break;
			
		case "10":
			holder.source.setText("帖子浏览达标奖励");
			break;

		default:
			holder.source.setText("");
			break;
		}
		return convertView;
	}
	class Holder{
		TextView time,source,shouyimoney;
	}

}
