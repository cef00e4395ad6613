/*
 * Backs a ListView of collected items with two row layouts, a video row and a post row with a
 * nine-image grid, chosen for each item by its type id. getItemViewType picks the layout, and
 * getView either inflates a row or reuses one through the holder kept in the view tag, then fills
 * it from the bean at that position. Each row's delete button runs DeleteCollect on a new thread
 * and passes it the shared handlers field. When the result arrives, the handler shows the returned
 * message and asks mUpdateData to reload, so the owner refreshes the list rather than this adapter
 * editing mlist.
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
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ShouCangBean;
import com.example.runtianlife.common.thread.DeleteCollect;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.RoundImageView;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShouCangAdapter extends BaseAdapter {
	private List<ShouCangBean> mlist;
	private Context context;
	/**
	 * Callback invoked after each delete result so the owner can reload the data; it must be set
	 * before any delete completes.
	 */
	public getUpdateData mUpdateData;
	/**
	 * Image options from CommonFun, reused for every avatar and picture bind in both layouts.
	 */
	ImageOptions options;
	public ShouCangAdapter(List<ShouCangBean> mlist,
			getUpdateData mUpdateData, Context context) {
		super();
		this.mlist = mlist;
		this.context = context;
		this.mUpdateData = mUpdateData;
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
	public int getViewTypeCount() {
		// Must stay 2 to cover the values 0 and 1 returned by getItemViewType. The ListView then
		// only hands back recycled views of the matching type, which keeps the tag casts in
		// getView valid.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the exact string "1" selects the post layout, type 1; any other value falls back to
		// the video layout, type 0. Callers must supply a non-null type id.
		if(mlist.get(position).getType_id().equals("1")){
			return 1;
		}else{
			return 0;
		}
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HolderViewTieZi holder1 = null;
		HolderViewVideo holder = null;
		final int type=getItemViewType(position);
		// Both holders are created, but only the one matching type gets filled and stored as the
		// view's tag.
		if (view == null) {
			holder1 = new HolderViewTieZi();
			holder = new HolderViewVideo();
			switch (type) {
			case 0:
				view = View.inflate(context,
						R.layout.item_shoucangvideo, null);
				holder.deletecollect=(TextView) view.findViewById(R.id.deletecollect);
				holder.nickname=(TextView) view.findViewById(R.id.nickname);
				holder.title=(TextView) view.findViewById(R.id.title);
				holder.media_txtplcount=(TextView) view.findViewById(R.id.media_txtplcount);
				holder.media_txtzangcount=(TextView) view.findViewById(R.id.media_txtzangcount);
				holder.item_chwltime=(TextView) view.findViewById(R.id.item_chwltime);
				holder.deletecollect=(TextView) view.findViewById(R.id.deletecollect);
				holder.headimg=(RoundImageView) view.findViewById(R.id.headimg);
				holder.media_imgzang=(ImageView) view.findViewById(R.id.media_imgzang);
				holder.media_txtsharecount=(TextView) view.findViewById(R.id.media_txtsharecount);
				holder.img_media=(ImageView)view.findViewById(R.id.img_media);
				view.setTag(holder);
				break;
			case 1:
				view = View.inflate(context,
						R.layout.item_shoucangtiezi, null);
				holder1.nickname=(TextView) view.findViewById(R.id.nickname);
				holder1.title=(TextView) view.findViewById(R.id.title);
				holder1.plcount=(TextView) view.findViewById(R.id.plcount);
				holder1.zcount=(TextView) view.findViewById(R.id.zcounts);
				holder1.content=(TextView) view.findViewById(R.id.content);
				holder1.item_chwltime=(TextView) view.findViewById(R.id.item_chwltime);
				holder1.deletecollect=(TextView) view.findViewById(R.id.deletecollect);
				holder1.headimg=(RoundImageView) view.findViewById(R.id.headimg);
				holder1.zang=(ImageView) view.findViewById(R.id.zang);
				holder1.gridView=(NineGridView) view.findViewById(R.id.gridView);
				holder1.deletecollect=(TextView) view.findViewById(R.id.deletecollect);
				view.setTag(holder1);
				break;
			default:
				break;
			}

		} else{
			// A recycled view always carries the holder of its own type, so only that holder is
			// read back. The other holder stays null and the switch below never touches it.
			switch (type) {
			case 0:
				holder = (HolderViewVideo) view.getTag();
				break;
			case 1:
				holder1 = (HolderViewTieZi)view.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			holder.nickname.setText(mlist.get(position).getUserNickName());
			holder.title.setText(mlist.get(position).getArticleTitle());
			holder.media_txtplcount.setText(mlist.get(position).getCommentCount()+"");
			holder.media_txtzangcount.setText(mlist.get(position).getGoodZanCount()+"");
			holder.media_txtsharecount.setText(mlist.get(position).getShare_num()+"");
		
			holder.nickname.setText(mlist.get(position).getUserNickName());
			// DateUtil turns the stored publish timestamp into display text.
			String times = DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());

			holder.item_chwltime.setText(times);
			// A hasZan of 0 shows the plain like icon; any other value shows the already-liked
			// icon.
			if(mlist.get(position).getHasZan()==0){
				holder.media_imgzang.setBackgroundResource(R.drawable.icon_good);
			}else{
				holder.media_imgzang.setBackgroundResource(R.drawable.icon_is_zan);
			}
			x.image().bind(holder.headimg,
					"http://app-server.example"+mlist.get(position).getUserHeadUrl(), options);
			x.image().bind(holder.img_media,
					"http://app-server.example"+mlist.get(position).getArticlePicUrl(), options);
			// A new listener is set on every bind, so a recycled row deletes the item at its
			// current position rather than the item it first showed.
			holder.deletecollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete runs off the UI thread, and its result comes back through
					// handlers.
					new Thread(new DeleteCollect(context, handlers,mlist.get(position).getId())).start();

				}
			});
			break;
		case 1:
			holder1.nickname.setText(mlist.get(position).getUserNickName());
			String title=mlist.get(position).getArticleTitle();
			// Keeps at most 20 characters. For example, a 25-character title becomes its first 20
			// characters plus the dots suffix, while a title of exactly 20 characters is shown
			// unchanged.
			if(title.length()>20){
				title=title.substring(0,20)+"......";
			}
			String content=mlist.get(position).getArtContent();
			if(content.length()>20){
				content=content.substring(0,20)+"......";
			}
			
			holder1.title.setText(title);
			holder1.content.setText(content);

			holder1.plcount.setText(mlist.get(position).getCommentCount()+"");
			Log.e("zcount",mlist.get(position).getGoodZanCount()+"赞");
			holder1.nickname.setText(mlist.get(position).getUserNickName());
			holder1.zcount.setText(mlist.get(position).getGoodZanCount()+"");

			String time = DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());
			holder1.item_chwltime.setText(time);


			if(mlist.get(position).getHasZan()==0){
				holder1.zang.setBackgroundResource(R.drawable.icon_good);
			}else{
				
				holder1.zang.setBackgroundResource(R.drawable.icon_is_zan);
			}

			x.image().bind(holder1.headimg,
					"http://app-server.example"+mlist.get(position).getUserHeadUrl(), options);
			ArrayList<ImageInfo> imageInfo = new ArrayList<>();
			List<Pic> images=mlist.get(position).getListpic();
			// A null picture list leaves imageInfo empty, so the grid gets an adapter with no
			// images.
			if(images!=null){
				for(Pic image:images){
					ImageInfo info = new ImageInfo();
					// The same full URL serves as both the thumbnail and the large preview image.
					info.setThumbnailUrl("http://app-server.example"+image.getUrl());
					Log.e("imgurl", "http://app-server.example"+image.getUrl());
					info.setBigImageUrl("http://app-server.example"+image.getUrl());
					imageInfo.add(info);
				}
			}
			
			// A fresh grid adapter is set on each bind, replacing whatever the recycled row held.
			holder1.gridView.setAdapter(new ClickNineGridViewAdapter(context, imageInfo));
			holder1.deletecollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new DeleteCollect(context, handlers,mlist.get(position).getId())).start();
					
				}
			});
			break;
		default:
			break;
		}
		return view;
	}
	/**
	 * Caches the video row's child views so that findViewById runs only when the row is first
	 * inflated.
	 */
	class HolderViewVideo{
		TextView nickname;
		RoundImageView headimg;
		TextView item_chwltime;
		TextView deletecollect;
		ImageView img_media;
		TextView title;
		TextView media_txtsharecount;
		TextView media_txtplcount;
		TextView media_txtzangcount;
		ImageView media_imgzang;
	}
	class HolderViewTieZi{
		TextView nickname;
		RoundImageView headimg;
		TextView plcount;
		TextView zcount;
		ImageView zang;
		TextView content;
		TextView title;
		NineGridView gridView;
		TextView item_chwltime;
		TextView deletecollect;
	}
	// Receives the result of DeleteCollect and refreshes the list
	private Handler handlers=new Handler(){
		// The handler is built with the no-argument constructor, so it is bound to the looper of
		// the thread that constructed the adapter, and handleMessage runs there. That is what lets
		// it show a Toast after the background delete finishes.
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only messages whose what equals 243 are handled; any other message is ignored. The
			// payload must be a map whose message entry is a String.
			if(msg.what==243){
				@SuppressWarnings("unchecked")
				Map<String, Object> obj=(Map<String, Object>) msg.obj;
				String code=(String) obj.get("code");
				
				String message=(String) obj.get("message");
				
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				// Reloading is left to the owner through the callback; mlist itself is not changed
				// here.
				mUpdateData.refreshData();
				
			}
		};
	};
}
