/*
 * Lists the user's videos (MyVideo) with their title, like, comment, earnings and play counts and
 * a cover image. The delete label is hidden when ActivitySoundPerson.userid differs from the
 * logged-in user's id. Otherwise a tap asks for confirmation in a MyDialog and then starts
 * rmMyvideoThread with that video's id. The handler receives the result, toasts the returned
 * message, calls getUpdateData.refreshData and dismisses the loading dialog made on confirm.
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
import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyVideo;
import com.example.runtianlife.common.thread.rmMyvideoThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyVideoAdapter extends BaseAdapter {
	Context context;
	List<MyVideo> mlist;
	ImageOptions options;
	MyDialog myDialogs;
	LoadingDialog loadingDialog;
	/**
	 * Owner's callback, used only by the handler to reload the list once a delete reply arrives.
	 */
	public getUpdateData mUpdateData;
	public MyVideoAdapter(Context context, List<MyVideo> mlist,getUpdateData getupdate) {
		this.mlist = mlist;
		this.context = context;
		this.mUpdateData = getupdate;
		options = CommonFun.getoptions();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position, not the MyVideo stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(context,R.layout.item_myvideo, null);
			holderView.title = (TextView) convertView.findViewById(R.id.title);
			holderView.commonnum = (TextView) convertView.findViewById(R.id.commonnum);
			holderView.zcount = (TextView) convertView.findViewById(R.id.zannum);
			holderView.delete = (TextView) convertView.findViewById(R.id.delete);
			holderView.headimg = (ImageView) convertView.findViewById(R.id.icon);
			holderView.watchnum = (TextView) convertView.findViewById(R.id.watchnum);
			holderView.shouyinum = (TextView) convertView.findViewById(R.id.shouyinum);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final MyVideo video = mlist.get(position); 
		String title = video.getVedioTitle();
		// Titles of 15 or more characters are cut to 12 characters plus "...", for example 18
		// characters become 15; shorter titles are left unchanged.
		if(title.length() >= 15){
			title = title.substring(0, 12) + "...";
		}
		if(!ActivitySoundPerson.userid.equals(Mapplication.userBean.getUser_id())){
			holderView.delete.setVisibility(View.GONE);
		}
		holderView.title.setText(title);
		holderView.zcount.setText(video.getZanCount()+"");
		holderView.commonnum.setText(video.getCommentCount()+"");
		// The listener captures this row's final video, so confirming deletes the video the row
		// shows now, even on a recycled view.
		holderView.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView textViews = new TextView(context);
				textViews.setText("确定删除该视频吗？");
				textViews.setTextColor(android.graphics.Color.RED);
				myDialogs = new MyDialog(context,R.style.AlertDialogStyle, "提示信息", textViews, context.getString(R.string.sure),
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sure button creates the loading dialog and starts the worker; the
						// handler later dismisses that same dialog through the field.
						loadingDialog = new LoadingDialog(context, R.style.dialog, "删除中...", false);
						String id = video.getVedioId();
						new Thread(new rmMyvideoThread(context,handlers, id)).start();
						myDialogs.dismiss();
						}
				}, context.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialogs.dismiss();
						}
				});
				myDialogs.show();
			}
		});
		holderView.shouyinum.setText(video.getEarningsCount()+"");
		holderView.watchnum.setText(video.getPlayNum()+"");
		// Every row binds its cover, joining the fixed host prefix with getVedioPicUrl and loading
		// it through xUtils.
		x.image().bind(holderView.headimg, "http://cdn.example" + mlist.get(position).getVedioPicUrl(), options);
		return convertView;
	}
	class HolderView {
		TextView title;
		TextView zcount;
		TextView delete;
		ImageView headimg;
		TextView commonnum;
		TextView watchnum;
		TextView shouyinum;
	}
	/**
	 * Bound to the Looper of the thread that builds the adapter; only what 283 is handled, and the
	 * map's "areas" text is toasted before refreshData.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 283) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("areas");
				Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
				mUpdateData.refreshData();
				loadingDialog.dismiss();
			}
		};
	};
}
