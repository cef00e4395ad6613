/*
 * Lists the user's shared items (MyShareBean), each row showing a push-time header, cover, title,
 * reward text, type label and share and click counts. Tapping a row's share label builds a
 * ShareBean from that row, shows a loading dialog and starts pushShareThread, which reports back
 * through the handler. The handler opens ShareUtil with that ShareBean when the reply code is "0",
 * shows a toast otherwise, and then dismisses the dialog. choiceBean, shareBean and loadingDialog
 * are fields shared by getView, the click listeners and the handler, so a reply always uses the
 * values from the latest click.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.bean.MyShareBean;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.pushShareThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyShareAdapter extends BaseAdapter {
	ImageOptions options;
	/**
	 * Set true once any row's push time differs from the first row's; nothing in this class sets
	 * it back to false.
	 */
	boolean flag;
	LoadingDialog loadingDialog;
	MyShareBean choiceBean;
	ShareBean shareBean;
	Context context;
	List<MyShareBean> mlist;

	public MyShareAdapter(Context context, List<MyShareBean> mlist) {
		this.context = context;
		this.mlist = mlist;
		options = CommonFun.getoptions();
	}

	DisplayImageOptions imageOptions;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myshres, null);
			holder.shouvideoimg = (ImageView) convertView
					.findViewById(R.id.shouimg);
			holder.msg_playicon = (ImageView) convertView
					.findViewById(R.id.msg_playicon);
			holder.shouvideotitle = (TextView) convertView
					.findViewById(R.id.shoutitle);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.shopfan = (TextView) convertView.findViewById(R.id.shopfan);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.watchnum = (TextView) convertView
					.findViewById(R.id.watchnum);
			holder.shouyionum = (TextView) convertView
					.findViewById(R.id.shouyinum);
			holder.share = (TextView) convertView.findViewById(R.id.share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		choiceBean = mlist.get(position);
		// the row's own bean; choiceBean is overwritten by every later row
		final MyShareBean rowBean = choiceBean;
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Points the field back at the tapped row, so the ShareBean built below describes
				// that row.
				choiceBean = rowBean;
				loadingDialog = new LoadingDialog(context, R.style.dialog,
						"加载中...", false);
				loadingDialog.show();
				shareBean = new ShareBean();
				shareBean.setLink(choiceBean.getShareUrl());
				shareBean.setTitle(choiceBean.getVedioTitle());
				shareBean.setImgUrl("http://cdn.example"
						+ choiceBean.getVedioPicUrl());
				// Type id 1 and every other type get different fixed share descriptions.
				if (choiceBean.getTypeId() == 1) {
					shareBean.setDesc("速度---手机上的家乡频道,吃喝玩乐购...");
				} else {
					shareBean.setDesc("速度---手机上的家乡频道,地方特色方言搞笑来袭...");
				}
				int vodeoid = choiceBean.getVedioId();
				int typeid = choiceBean.getTypeId();
				// The loading dialog shown above stays up until the handler receives this thread's
				// reply.
				new Thread(new pushShareThread(context, handlers, typeid,
						vodeoid)).start();
			}
		});
		// Each row's title shows its push time and works as a date header.
		String time = choiceBean.getPushTime();
		holder.title.setText(time);
		// Compares every push time with the first row's; a single difference is enough to make
		// flag true.
		for (int i = 0; i < mlist.size(); i++) {
			if (!mlist.get(i).getPushTime().equals(mlist.get(0).getPushTime())) {
				flag = true;
			}
		}
		// With mixed push times, a header shows on row 0 and on each row whose time differs from
		// the row before it. For example, times A, A, B give headers on rows 0 and 2. With one
		// shared time, only row 0 shows a header.
		if (flag) {
			if (position > 0) {
				int uu = position - 1;
				Log.e("position", "==========" + position);
				if (!mlist.get(position).getPushTime().equals(mlist.get(uu).getPushTime())) {
					holder.title.setVisibility(View.VISIBLE);
				} else {
					holder.title.setVisibility(View.GONE);
				}
			} else if (position == 0) {
				Log.e("else position", "==========" + position);
				holder.title.setVisibility(View.VISIBLE);
			}
		}else {
			if(position == 0){
			holder.title.setVisibility(View.VISIBLE);	
			}else{
			holder.title.setVisibility(View.GONE);
			}
		}
		x.image().bind(holder.shouvideoimg,
				"http://cdn.example"+ choiceBean.getVedioPicUrl(), options);
		holder.shouvideotitle.setText(choiceBean.getVedioTitle());
		int labletype = choiceBean.getLabelType();
		// Label type 1 shows points per click; any other label type shows the bargain ratio as a
		// rebate.
		if (labletype == 1) {
			holder.shopfan.setText(choiceBean.getClickMoney() + "积分/点击");
		} else {
			holder.shopfan.setText(choiceBean.getBargainRatio() + "的返点");
		}
		int type = choiceBean.getTypeId();
		// Type id 1 is shown as a video with its play icon; any other value is shown as an article
		// with the icon hidden.
		if (type == 1) {
			holder.msg_playicon.setVisibility(View.VISIBLE);
			holder.type.setText("视频");
		} else {
			holder.msg_playicon.setVisibility(View.GONE);
			holder.type.setText("文章");
		}
		holder.shouyionum.setText(choiceBean.getShareMoney()+"");
		holder.watchnum.setText(choiceBean.getShareClickNum() + "");
		return convertView;
	}

	class ViewHolder {
		ImageView shouvideoimg;
		ImageView msg_playicon;
		TextView shouvideotitle;
		TextView type;
		TextView shopfan;
		TextView watchnum;
		TextView shouyionum;
		TextView title;
		TextView share;
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the adapter, and handleMessage runs there rather than on pushShareThread.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 285 is handled; the reply is a map, and a string "code" of "0" counts as
			// success.
			if (msg.what == 285) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				if (code != null && code.equals("0")) {
					ShareUtil shareUtil = new ShareUtil(shareBean, context);
					shareUtil.Show();
				} else {
					ToastUtil.showMessage("获取数据失败，请稍后重试");

				}
				if (loadingDialog.isShowing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}

			}
		};
	};

}
