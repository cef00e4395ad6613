/*
 * Binds a list of GxdzBean items to rows that show the article text, three counters and up to
 * three pictures. Each getView call inflates a new row and fills it from the item at that
 * position. Pictures load through the shared ImageLoader from the media host plus the stored path.
 * Rows with no pictures hide the picture strip.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GxdzListAdapter extends BaseAdapter {

	private List<GxdzBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions.Builder builder;
	private Context context;
	/**
	 * These fields are reassigned on every getView call, so they only point at the image views of
	 * the row built last and hold no per-row state.
	 */
	ImageView gxdz_pic1_iv;
	ImageView gxdz_pic2_iv;
	ImageView gxdz_pic3_iv;
	
	public GxdzListAdapter(List<GxdzBean> list,Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();

		// The builder is kept and build() is called once per displayImage call, so every picture
		// uses the same display options.
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
		this.context = context;	
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row, and no visibility set for one
		// item carries over to another.
		View view = inflater.inflate(R.layout.gxdzlistadapter, null);
		TextView gxdz_content_tv = (TextView) view.findViewById(R.id.gxdz_content_tv);
		LinearLayout gxdz_pic_ll = (LinearLayout) view.findViewById(R.id.gxdz_pic_ll);
		gxdz_pic1_iv = (ImageView) view.findViewById(R.id.gxdz_pic1_iv);
		gxdz_pic2_iv = (ImageView) view.findViewById(R.id.gxdz_pic2_iv);
		gxdz_pic3_iv = (ImageView) view.findViewById(R.id.gxdz_pic3_iv);
		TextView gxdz_good_tv = (TextView) view.findViewById(R.id.gxdz_good_tv);
		TextView gxdz_bad_tv = (TextView) view.findViewById(R.id.gxdz_bad_tv);
		TextView gxdz_num_tv = (TextView) view.findViewById(R.id.gxdz_num_tv);
		// Appending "" turns each value into text; a null value becomes the text "null".
		gxdz_content_tv.setText(list.get(position).getArticleContent()+"");
		gxdz_good_tv.setText(list.get(position).getGoodZanCount()+"");
		gxdz_bad_tv.setText(list.get(position).getBadZanCount()+"");
		gxdz_num_tv.setText(list.get(position).getCommentCount()+"");

	 // getArticlePicUrl() must not return null. Only the first three URLs are used: with 5 URLs
	 // the first branch shows three pictures, and with 2 URLs the third view keeps its layout
	 // default.
	 int i = list.get(position).getArticlePicUrl().size();
	 if(i >= 3){
		 String pic_url1 = list.get(position).getArticlePicUrl().get(0);
		 String pic_url2 = list.get(position).getArticlePicUrl().get(1);
		 String pic_url3 = list.get(position).getArticlePicUrl().get(2);
		 gxdz_pic_ll.setVisibility(View.VISIBLE);
		 gxdz_pic1_iv.setVisibility(View.VISIBLE);
		 gxdz_pic2_iv.setVisibility(View.VISIBLE);
		 gxdz_pic3_iv.setVisibility(View.VISIBLE);
		 // A null path, or one containing "null", gets the no_img placeholder. Any other path is
		 // appended to the media host.
		 if(pic_url1 != null && !pic_url1.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url1, gxdz_pic1_iv, builder.build());
		 }else{
			 gxdz_pic1_iv.setImageResource(R.drawable.no_img);
		 }
		 if(pic_url2 != null && !pic_url2.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url2, gxdz_pic2_iv, builder.build());
		 }else{
			 gxdz_pic2_iv.setImageResource(R.drawable.no_img);
		 }
		 if(pic_url3 != null && !pic_url3.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url3, gxdz_pic3_iv, builder.build());
		 }else{
			 gxdz_pic3_iv.setImageResource(R.drawable.no_img);
		 }
	 }else if(i == 2){
		 String pic_url1 = list.get(position).getArticlePicUrl().get(0);
		 String pic_url2 = list.get(position).getArticlePicUrl().get(1);
		 gxdz_pic_ll.setVisibility(View.VISIBLE);
		 gxdz_pic1_iv.setVisibility(View.VISIBLE);
		 gxdz_pic2_iv.setVisibility(View.VISIBLE);
		 if(pic_url1 != null && !pic_url1.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url1, gxdz_pic1_iv, builder.build());
		 }else{
			 gxdz_pic1_iv.setImageResource(R.drawable.no_img);
		 }
		 if(pic_url2 != null && !pic_url2.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url2, gxdz_pic2_iv, builder.build());
		 }else{
			 gxdz_pic2_iv.setImageResource(R.drawable.no_img);
		 }
	 }else if(i == 1){
		 String pic_url1 = list.get(position).getArticlePicUrl().get(0);
		 gxdz_pic_ll.setVisibility(View.VISIBLE);
		 gxdz_pic1_iv.setVisibility(View.VISIBLE);
		 if(pic_url1 != null && !pic_url1.contains("null")){
			 imageLoader.displayImage("http://media.example"+pic_url1, gxdz_pic1_iv, builder.build());
		 }else{
			 gxdz_pic1_iv.setImageResource(R.drawable.no_img);
		 }
	 }else{
		 gxdz_pic_ll.setVisibility(View.GONE);
		 gxdz_pic1_iv.setVisibility(View.GONE);
		 gxdz_pic2_iv.setVisibility(View.GONE);
		 gxdz_pic3_iv.setVisibility(View.GONE);
	 }
		return view;
	}

}
