package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;

import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.common.bean.BnediServiceBean.InfoBean.childBean;

import java.util.List;

/**
 * The SaiXuan_Adapter cells inside one row of CatogerTitleAdapter / SearchTitleAdapter. Those
 * rows keep the selection in the beans (isselect, one child across all rows) and handle the taps
 * with their grid's item listener, so here a cell is drawn from its bean and takes no tap itself.
 */
public class FaBuSaiXuan_Adapter extends SaiXuan_Adapter {

	public FaBuSaiXuan_Adapter(List<childBean> mlist, Context context, getupdateCategory category) {
		super(mlist, context, category);
	}

	@Override
	protected boolean isChecked(int position) {
		return mlist.get(position).getIsselect();
	}

	@Override
	protected View.OnClickListener cellClick(int position) {
		return null;
	}
}
