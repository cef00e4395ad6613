/*
 * Fills an expandable list with one group row per order. Under each order it shows one child per
 * goods entry, plus one extra trailing child. Group rows build their views once, keep them in a
 * holder stored in the view's tag, and then fill in the order's date, discounted total and a
 * status string. A child position one past the goods list maps to a null item, and getChildType
 * uses that null to pick the second view type.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.sudu.R;

import java.util.List;
import java.util.Map;

public class OrderExpandAdapter extends BaseExpandableListAdapter {

	/**
	 * Orders held by reference, so group positions index straight into the caller's list.
	 */
	private List<MyOrder> myOrders;
	private Context context;
	private LayoutInflater inflater;
	public OrderExpandAdapter(List<MyOrder> myOrders, Context context) {
		super();
		this.myOrders = myOrders;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public interface ViewType {
		int IMVT_COMMON = 0;
		int IMVT_BUTTON = 1;
	}
	
	/**
	 * Matches the two ViewType constants, so the list keeps separate recycled views for goods rows
	 * and the trailing row.
	 */
	public int getChildTypeCount() {
		return 2;
	}

	public int getChildType(int groupPosition,int childPosition) {
		// the extra last child has no goods entry and is shown as the button row
		CartBean cartBean = (CartBean) getChild(groupPosition, childPosition);
		if (cartBean != null) {
			return ViewType.IMVT_COMMON;
		}
		return ViewType.IMVT_BUTTON;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A position equal to the goods count is the extra child added by getChildrenCount; with 3
		// goods, positions 0 to 2 return goods and position 3 returns null.
		if (childPosition == myOrders.get(groupPosition).getGoods().size())
			return null;
		return myOrders.get(groupPosition).getGoods().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One more than the goods count, so an order with no goods still has one child: the
		// trailing row.
		return myOrders.get(groupPosition).getGoods().size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return myOrders.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return myOrders.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {
		GroupHolder holder;// 显示的item视图
		// The layout and its three text views are looked up only for a fresh row; recycled rows
		// reuse the holder saved in the tag.
		if (view == null) {
			// 初始化item对象
			holder = new GroupHolder();
			// 根据布局文件实例化view
			view = this.inflater.inflate(R.layout.order_group, null);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			holder.olig_date_text = (TextView)view.findViewById(R.id.olig_date_text);
			holder.olig_total_text = (TextView)view.findViewById(R.id.olig_total_text);
			holder.olig_status_text = (TextView)view.findViewById(R.id.olig_status_text);
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}
		// The shared typeface is applied on every bind, so recycled rows carry it as well.
		holder.olig_date_text.setTypeface(Mapplication.typef);
		holder.olig_total_text.setTypeface(Mapplication.typef);
		holder.olig_status_text.setTypeface(Mapplication.typef);
		MyOrder order = (MyOrder) this.getGroup(groupPosition);
		holder.olig_date_text.setText(order.getOrder_date());
		holder.olig_total_text.setText("￥ "+order.getOrder_discount_price());
		// The status text comes from the "staStr" entry of the map CommonFun builds; if the map is
		// null, the status view is left as it was.
		Map<String, Object> resulMap = CommonFun.setStatus(order.getStatus());
		if (resulMap != null) holder.olig_status_text.setText((String) resulMap.get("staStr"));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Caches the group row's three text views so rebinding skips findViewById.
	 */
	class GroupHolder {

		/** 时间 */
		TextView olig_date_text;
		/** 价格 */
		TextView olig_total_text;
		/** 状态 */
		TextView olig_status_text;
	}
	
	class ChildHolder {

		/** 图片 */
		ImageView oli_img;
		/** 标题 */
		TextView  oli_title_text;
		/** 备注 */
		TextView oli_remark_text;
		/** 价格 */
		TextView oli_price_text;
		/** 数量 */
		TextView oli_num_text;
	}

}
