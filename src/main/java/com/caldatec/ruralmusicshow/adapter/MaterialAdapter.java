/*
 * Fills a list row from one search result and wires its two taps. The cover image, dubbing-sex
 * icon, dubbing count, source and title are set on every bind because ViewHolder rows are reused.
 * The record button opens RecordActivity with the whole SourceInfo and id "1"; a tap elsewhere on
 * the row opens MaterialPreviewActivity with the source id under "vedioId" and id "0".
 */
package com.caldatec.ruralmusicshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.MaterialPreviewActivity;
import com.caldatec.ruralmusicshow.RecordActivity;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;

import java.util.List;

public class MaterialAdapter extends CommonAdapter<SearchInfo.SourceInfo>{

	public MaterialAdapter(Context context, int layoutId, List<SearchInfo.SourceInfo> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert( ViewHolder helper,  final SearchInfo.SourceInfo sourceInfo) {

		LinearLayout layout=(LinearLayout)helper.getView(R.id.layout);
		//视频封面
		ImageView imageView=(ImageView)helper.getView(R.id.ivSourcePicUrl);
		//配音的性别
		ImageView pySexView=(ImageView)helper.getView(R.id.ivPysex);
		//配音次数
		TextView dubbingView=(TextView)helper.getView(R.id.tvDubbingCount);
		//来源
		TextView sourceFromView=(TextView)helper.getView(R.id.tvSourceFrom);
		//标题
		TextView sourceTitleView=(TextView)helper.getView(R.id.tvSourceTitle);
		//配音按钮
		TextView tv_record=(TextView)helper.getView(R.id.tv_record);

		ImageLoader.getInstance().displayImage("http://www.musicshow.example"+sourceInfo.getSourcePicUrl(),imageView);

		// Only "0" picks the man drawable; every other value picks women.
		if(sourceInfo.getPySex().equals("0")){
			pySexView.setBackgroundResource(R.drawable.man);
		}else{
			pySexView.setBackgroundResource(R.drawable.women);
		}

		// The int count follows the label and a space, so a count of 12 appears as the label, then
		// " 12".
		dubbingView.setText("配音次数 " +sourceInfo.getDubbingCount());

		// Set to empty explicitly so that a reused row does not keep the last item's source.
		if(StringUtils.isEmpty(sourceInfo.getSourceFrom())){
			sourceFromView.setText("");
		}else{
			sourceFromView.setText(sourceInfo.getSourceFrom());
		}



		if(StringUtils.isEmpty(sourceInfo.getSourceTitle())){
			sourceTitleView.setText("");
		}else{
			sourceTitleView.setText(sourceInfo.getSourceTitle());
		}
		tv_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,RecordActivity.class);
				// SourceInfo implements Serializable, which lets the whole object go into the
				// intent extra.
				intent.putExtra("sourceInfo",sourceInfo);
				intent.putExtra("id","1");
				context.startActivity(intent);
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, MaterialPreviewActivity.class);
				intent.putExtra("vedioId",sourceInfo.getSourceId());
				intent.putExtra("id","0");
				context.startActivity(intent);
			}
		});

	}
}
