/*
 * Lists today's picked items, each a video or an article, with a thumbnail, title, type label and
 * reward line. The share button shows a loading dialog, fills the shareBean field from the tapped
 * item and starts pushShareThread on a new thread. The thread's result comes back to the private
 * handlers Handler as message 285, which opens the share panel when the code is "0" and otherwise
 * shows a failure toast. Because loadingDialog and shareBean are single fields, the handler uses
 * whatever the latest tap stored in them.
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

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.runtianlife.common.thread.pushShareThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TodayJingxuanAdapter extends BaseAdapter {

	Context context;
	List<TodayChoiceBean> mlist;
	DisplayImageOptions imageOptions;
	ImageOptions options;
	public TodayJingxuanAdapter(Context context, List<TodayChoiceBean> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		imageOptions = CommonFun.getChatDisplayImageOptionsBuilder().build();
		// These xUtils options are the ones passed with each thumbnail bind in getView.
		options = CommonFun.getoptions();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_todayjingxuan,
					null);
			holder.shouvideoimg = (ImageView) convertView
					.findViewById(R.id.shouimg);
			holder.msg_playicon = (ImageView) convertView
					.findViewById(R.id.msg_playicon);
			holder.shouvideotitle = (TextView) convertView
					.findViewById(R.id.shoutitle);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.shopfan = (TextView) convertView.findViewById(R.id.shopfan);
			holder.share = (TextView) convertView.findViewById(R.id.share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TodayChoiceBean choiceBean = mlist.get(position);
		// The thumbnail path is appended to a fixed host and loaded through xUtils' image manager
		// into the recycled ImageView.
		x.image().bind(holder.shouvideoimg, "http://shop.example"+choiceBean.getVedioPicUrl(), options);
		holder.shouvideotitle.setText(choiceBean.getVedioTitle());
		int labletype = choiceBean.getLabelType();
		// LabelType 1 shows a points-per-click reward, and any other value shows the bargain ratio
		// as a rebate.
		if (labletype == 1) {
			holder.shopfan.setText(choiceBean.getClickMoney() + "积分" + "/"
					+ "点击");
		} else {
			holder.shopfan.setText(choiceBean.getBargainRatio() + "的返点");
		}
		int type = choiceBean.getTypeId();
		// TypeId 1 is treated as a video, showing the play icon and a video label; every other
		// value is labelled as an article with the icon hidden.
		if (type == 1) {
			holder.msg_playicon.setVisibility(View.VISIBLE);
			holder.type.setText("视频");
		} else {
			holder.msg_playicon.setVisibility(View.GONE);
			holder.type.setText("文章");
		}
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is created per tap and assigned to the shared field, so the handler
				// dismisses the one from the latest tap.
				loadingDialog = new LoadingDialog(context, R.style.dialog,
						"加载中...", false);
				loadingDialog.show();
				shareBean = new ShareBean();
				shareBean.setLink(choiceBean.getShareUrl());
				shareBean.setTitle(choiceBean.getVedioTitle());
				shareBean.setImgUrl("http://shop.example"+choiceBean.getVedioPicUrl());
				// The share description depends only on whether typeId is 1. Title, link and image
				// come straight from the tapped item.
				if (choiceBean.getTypeId() == 1) {
					shareBean.setDesc("速都---手机上的家乡频道,吃喝玩乐购...");
				} else {
					shareBean.setDesc("速都---手机上的家乡频道,地方特色方言搞笑来袭...");
				}
				int vodeoid = choiceBean.getVedioId();
				int typeid = choiceBean.getTypeId();
				// The network work runs off the UI thread, and its reply reaches handlers rather
				// than this listener.
				new Thread(new pushShareThread(context, handlers, typeid,
						vodeoid)).start();

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView shouvideoimg;
		ImageView msg_playicon;
		TextView shouvideotitle;
		TextView shopfan;
		TextView type;
		TextView share;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * adapter must be constructed on a thread with a Looper, such as the main thread.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 285 is handled. Its obj is cast to a Map, and a missing code or any
			// code other than "0" shows the failure toast instead of the share panel.
			if (msg.what == 285) {
				String code = ((Map<String, String>) msg.obj).get("code");
				if (code == null || !code.equals("0")) {
					ToastUtil.showMessage("获取数据失败，请稍后重试");
				} else {
					ShareUtil shareUtil = new ShareUtil(shareBean, context);
					shareUtil.Show();
				}

				// The dialog is dismissed after either outcome, provided it is still showing.
				if (loadingDialog.isShowing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}

			}
		}
	};
	/**
	 * Set by the share click and read later by handlers, which links the click and the async
	 * reply.
	 */
	LoadingDialog loadingDialog;
	ShareBean shareBean;

}
