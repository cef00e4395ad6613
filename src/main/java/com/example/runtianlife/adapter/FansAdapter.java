/*
 * Lists users with a nickname, an avatar and a follow button whose image reflects getIs_attent();
 * the avatar is loaded through xUtils from the shop host plus the bean's path. A tap on the button
 * starts addAttentionThread when the user is not yet followed (0) or cancelAttentionThread
 * otherwise, and both are given the adapter's handler. That handler shows the result as a toast
 * and, on success, asks getUpdateData to reload the list.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.runtianlife.common.thread.addAttentionThread;
import com.example.runtianlife.common.thread.cancelAttentionThread;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FansAdapter extends BaseAdapter {
	Context context;
	List<GuanzhuBean> mlst;
	/**
	 * Shared across rows and reassigned on every getView call, so it only refers to the views of
	 * the row bound last.
	 */
	Holder holder = null;
	/**
	 * Set only when a follow request starts, so the message 249 branch can switch this button to
	 * the cancel image.
	 */
	ImageView clickedGuanzhu = null;

	ImageOptions options;
	public getUpdateData mUpdateData;

	public FansAdapter(List<GuanzhuBean> mlst, getUpdateData mUpdateData,
			Context context) {
		this.context = context;
		this.mlst = mlst;

		options = CommonFun.getoptions();
		this.mUpdateData = mUpdateData;
	}

	@Override
	public int getCount() {
		return mlst.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the bean; data is read from mlst directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_guanzhu, null);
			holder.userNickName = (TextView) convertView
					.findViewById(R.id.guanzhu_nickname);
			holder.userHeadUrl = (ImageView) convertView
					.findViewById(R.id.guanzhu_headimg);
			holder.guanzhu = (ImageView) convertView
					.findViewById(R.id.guanzhu);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();

		}
		
		// 0 means not yet followed and shows the add image; any other value shows the cancel
		// image. This is set on every bind because recycled rows keep the previous row's image.
		if(mlst.get(position).getIs_attent()==0){
			holder.guanzhu.setBackgroundResource(R.drawable.addguan);
		}else{
			holder.guanzhu.setBackgroundResource(R.drawable.quxiaoguan);
		}
		
		holder.guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(mlst.get(position).getIs_attent()==0){
					clickedGuanzhu = (ImageView) v;
					// Following sends the user id, while cancelling sends the attention record id
					// from getAttentId().
					new Thread(new addAttentionThread(context, handler, mlst
							.get(position).getUserId())).start();
					return;
				}else{
					new Thread(new cancelAttentionThread(context, handler,mlst
							.get(position).getAttentId())).start();
				}

			}
		});
		holder.userNickName.setText(mlst.get(position).getUserNickName());
		x.image().bind(holder.userHeadUrl,
				"http://shop.example" + mlst.get(position).getUserHeadUrl(),
				options);
		return convertView;
	}

	class Holder {
		TextView userNickName;
		ImageView userHeadUrl;
		ImageView guanzhu;
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// A map without an "areas" entry counts as failure ("操作失败", operation failed);
			// otherwise success is shown, the remembered button changes image and the list
			// reloads.
			if (msg.what == 249) {

				Map<String,Object> map = (Map<String,Object>)msg.obj;
				
				
				if (map.get("areas")==null) {
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					clickedGuanzhu.setBackgroundResource(R.drawable.quxiaoguan);
					mUpdateData.refreshData();
										
					
				}

			}
			// Here the map's "code" decides: "0" shows success and reloads, and any other code
			// shows the failure toast.
			if(msg.what == 250){
				Map<String,Object> map = (Map<String,Object>)msg.obj;
				String code = map.get("code").toString();
				if(code=="0" || code.equals("0")){
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					
					mUpdateData.refreshData();
				}else{
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}

		};
	};

}
