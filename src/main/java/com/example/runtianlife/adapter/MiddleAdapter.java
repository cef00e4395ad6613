/*
 * Feeds a popup list of five fixed sort options: overall, top sales, fastest, top rating and
 * lowest minimum order. The option at mCurPosition is marked as selected and shows its icon.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sudu.R;

public class MiddleAdapter extends BaseAdapter {
	String[] mStr = new String[] { "综合排序", "销量最高", "速度最快", "评分最高", "起送价最低" };
	private Context mContext;
	/**
	 * -1 marks no option; setCurPosition does not refresh views, so a new mark appears only when
	 * rows are bound again.
	 */
	private int mCurPosition = -1;

	public MiddleAdapter(Context context) {
		mContext = context;
	}

	public int getCurPosition() {
		return mCurPosition;
	}

	public void setCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}

	@Override
	public int getCount() {
		return mStr.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by position; getItem returns null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_popupwindow_item, null);
			mHolder.mTv = (TextView) convertView.findViewById(R.id.tv);
			mHolder.mImgv = (ImageView) convertView.findViewById(R.id.imgv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mTv.setText(mStr[position]);
		// Selection is reset first because a recycled row may still show an earlier mark.
		mHolder.mImgv.setVisibility(View.GONE);
		mHolder.mTv.setSelected(false);
		
		//在给View绑定显示的数据时，计算正在显示的View的位置并进行正确的绑定
		if (getCurPosition() == position) {
			mHolder.mTv.setSelected(true);
			mHolder.mImgv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTv = null;
		ImageView mImgv = null;
	}
}
