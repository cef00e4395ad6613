/*
 * Shows a user's comments in a list using two row layouts chosen by type_id: "1" gets the
 * text-post row with a nine-grid of article pictures, and any other value gets the media row,
 * which can play voice comments. getView inflates a layout and tags a holder once per new row,
 * then fills in names, titles, formatted times and images loaded through xUtils' x.image() with
 * options from CommonFun. Voice buttons in every row share one MediaPlayer field, so starting a
 * clip resets and releases whatever clip the player held before. Relative paths from each bean are
 * appended to a fixed host before loading.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.MyCommentListBean;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.RoundImageView;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PinLunAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference. getItemViewType calls equals on getType_id, so every item needs a
	 * non-null type id.
	 */
	List<MyCommentListBean> mlist;
		
	Context context;
	
	ImageOptions options;
	
	/**
	 * One player for the whole adapter. Each voice click replaces it, so only one clip plays at a
	 * time across all rows.
	 */
	private MediaPlayer mplay;
	
	public PinLunAdapter(Context context,List<MyCommentListBean> mlist){
		
		this.context = context;
		
		this.mlist = mlist;
		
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
		// Two view types make the ListView recycle media rows only into media rows and post rows
		// only into post rows. That keeps the getTag casts in getView valid for each type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Example: type_id "1" gives 1 (post layout); "2" or "" gives 0 (media layout).
		return mlist.get(position).getType_id().equals("1")?1:0;
	}
	
	
	
	@Override
	@SuppressLint("SimpleDateFormat") public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderViewTieZi holder_tiezi = null;
		
		HolderViewVideo holder_media = null;
		
		final int type = getItemViewType(position);
		
		// Both holders are created, but only the one matching type is filled and stored as the
		// tag. The other is left with null fields for this call.
		if(convertView==null){
			
			holder_tiezi = new HolderViewTieZi();
			
			holder_media = new HolderViewVideo();
			
			switch (type) {
			case 0:
				convertView = View.inflate(context, R.layout.item_mypinlunvideo, null);
				holder_media.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder_media.msg_pinluncontent = (TextView) convertView.findViewById(R.id.msg_pinluncontent);
				holder_media.byusername = (TextView) convertView.findViewById(R.id.byusername);
				holder_media.byusercontent = (TextView) convertView.findViewById(R.id.byusercontent);
				holder_media.by = (LinearLayout) convertView.findViewById(R.id.by);
				holder_media.title = (TextView) convertView.findViewById(R.id.title);
				holder_media.item_chwltime = (TextView) convertView.findViewById(R.id.item_chwltime);
				holder_media.headimg = (RoundImageView) convertView.findViewById(R.id.headimg);
				holder_media.lin_voice = (LinearLayout) convertView.findViewById(R.id.lin_voice);
				holder_media.lin_voice2 = (LinearLayout) convertView.findViewById(R.id.lin_voice2);
				holder_media.msg_pinlunplay = (Button) convertView.findViewById(R.id.msg_pinlunplay);
				holder_media.msg_pinlunplay2 = (Button) convertView.findViewById(R.id.msg_pinlunplay2);
				holder_media.img_media = (ImageView) convertView.findViewById(R.id.img_media);
				convertView.setTag(holder_media);
				break;
				
			case 1:
				 convertView = View.inflate(context, R.layout.item_mypinlun, null);
				 holder_tiezi.nickname = (TextView) convertView.findViewById(R.id.nickname);
				 holder_tiezi.msg_pinluncontent = (TextView) convertView.findViewById(R.id.msg_pinluncontent);
				 holder_tiezi.by = (LinearLayout) convertView.findViewById(R.id.by);
				 holder_tiezi.title = (TextView) convertView.findViewById(R.id.title);
				 holder_tiezi.byusername = (TextView) convertView.findViewById(R.id.byusername);
				 holder_tiezi.byusercontent = (TextView) convertView.findViewById(R.id.byusercontent);
				 holder_tiezi.content = (TextView) convertView.findViewById(R.id.content);
				 holder_tiezi.item_chwltime = (TextView) convertView.findViewById(R.id.item_chwltime);
				 holder_tiezi.headimg = (RoundImageView) convertView.findViewById(R.id.headimg);
				 holder_tiezi.gridView = (NineGridView) convertView.findViewById(R.id.gridView);
				 convertView.setTag(holder_tiezi);
				break;
			}
			
		}
		else{
			switch (type) {
			case 0:
				holder_media = (HolderViewVideo) convertView.getTag();
				break;
				
			case 1:
				holder_tiezi = (HolderViewTieZi) convertView.getTag();
				break;
			}
		}
		
		// Filling runs on every call, new or recycled, so each row's views are overwritten with
		// the current item's data.
		switch (type) {
		case 0:
			
			holder_media.nickname.setText(mlist.get(position).getUserNickName());
			
			holder_media.title.setText(mlist.get(position).getArticleTitle());
			
			
			// The publish time is converted by DateUtil and shown after the voice and quote parts
			// are set.
			String times  =  DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());
			
			
			final String voiceUrl = mlist.get(position).getVoiceUrl();
			
			// With a voice URL the play row is shown and the text is cleared; without one it is
			// hidden and the text content is shown instead.
			if(voiceUrl!=null){
				
				holder_media.lin_voice.setVisibility(View.VISIBLE);
				
				holder_media.msg_pinluncontent.setText("");
				
				// The listener captures this row's voiceUrl as a final local. A recycled row
				// therefore gets a new listener bound to its current clip.
				holder_media.msg_pinlunplay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try {
							
							// Resetting and then releasing frees the previous clip's resources
							// before the field points to a new player.
							if(mplay!=null){
								
								mplay.reset();
								
								mplay.release();
								
							}
							
							mplay = new MediaPlayer();
							
							mplay.setAudioStreamType(AudioManager.STREAM_MUSIC);
							
							String path  = "http://www.comments-site.example"+voiceUrl;
							
							mplay.setDataSource(path);
							
							// prepareAsync() loads the clip off the UI thread, and start() runs once
							// it is ready. Any failure, including an unreachable URL, is only printed.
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
				
			}
			else{
				
				holder_media.lin_voice.setVisibility(View.GONE);
				
				holder_media.msg_pinluncontent.setText(mlist.get(position).getContent());
			}
			
			
			// getByUserNiceName must be non-null. An empty string means there is no quoted comment
			// and hides the whole by block.
			String byUserNiceNames = mlist.get(position).getByUserNiceName();
			
			if(!byUserNiceNames.equals("")){
				
				holder_media.by.setVisibility(View.VISIBLE);
				holder_media.byusername.setText("//"+byUserNiceNames+":");
				
				final String byCommentVoiceUrl = mlist.get(position).getByCommentVoiceUrl();
				
				// The quoted comment may itself be voice: its text is cleared, and its button uses
				// the same shared player.
				if(byCommentVoiceUrl!=null){
					
					holder_media.lin_voice2.setVisibility(View.VISIBLE);
					
					holder_media.byusercontent.setText("");
					
					holder_media.msg_pinlunplay2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							
							try {
								
								// The teardown matches the main button, so pressing either button
								// stops whichever clip the shared player held.
								if(mplay!=null){
									
									mplay.reset();
									
									mplay.release();
								}
								
								mplay = new MediaPlayer();
								
								mplay.setAudioStreamType(AudioManager.STREAM_MUSIC);
								
								String path = "http://www.comments-site.example"+byCommentVoiceUrl;
								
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
					
				}
				else{
					
					holder_media.lin_voice2.setVisibility(View.GONE);
					
					holder_media.byusercontent.setText(mlist.get(position).getByCommentContent());
					
				}
			}
			else{
				
				holder_media.by.setVisibility(View.GONE);
				
			}
			
			holder_media.item_chwltime.setText(times);
			
			// The avatar path is appended to the host and loaded asynchronously into the round
			// image view with the shared options.
			x.image().bind(holder_media.headimg, "http://comments-site.example"+mlist.get(position).getUserHeadUrl(), options);
			
			// The media row shows one image built from getArticlePicUrls appended to the host,
			// unlike the post row's grid.
			x.image().bind(holder_media.img_media, "http://comments-site.example"+mlist.get(position).getArticlePicUrls(), options);
			
			break;
			
		case 1:
			
			holder_tiezi.nickname.setText(mlist.get(position).getUserNickName());
			
			holder_tiezi.title.setText(mlist.get(position).getArticleTitle());
			
			String time  =  DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());
			
			String getArticleContent = mlist.get(position).getContent();
			
			holder_tiezi.msg_pinluncontent.setText(getArticleContent);
			
			String byUserNiceName = mlist.get(position).getByUserNiceName();
			
			// In post rows the quoted comment is always plain text; there is no voice button in
			// this layout.
			if(!byUserNiceName.equals("")){
				
				holder_tiezi.by.setVisibility(View.VISIBLE);
				holder_tiezi.byusername.setText("//"+byUserNiceName+":");
				String byCommentContent = mlist.get(position).getByCommentContent();
				holder_tiezi.byusercontent.setText(byCommentContent);
			}
			else{
				
				holder_tiezi.by.setVisibility(View.GONE);
				
			}
			
			String content = mlist.get(position).getArticleContent();
			
			// The article excerpt is cut to its first 20 characters plus six dots. For example, a
			// 25-character body shows 20 characters followed by "......", and a body of 20 or
			// fewer characters shows whole. getArticleContent must be non-null here.
			if(content.length()>20){
				
				content = content.substring(0, 20)+"......";
			}
			
			holder_tiezi.content.setText(content);
			
			holder_tiezi.item_chwltime.setText(time);
		
			
			x.image().bind(holder_tiezi.headimg, "http://comments-site.example"+mlist.get(position).getUserHeadUrl(), options);
			
			// A new ImageInfo list is built on each bind, using the same URL for the thumbnail and
			// the large image.
			ArrayList<ImageInfo> imageInfo = new ArrayList<>();
			
			List<Pic> images =  mlist.get(position).getArticlePicUrl();
			
			// Logs the picture count, or 0 when the list is null, before the list is converted.
			Log.e("picsize", (images != null ? images.size() : 0)+"张");
			
			if(images!=null){
				
				for(Pic p:images){
					
					ImageInfo info = new ImageInfo();
					
					info.setThumbnailUrl("http://comments-site.example"+p.getUrl());
					
					Log.e("imgurl", "http://comments-site.example"+p.getUrl());
					
					info.setBigImageUrl("http://comments-site.example"+p.getUrl());
					
					imageInfo.add(info);
				}
				
			}
			
			// A new grid adapter is set every time. A null picture list gives an empty grid rather
			// than keeping a recycled row's old pictures.
			holder_tiezi.gridView.setAdapter(new ClickNineGridViewAdapter(context, imageInfo));
			
			break;
		}
		
		return convertView;
	}
	
	/**
	 * View cache for the post layout, including the excerpt text and the picture grid.
	 */
	class HolderViewTieZi{
		
		TextView nickname,item_chwltime,title,content,msg_pinluncontent,byusername,byusercontent;
		
		LinearLayout by;
		
		RoundImageView headimg;
		
		NineGridView gridView;
		
	}
	
	/**
	 * View cache for the media layout. It holds two voice rows, one for the comment and one for
	 * the quoted comment, each with its own play button, plus a single article image.
	 */
	class HolderViewVideo{
		 
		TextView nickname;
		
		TextView msg_pinluncontent;
		
		TextView byusername;
		
		LinearLayout by;
		
		TextView title;
		
		TextView item_chwltime;
		
		RoundImageView headimg;
		
		LinearLayout lin_voice;
		
		LinearLayout lin_voice2;
		
		Button msg_pinlunplay;
		
		Button msg_pinlunplay2;
		
		TextView byusercontent;
		
		ImageView img_media;
		
	}
	
	

}
