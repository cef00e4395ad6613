/*
 * Binds comment records to list rows, each showing the commenter's head image, nickname, formatted
 * time and comment text. Images load through the ImageLoader passed to the constructor, using
 * options from CommonFun. When a comment replies to another one, the replied-to text and nickname
 * are joined in front of the new text, and the reply marker is drawn in a separate color.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.ChwlDetailBean;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChwlDetailAdapter extends BaseAdapter{
	private List<ChwlDetailBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions.Builder builder;
	
	public ChwlDetailAdapter(List<ChwlDetailBean> list,Context context,ImageLoader imageLoader) {
		this.list=list;
		this.inflater=LayoutInflater.from(context);
		this.imageLoader=imageLoader;
		this.context=context;
		
		builder= CommonFun.getChatDisplayImageOptionsBuilder();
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

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in view is not reused, so nothing
		// from an earlier row needs clearing.
		view=inflater.inflate(R.layout.chwldetail, null);
		/******title******/
		TextView detail_title_tv=(TextView) view.findViewById(R.id.detail_title_tv);
		// The heading shows only above the first row; every later row hides it and takes no space
		// for it.
		if(position==0){
			detail_title_tv.setVisibility(View.VISIBLE);
		}else{
			detail_title_tv.setVisibility(View.GONE);
		}
		/***pic****/
		ImageView detail_pic_iv=(ImageView) view.findViewById(R.id.detail_pic_iv);
		/***userName*****/
		TextView detail_userName_tv=(TextView) view.findViewById(R.id.detail_userName_tv);
		/***time*****/
		TextView detail_time_tv=(TextView) view.findViewById(R.id.detail_time_tv);
		/***Note*****/
		TextView detail_note_tv=(TextView) view.findViewById(R.id.detail_note_tv);
	
		
		/*****pic******/
		String pic_url=list.get(position).getUserHeadUrl();
		// A null URL, or one containing the text "null", gets the placeholder; any other value is
		// a relative path appended to the image host.
		if(pic_url==null||pic_url.contains("null")){
			detail_pic_iv.setImageResource(R.drawable.no_img);
		}else{
			imageLoader.displayImage("http://img-host.example"+pic_url, detail_pic_iv, builder.build());
		}
		/*****userName*****/
		detail_userName_tv.setText(list.get(position).getUserNickName());
		/*****time******/
		String time= DateUtil.timeStamp2Date(list.get(position).getCommentTime().toString());
		detail_time_tv.setText(time);
		/*note*/
		String commentContent=list.get(position).getCommentContent();
		String byCommentContent=list.get(position).getByCommentContent();
		String byNickName=list.get(position).getByUserNiceName();
		// The reply form is used only when both the replied-to text and nickname are non-null and
		// non-empty; otherwise the plain comment is shown alone.
		if(byCommentContent!=null&&byCommentContent.equals("")==false&&byNickName!=null&&byNickName.equals("")==false){
			String allNoteStr=byCommentContent+"//@"+byNickName+":"+commentContent;
			SpannableStringBuilder style=new SpannableStringBuilder(allNoteStr);
			ForegroundColorSpan colorSpan;
			colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.pl));
			// The color covers only the "//@nickname:" part between the quoted text and the new
			// comment. For example, "hi" with "Tom" and "ok" gives "hi//@Tom:ok", with the span
			// running from 2 to 9.
			style.setSpan(colorSpan, byCommentContent.length(), (byCommentContent+"//@"+byNickName+":").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			detail_note_tv.setText(style);
		}else{
			detail_note_tv.setText(list.get(position).getCommentContent());
		}
		
		
		return view;
	}

}
