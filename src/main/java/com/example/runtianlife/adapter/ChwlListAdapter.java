/*
 * Binds article summaries to recycled list rows and handles the like toggle. getView reuses a
 * HolderView stored in the row's tag and fills in the nickname, shortened title and body, comment
 * and like counts, publish time, head image and a nine-grid of article pictures. Tapping the like
 * icon starts ChwlZanThread with the shared handler and flips the bean's like state and count at
 * once. When the handler later gets a message with what 245, it calls the getUpdateData callback
 * and shows the message text in a toast.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ChwlBean;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.thread.ChwlZanThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChwlListAdapter extends BaseAdapter {
	private List<ChwlBean> chwlList;
	private Context context;
	/**
	 * Image options from CommonFun, reused for every head image bind.
	 */
	ImageOptions options;
	/**
	 * Callback the handler invokes after a like request reports back, so the owner can reload its
	 * data.
	 */
	getUpdateData updateData;

	
	public ChwlListAdapter(List<ChwlBean> chwlList, Context context,getUpdateData updateData) {
		this.chwlList = chwlList;
		this.context = context;
		options = CommonFun.getoptions();
		
		this.updateData=updateData;
	}

	@Override
	public int getCount() {
		return chwlList.size();
	}

	@Override
	public Object getItem(int position) {
		return chwlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	int index=-1;
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Views are looked up once per inflated row and kept in the tag. Recycled rows reuse them,
		// so every field below must be set on each bind or it keeps the previous row's value.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(context, R.layout.chwllist, null);
			/**** 控件 *****/
			holderView.item_chwlall=(TextView) convertView.findViewById(R.id.item_chwlall);
			holderView.title = (TextView) convertView
					.findViewById(R.id.item_chwltitle);
			holderView.content = (TextView) convertView
					.findViewById(R.id.item_chwlcontent);
			holderView.item_chwltime = (TextView) convertView
					.findViewById(R.id.item_chwltime);
			holderView.plcount = (TextView) convertView
					.findViewById(R.id.item_chwlplcount);
			holderView.zcount = (TextView) convertView
					.findViewById(R.id.item_chwlzcount);
			holderView.nickname = (TextView) convertView.findViewById(R.id.item_chwlnickname);
			holderView.headimg = (ImageView) convertView.findViewById(R.id.item_chwlnickimg);
			holderView.zang=(ImageView) convertView.findViewById(R.id.item_chwlzang);
			holderView.pl=(ImageView) convertView.findViewById(R.id.item_chwpinlun);
			
			holderView.gridView = (NineGridView) convertView.findViewById(R.id.item_chwlgrid);
			
			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}
		/***** nickname *****/
		holderView.nickname.setText(chwlList.get(position).getUserNickName());
		/****** title ****/
		String title = chwlList.get(position).getArticleTitle();
		// Titles longer than 20 characters keep their first 20 plus "......", so a 25-character
		// title displays as 26 characters; a title of exactly 20 stays unchanged.
		if (title.length() > 20) {
			title = title.substring(0, 20) + "......";
		}
		holderView.title.setText(title);
		/****** content ****/
		String content = chwlList.get(position).getArticleContent();
		if (content.length() > 20) {
			content = content.substring(0, 20) + "......";
		}
		holderView.content.setText(content);
		/****** plcount ****/
		holderView.plcount.setText(chwlList.get(position).getCommentCount()+"");
		/****** zcount ****/
		
		final int hanzang=chwlList.get(position).getHasZan();
		// A hasZan of 1 means already liked and selects the highlighted icon; any other value
		// shows the plain icon.
		if(hanzang==1){
			holderView.zang.setBackgroundResource(R.drawable.imgzangselect);
		}else{
			holderView.zang.setBackgroundResource(R.drawable.zannum);
		}
		
		holderView.zcount.setText(chwlList.get(position).getGoodZanCount() + "");
		holderView.nickname.setText(chwlList.get(position).getUserNickName());
		Log.e("zcount", chwlList.get(position).getGoodZanCount());
		
		
		final String goodzancount=chwlList.get(position).getGoodZanCount();
		/************** time ******************/
			String time = DateUtil.timeStamp2Date(chwlList.get(position)
					.getPublishTime().toString());
			Log.e("time", chwlList.get(position).getPublishTime().toString());

			holderView.item_chwltime.setText( time);
		/****** headimg ****/
		String headurl = chwlList.get(position).getUserHeadUrl();
		// The stored head URL is a path appended to the image host and bound with the shared
		// xUtils options.
		x.image().bind(holderView.headimg,"http://img-host.example"+headurl,options);
		/******** pictures **********/
		ArrayList<ImageInfo> imageInfo = new ArrayList<>();
		List<Pic> images = chwlList.get(position).getArticlePicUrl();
		Log.e("size", (images == null ? 0 : images.size())+"");
		// A null picture list leaves the grid with an empty list. Each picture uses the same URL
		// for its thumbnail and its full image.
		if (images != null) {
			for (Pic pic : images) {
				ImageInfo info = new ImageInfo();
				info.setThumbnailUrl("http://img-host.example" + pic.getUrl());
				Log.e("imgurl", "http://img-host.example" + pic.getUrl());
				info.setBigImageUrl("http://img-host.example" + pic.getUrl());
				imageInfo.add(info);
			}
		}
		// A new grid adapter is set on each bind, so a recycled row never keeps another article's
		// pictures.
		holderView.gridView.setAdapter(new ClickNineGridViewAdapter(context, imageInfo));
		// Final copy so the click listener can update this row's count text and icon.
		final HolderView view=holderView;
		// The listener is replaced on each bind. It captures this row's position and reads the
		// like state and count from the bean on each click.
		holderView.zang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request runs off the main thread and reports through handler, while the
				// lines below change the bean and the row right away without waiting for its
				// result.
				new Thread(new ChwlZanThread(context,handler,chwlList.get(position).getArticleId()) ).start();
				
				// Toggles from the current state: liked becomes unliked with the count minus one,
				// otherwise liked with the count plus one. For example, "5" becomes "4" or "6".
				if(chwlList.get(position).getHasZan()==1){
					
					chwlList.get(position).setHasZan(0);
					// The count is stored as a string and must parse as a decimal integer, or
					// parseInt throws NumberFormatException.
					int good=Integer.parseInt(chwlList.get(position).getGoodZanCount());
					good=good-1;
					
					chwlList.get(position).setGoodZanCount(good+"");
					view.zcount.setText(good+"");
					
					view.zang.setBackgroundResource(R.drawable.zannum);
				}else{
					chwlList.get(position).setHasZan(1);
					int good=Integer.parseInt(chwlList.get(position).getGoodZanCount());
					good=good+1;
					
					chwlList.get(position).setGoodZanCount(good+"");
					view.zcount.setText(good+"");
					view.zang.setBackgroundResource(R.drawable.imgzangselect);
				}
			}
		});
		
		return convertView;
	}
	class HolderView {
		TextView item_chwlall,nickname,title,content,item_chwltime,plcount,zcount;
		NineGridView gridView;
		ImageView headimg,zang,pl;
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * the adapter, and handleMessage runs on that thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only what 245 is handled. Its obj must be a Map whose "message" entry is a String.
			// refreshData is called before the toast whatever the "code" value is.
			if(msg.what==245){
				
				
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				
			
				
			 	String code=(String) map.get("code");
			 	String message=(String) map.get("message");
			 	updateData.refreshData();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		};
	};
}
