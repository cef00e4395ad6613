/*
 * Shows comment messages (MsgPinLun) with the author's avatar, an optional picture, an optional
 * voice clip, nickname, time, reply text, an "@" line for the logged-in user, and a title
 * shortened to 30 characters. Views are recycled through a ViewHolder. Each bind sets the play
 * icon, voice button and picture area to visible or hidden from the item's type id and URLs. One
 * MediaPlayer field is shared by all rows: each voice tap releases the previous player and then
 * streams the tapped row's clip. The reply text opens Activity_huifu with identifiers taken from
 * the item.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_huifu;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MsgPinLun;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.x;

public class MsgPinLunAdapter extends BaseAdapter {

	Context context;
	List<MsgPinLun> mlist;
	DisplayImageOptions options;
	/**
	 * Shared by every row. It stays null until the first voice tap and is replaced on each later
	 * tap.
	 */
	private MediaPlayer mplay;
	public MsgPinLunAdapter(Context context, List<MsgPinLun> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		// The image options are built once and reused for every picture load.
		this.options = CommonFun.getChatDisplayImageOptionsBuilder().build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_msgpinlun, null);
			holder.contentimg = (ImageView) convertView
					.findViewById(R.id.contentimg);
			holder.msg_nickimg = (ImageView) convertView
					.findViewById(R.id.msg_nickimg);
			holder.relaimg = (RelativeLayout) convertView
					.findViewById(R.id.relaimg);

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
		// Type id 1 hides the play icon; every other value shows it.
		if (mlist.get(position).getType_id()==1) {
			holder.msg_playicon.setVisibility(View.GONE);
		} else {
			holder.msg_playicon.setVisibility(View.VISIBLE);
		}

		// The avatar loads through xUtils image binding, using the media host plus the relative
		// head path.
		x.image().bind(holder.msg_nickimg,
				"http://media-host.example" + mlist.get(position).getUserHeadUrl(),
				CommonFun.getoptions());

		// The voice button shows only when the voice URL is neither null nor empty.
		if(mlist.get(position).getVoiceUrl()==null || mlist.get(position).getVoiceUrl().equals("")){
			holder.msg_pinlunplay.setVisibility(View.GONE);
		}else{

			holder.msg_pinlunplay.setVisibility(View.VISIBLE);
		}
		
		// The picture area follows the same rule, using the picture URL.
		if(mlist.get(position).getPicUrl()==null||mlist.get(position).getPicUrl().equals("")){
			holder.relaimg.setVisibility(View.GONE);
		}else{
			holder.relaimg.setVisibility(View.VISIBLE);
		}
		// Listeners are reassigned on every bind, so a recycled row plays the clip for its current
		// position.
		holder.msg_pinlunplay.setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// prepareAsync() loads the clip off the UI thread, and start() runs once the
						// source is ready. Any failure is printed and swallowed, and the next click
						// releases the player left behind.
						try {
							// reset then release frees the previous player before it is replaced;
							// otherwise an earlier clip could keep playing alongside the new one.
							if (mplay != null) {
								mplay.reset();
								mplay.release();
							}
							mplay = new MediaPlayer();
							mplay.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// Voice clips are fetched from the www-prefixed media host, while
							// avatars and pictures use the bare host.
							String path = "http://www.media-host.example"+mlist.get(position).getVoiceUrl();
							mplay.setDataSource(path);
							mplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mplay.prepareAsync();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		holder.msg_huifu.setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Activity_huifu.class);
						 // Extras: "id" is the type id as a string, "vedioId" is the nr id as a
						 // string, and "byCommentId" is the item id passed as returned.
						 intent.putExtra("id",mlist.get(position).getType_id()+"");
						 intent.putExtra("vedioId", mlist.get(position).getNr_id()+"");
						 intent.putExtra("byCommentId", mlist.get(position).getId());
						context.startActivity(intent);

					}
				});

		// 图片
		ImageLoader.getInstance()
				.displayImage("http://media-host.example"+mlist.get(position).getPicUrl(), holder.contentimg,options);

		// 昵称
		holder.msg_nickname.setText(mlist.get(position).getNickname());
		// 时间
		String time = DateUtil.timeStamp2Date(mlist.get(position).getAddtime()
				.toString());
		// getAddtime() must be non-null, because toString() is called on it before
		// DateUtil.timeStamp2Date formats it.
		holder.msg_time.setText(time);
		// 回复显示
		holder.msg_pinluncontent.setText(mlist.get(position).getContent());
		// 谁
		holder.msg_people.setText("@" + Mapplication.userBean.getNick_name());
		// 评论标题
		String content =  mlist.get(position).getTitle();
		// Titles longer than 30 characters keep their first 30 followed by "......". A
		// 45-character title shows 30 characters plus the dots; a title of exactly 30 is
		// unchanged. The title must be non-null.
		if(content.length()>30){
			content = content.substring(0, 30)+"......";
		}
		holder.msg_content.setText(content);

		return convertView;
	}

	/**
	 * Holds one row's views, reused through the convertView tag.
	 */
	class ViewHolder {
		TextView msg_huifu, msg_nickname, msg_time, msg_pinluncontent,
				msg_people, msg_content;
		ImageView contentimg, msg_nickimg ,msg_playicon;
		RelativeLayout relaimg;
		Button msg_pinlunplay;
	}

}
