/*
 * Shows source materials, each with its origin in book-title marks, a title and a cover image
 * loaded through Universal Image Loader. The "record" text opens RecordActivity with the row's
 * MyMaterialListBean as the "sourceInfo" extra and "id" set to "0". Rows are recycled through a
 * Holder tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.bean.MyMaterialListBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.RecordActivity;

import java.util.List;

public class MyMaterialAdapter extends BaseAdapter {
	
	Context context;
	List<MyMaterialListBean> mlist;
	DisplayImageOptions options;
	
	
	public MyMaterialAdapter(Context context, List<MyMaterialListBean> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		// Images are cached on disk and in memory, and ic_loading is shown both on load or decode
		// failure and for an empty URI.
		this.options = new DisplayImageOptions.Builder().
				cacheOnDisk(true)
				.showImageOnFail(R.drawable.ic_loading) //设置图片加载或解码过程中发生错误显示的图片     
				.cacheInMemory(true)   //设置下载的图片是否缓存在内存中    
				.showImageForEmptyUri(R.drawable.ic_loading)//设置图片Uri为空或是错误的时候显示的图片     
				.build();
		
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the bean, so anything that needs the bean
		// must index mlist directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if(convertView==null){
			
			holder = new Holder();
			convertView = View.inflate(context, R.layout.ss_item_material, null);
			holder.sourceFrom =(TextView)convertView.findViewById(R.id.tvDubbingCount);	
			holder.sourceTitle =(TextView)convertView.findViewById(R.id.tvSourceTitle);	
			holder.tv_record = (TextView)convertView.findViewById(R.id.tv_record);	
			holder.sourcePicUrl = (ImageView)convertView.findViewById(R.id.ivSourcePicUrl);	
			
		    convertView.setTag(holder);
			
		}else{
		
		   holder =(Holder) convertView.getTag();
		}
		
		// The origin is wrapped as 来自《X》; for example, source "X" shows 来自《X》.
		holder.sourceFrom.setText("来自《" + mlist.get(position).getSourceFrom() + "》");
		holder.sourceTitle.setText(mlist.get(position).getSourceTitle());
		// The cover URL is the media host followed by the bean's relative picture path.
		ImageLoader.getInstance().displayImage("http://media-host.example"+ mlist.get(position).getSourcePicUrl(), holder.sourcePicUrl,options);
		
		// The listener is reattached on every bind and captures the final position, so a recycled
		// row opens its current material.
		holder.tv_record.setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, RecordActivity.class);
						// putExtra with the bean compiles only because MyMaterialListBean is
						// Parcelable or Serializable, and RecordActivity must read it back with
						// the matching getter.
						intent.putExtra("sourceInfo", mlist.get(position));
						intent.putExtra("id", "0");
						context.startActivity(intent);							
						
					}
				});
		
		return convertView;
	}



   /**
    * Caches the four child views of one material row.
    */
   class Holder{
	   TextView sourceFrom;
	   TextView sourceTitle;
	TextView tv_record;
	ImageView sourcePicUrl;
    }

	
}
