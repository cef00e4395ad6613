/*
 * Lists LxbBeans entries with picture, title, brief text and one button per row. For unclaimed
 * entries the button opens LxbDetailActivity with the entry id. Claimed entries show a claimed
 * label on the btn_bg_ee background and ignore taps. Images load through the shared ImageLoader
 * singleton.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.txh.LxbDetailActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.LxbBeans;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LxbListAdapter extends BaseAdapter{

	private List<LxbBeans> list;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions.Builder builder;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadingDialog loadingDialog;
	
	
	
	public LxbListAdapter(List<LxbBeans> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context); 
		builder = CommonFun.getChatDisplayImageOptionsBuilder();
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

	/**
	 * NewApi is suppressed because View.setBackground needs API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Each call inflates a fresh row, so the button's text, background and listener never
		// carry over from another entry.
		convertView = inflater.inflate(R.layout.adapter_lxblist, null);
		Button lxb_one_fist_btn = (Button) convertView.findViewById(R.id.lxb_one_fist_btn);
		ImageView jxtc_detail_goods_iv = (ImageView) convertView.findViewById(R.id.lxb_detail_goods_iv);
		TextView jxtc_detail_goods_name_tv = (TextView) convertView.findViewById(R.id.lxb_detail_goods_name_tv);
		TextView jxtc_detail_goods_ys_tv = (TextView) convertView.findViewById(R.id.lxb_detail_goods_ys_tv);
		String pic_url = list.get(position).getBenefPicUrl();
		// A null or empty URL, or the literal text "null", skips loading and leaves the layout's
		// default image; other values are paths joined to the shop host.
		if(pic_url != null && !pic_url.equals("") && !pic_url.equals("null")){
			imageLoader.displayImage("http://shop.example"+pic_url,
					jxtc_detail_goods_iv,builder.build());
		}
		jxtc_detail_goods_name_tv.setText(list.get(position).getBenefTitle());
		jxtc_detail_goods_ys_tv.setText(list.get(position).getBenefBrief());
		
		// is_claim 0 means unclaimed; any other value is treated as claimed.
		if(list.get(position).getIs_claim() == 0){
			lxb_one_fist_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,LxbDetailActivity.class);
					// The entry id travels under the extra key "date".
					intent.putExtra("date", list.get(position).getBenefId());
					context.startActivity(intent);
				}
			});
		}else{
			// Claimed entries show 已认领 with a different background; the empty listener makes taps
			// do nothing.
			lxb_one_fist_btn.setText("已认领");
			lxb_one_fist_btn.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_ee));
			lxb_one_fist_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}


}
