/*
 * Shows the user's shopping cart as an expandable list grouped by shop, where goods can be
 * selected, their quantities changed, removed, and sent to checkout. Each reload starts with a
 * "Refresh_carts" broadcast: onResume sends one, RefreshCarts turns it into initData, and
 * CartsListThread posts message 259, which fills the shared group and child lists and attaches a
 * fresh MyAdapter. Quantity buttons change the entity at once and start UpDateCart, which posts
 * 260. The delete button starts DelCartThread, which posts 261, and a successful delete broadcasts
 * both refresh actions. Totals and freight are recomputed inside getChildView every time a row is
 * drawn.
 */
package com.example.runtianlife.activity.frag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_ConfirmOrder;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ShoppingEntity.InfoEntity;
import com.example.runtianlife.common.bean.ShoppingEntity.InfoEntity.GoodsEntity;
import com.example.runtianlife.common.thread.CartsListThread;
import com.example.runtianlife.common.thread.DelCartThread;
import com.example.runtianlife.common.thread.getCartNumThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购物车
 */
public class CartActifity extends Activity implements OnClickListener {

	private LinearLayout com_back_lin;

	/**
	 * Shop groups from the last 259 message; each group's goods carry the selection flag and
	 * quantity that totals, select-all and checkout read. Being static, it outlives any one
	 * instance of this screen.
	 */
	public static ArrayList<InfoEntity> groupList;
	/**
	 * Per-group goods lists from the same load. The adapter counts children from here but binds
	 * rows from groupList's goods, so the two must line up index by index.
	 */
	private ArrayList<ArrayList<GoodsEntity>> childList;
	private ExpandableListView mEView;
	private TextView mtvAllMoney, mtvAllFreight;
	TextView mtvGroup, mtvShoppingName,
			mtvShoppingWeight, mtvShoppingMoney, mtvShoppingNumber,mtvShoppingFreight;
	Button fc_finish_btn,mimgbtnDelete;
	private CheckBox mcbAllSelect;
	CheckBox mBox;
	ImageView mimg;
	private MyAdapter myAdapter;
	LoadingDialog loadingDialog;
	LinearLayout mimgbtnAddNum, mimgbtnDelNum;
	/**
	 * Set true when a row checkbox changes and false when the select-all box is touched. The
	 * select-all listener only spreads its state to every item while this is false, so a row
	 * unchecking select-all does not clear all the other rows.
	 */
	private boolean isOnItemCheck;// 是否点击单选框
	private RefreshCarts refreshCarts;
	private RefreshCartsNum refreshCartsNum;

	/**
	 * For example, 12.5 is shown as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_cart);
		InItUI();
		setBroad();
		// Groups are expanded after each load, and consuming the click keeps them from collapsing.
		mEView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;// 返回true，使group不可点击
			}
		});

		mcbAllSelect.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch arrives before the checked change, so a user tap marks the change as
				// coming from select-all itself; returning false lets the checkbox still toggle.
				isOnItemCheck = false;
				return false;
			}
		});

		mcbAllSelect
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// For example, ticking select-all with two shops of three goods each sets
						// all six items to selected.
						if (isOnItemCheck == false) {

							for (int i = 0; i < groupList.size(); i++) {
								List<GoodsEntity> goods = groupList.get(i)
										.getGoods();
								for (int j = 0; j < goods.size(); j++) {
									goods.get(j).setSelect(isChecked);
								}
							}
						}

						
						// Redrawing reruns getChildView, which recomputes the totals from the new
						// flags.
						myAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * "Refresh_carts" reloads the whole list through initData, and "Refresh_carts_num" starts the
	 * cart-count thread. Both receivers must be registered before onResume sends its broadcast.
	 */
	private void setBroad() {
		IntentFilter refreshFilter = new IntentFilter(
				"com.example.sudu.Refresh_carts");
		refreshCarts = new RefreshCarts();
		registerReceiver(refreshCarts, refreshFilter);

		IntentFilter refreshNumFilter = new IntentFilter(
				"com.example.sudu.Refresh_carts_num");
		refreshCartsNum = new RefreshCartsNum();
		registerReceiver(refreshCartsNum, refreshNumFilter);
	}

	@Override
	public void onDestroy() {
		// Each field is nulled after unregistering, so a second call skips that receiver.
		if (refreshCarts != null) {
			unregisterReceiver(refreshCarts);
			refreshCarts = null;
		}

		if (refreshCartsNum != null) {
			unregisterReceiver(refreshCartsNum);
			refreshCartsNum = null;
		}

		super.onDestroy();
	};

	public void InItUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.cart));

		mcbAllSelect = (CheckBox) findViewById(R.id.fc_all_check);
		mtvAllMoney = (TextView) findViewById(R.id.fc_total_text);
		mtvAllFreight = (TextView) findViewById(R.id.fc_remark_text);
		mEView = (ExpandableListView) findViewById(R.id.elistview);
		fc_finish_btn = (Button) findViewById(R.id.fc_finish_btn);
		fc_finish_btn.setOnClickListener(this);

		com_back_lin.setOnClickListener(this);
	}

	/**
	 * Created on the main thread, so every case below runs on the UI thread: 259 is a loaded list,
	 * 261 a delete result, and 260 a quantity update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 259:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				Map<String, Object> map = (Map<String, Object>) msg.obj;

				String code = (String) map.get("code");
				// The lists are replaced whatever the code is, but only code "0" attaches a new
				// adapter and expands every group.
				groupList = (ArrayList<InfoEntity>) map.get("groupList");
				childList = (ArrayList<ArrayList<GoodsEntity>>) map
						.get("childList");

				Log.e("size", groupList.size() + "d");
				Log.e("size", childList.size() + "d");

				if (code != null && code.equals("0")) {
					myAdapter = new MyAdapter();
					mEView.setAdapter(myAdapter);
					for (int i = 0; i < myAdapter.getGroupCount(); i++) {
						mEView.expandGroup(i);
					}
				}

			}

			// On success the server message is replaced with a local text. Two broadcasts then
			// reload the list and refresh the cart count.
			if (msg.what == 261) {

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");

				if (code != null && code.equals("0")) {
					message = "删除成功";
					Intent intent = new Intent("com.example.sudu.Refresh_carts");
					sendBroadcast(intent);

					Intent intent1 = new Intent(
							"com.example.sudu.Refresh_carts_num");
					sendBroadcast(intent1);

				}
				ShowToast.showToast(message, CartActifity.this);
			}

			// The click handler already changed the quantity locally before the request was sent.
			// A successful reply writes the sent value again and refreshes the count.
			if (msg.what == 260) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				GoodsEntity cartBean = (GoodsEntity) map.get("cartBean");
				String num = (String) map.get("num");

				if (code != null && code.equals("0")) {
					// num is always the decimal string built from an int by the button handlers,
					// so parseInt accepts it.
					cartBean.setGoods_num(Integer.parseInt(num));

					Intent intent = new Intent("com.example.sudu.Refresh_carts_num");
					sendBroadcast(intent);
				} else {
					ShowToast.showToast(message, CartActifity.this);
					// Reload the cart so the count shown matches what the server holds.
					sendBroadcast(new Intent("com.example.sudu.Refresh_carts"));
				}

			}

		};
	};

	/**
	 * The dialog shown here is dismissed when message 259 arrives.
	 */
	private void initData() {
		loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中", false);
		loadingDialog.show();
		new Thread(new CartsListThread(this, handler)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload goes through the broadcast instead of calling initData directly, so the
		// registered receiver triggers it, and every return to this screen reloads the cart.
		Intent intent = new Intent("com.example.sudu.Refresh_carts");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;
		case R.id.fc_finish_btn:

			// Stays -1 unless at least one item in any shop is selected, which is the only
			// condition checked before opening order confirmation. No extras are put on the
			// intent.
			int k = -1;
			for (int i = 0; i < groupList.size(); i++) {
				for (int j = 0; j < groupList.get(i).getGoods().size(); j++) {
					if (groupList.get(i).getGoods().get(j).isSelect()) {
						k = 1;
					}

				}
			}
			if (k == -1) {
				ToastUtil.showMessage("请选择要结算的商品");
			} else {
				Intent intent = new Intent(this, Activity_ConfirmOrder.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is not reused.
			View view = View.inflate(CartActifity.this,
					R.layout.title_activity, null);
			mtvGroup = (TextView) view.findViewById(R.id.tv_group);
			mtvGroup.setText(groupList.get(groupPosition).getShop_name());
			return view;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = View.inflate(CartActifity.this,
					R.layout.content_activity, null);
			// These activity fields are overwritten by every row drawn. The listeners below find
			// their item again through the captured group and child positions.
			mBox = (CheckBox) view.findViewById(R.id.cli_check);
			mimg = (ImageView) view.findViewById(R.id.cli_img);
			mimgbtnAddNum = (LinearLayout) view.findViewById(R.id.cli_add_lin);
			mimgbtnDelNum = (LinearLayout) view
					.findViewById(R.id.cli_decrease_lin);
			mtvShoppingName = (TextView) view
					.findViewById(R.id.cli_title_text);
			mtvShoppingWeight = (TextView) view
					.findViewById(R.id.cli_remark_text);
			mtvShoppingMoney = (TextView) view
					.findViewById(R.id.cli_price_text);
			mtvShoppingNumber = (TextView) view.findViewById(R.id.cli_num_text);
			mtvShoppingFreight = (TextView) view.findViewById(R.id.tv_freight);
			mimgbtnDelete = (Button) view.findViewById(R.id.cli_trash_btn);
			GoodsEntity goodsEntity = groupList.get(groupPosition).getGoods()
					.get(childPosition);
			// Both branches yield isSelect(). The listener is attached afterwards, so setting the
			// state here does not fire it.
			mBox.setChecked(goodsEntity.isSelect() ? true : goodsEntity
					.isSelect());
			mtvShoppingName.setText(goodsEntity.getGoods_name());
			mtvShoppingWeight.setText(goodsEntity.getGoods_brief());
			mtvShoppingNumber.setText(goodsEntity.getGoods_num() + "");
			ImageLoader.getInstance().displayImage(
					"http://shop.example" + goodsEntity.getLogo_img(), mimg);
			// The discount price string is parsed as a float, so "3.5" shows as "￥ 3.50".
			mtvShoppingMoney.setText("￥ " + decimalFormat.format(Float.parseFloat(goodsEntity.getDiscount_price())) );
			mBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Set before select-all is unchecked, so the select-all listener sees a row
					// change and leaves the other items alone.
					isOnItemCheck = true;
					if (!isChecked) {
						mcbAllSelect.setChecked(false);
					}
					groupList.get(groupPosition).getGoods().get(childPosition)
							.setSelect(isChecked);
					MyAdapter.this.notifyDataSetChanged();
				}
			});
			mimgbtnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoodsEntity ge = groupList.get(groupPosition).getGoods()
							.get(childPosition);
					loadingDialog = new LoadingDialog(CartActifity.this,
							R.style.dialog, "正在删除", false);
					loadingDialog.show();
					new Thread(new DelCartThread(handler, CartActifity.this,
							ge)).start();
				}
			});
			mimgbtnAddNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoodsEntity ge = groupList.get(groupPosition).getGoods()
							.get(childPosition);
					// The quantity is raised locally and redrawn at once, and the server result
					// arrives later as message 260.
					int number = ge.getGoods_num();
					++number;
					ge.setGoods_num(number);

					new Thread(new UpDateCart(ge, number + "", handler))
							.start();

					MyAdapter.this.notifyDataSetChanged();
				}
			});
			mimgbtnDelNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoodsEntity ge = groupList.get(groupPosition).getGoods()
							.get(childPosition);
					int number = ge.getGoods_num();
					// At zero the count stays zero, but an update with "0" is still sent.
					if (number == 0) {
					} else {
						--number;
						ge.setGoods_num(number);
					}

					new Thread(new UpDateCart(ge, number + "", handler))
							.start();

					MyAdapter.this.notifyDataSetChanged();
				}
			});
			// Only the last row of each shop shows the shop's freight line. For example, with a
			// threshold of 50 and two selected units at 20, the total is 40, so it shows
			// "未满50.0需运费" and the fee. Float concatenation prints the threshold as "50.0".
			if (childPosition == childList.get(groupPosition).size() - 1) {
				float freedeliverymoney = Float.parseFloat(groupList
						.get(groupPosition).getFreedeliverymoney());// 免运费的金额
				float totalPrice = 0.0f;
				List<GoodsEntity> gEntities = groupList.get(groupPosition)
						.getGoods();
				for (int i = 0; i < gEntities.size(); i++) {
					if (gEntities.get(i).isSelect()) {
						int child_num = gEntities.get(i).getGoods_num();// 子条目数量
						float child_price = Float.parseFloat(gEntities.get(i)
								.getDiscount_price());// 商品单价
						totalPrice = totalPrice
								+ Float.parseFloat(child_num * child_price + "");
					}

				}
				if (freedeliverymoney <= totalPrice) {
					mtvShoppingFreight.setText("您已享满" + freedeliverymoney
							+ "元免运费优惠");
				} else {
					mtvShoppingFreight.setText("未满" + freedeliverymoney
							+ "需运费" + groupList.get(groupPosition).getDeliveryfee()
							+ "元");
				}

				mtvShoppingFreight.setVisibility(View.VISIBLE);
			} else {
				mtvShoppingFreight.setVisibility(View.GONE);
			}

			// Totals span all shops and are rebuilt with each drawn row, so the footer reflects
			// the state as of the last row drawn. For example, shop A with 30 selected (threshold
			// 50, fee 5) and shop B with 60 selected (threshold 50) give sumFreight 5, "￥95.00"
			// and "含运费5.00元".
			float sumMoney = 0;
			float sumFreight = 0;
			int size = groupList.size();
			for (int i = 0; i < size; i++) {
				List<GoodsEntity> goods = groupList.get(i)
						.getGoods();
				float itotal = 0;
				for (int j = 0; j < goods.size(); j++) {
					if (goods.get(j).isSelect()) {
						float goods_num = goods.get(j).getGoods_num();
						itotal = itotal + Float.parseFloat(goods.get(j).getDiscount_price()) * goods_num;
					}
				}
				
				float freedeliverymoney = Float.parseFloat(groupList.get(i)
						.getFreedeliverymoney());
				float deliveryfee = Float.parseFloat(groupList
						.get(i).getDeliveryfee());
				// A shop with nothing selected has a subtotal of 0 and adds no delivery fee.
				if (itotal > 0 && itotal < freedeliverymoney) {
					sumFreight = sumFreight + deliveryfee;
				} 
				
				// The subtotal is stored on the group entity, where other code holding the list
				// can read it.
				groupList.get(i).setGoods_sum_price(itotal);
				sumMoney = sumMoney + itotal;
			}


			float totals = sumMoney + sumFreight;

			mtvAllMoney.setText("￥" + decimalFormat.format(totals));
			mtvAllFreight.setText("含运费" + decimalFormat.format(sumFreight) + "元");
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Starts the cart-count thread with this screen's handler each time the count broadcast
	 * arrives.
	 */
	class RefreshCartsNum extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread(new getCartNumThread(CartActifity.this, handler))
					.start();

		}

	}

	class RefreshCarts extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each "Refresh_carts" broadcast shows a new loading dialog and starts another load.
			initData();

		}

	}

	/**
	 * Although it extends Thread, it is started wrapped in a new Thread, so only its run body is
	 * used. It posts the item id and the new count to "editGoodsNum" and reports back with message
	 * 260.
	 */
	class UpDateCart extends Thread {

		private String num;
		private GoodsEntity cartBean;
		Handler handler;

		public UpDateCart(GoodsEntity cartBean, String num, Handler handler) {
			this.cartBean = cartBean;
			this.num = num;
			this.handler = handler;
		}

		@Override
		public void run() {

			String code = null;
			String message = null;
			String json;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("goodsId", cartBean.getGoods_id()
					+ ""));
			params.add(new BasicNameValuePair("goodsNum", num));
			// The response is parsed only when it is non-null, so code stays null when no response
			// comes back.
			json = CommonFun.connectPhpPost(params, "editGoodsNum");

			if (json != null) {
				ParseJson parseJson = new ParseJson(json);
				code = parseJson.getString("errorCode");
				message = parseJson.getString("msg");
				parseJson.getString("info");

			}

			// A missing code, from no response or no "errorCode" field, replaces the message with
			// the connection-failure string from the enclosing activity.
			if (code == null) {
				message = getString(R.string.conect_fail);
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			// The entity and the sent count go back with the reply, so the 260 handling can update
			// that same item.
			map.put("cartBean", cartBean);
			map.put("num", num);

			// obtainMessage ties the message to the handler, so the reply is handled on the main
			// thread.
			handler.obtainMessage(260, map).sendToTarget();

		}

	}

}
