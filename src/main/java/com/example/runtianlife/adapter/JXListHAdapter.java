/*
 * Shows CrowdGoodsBean items as image cells, each a quarter of Mapplication.screen[1] tall, with
 * the add-cart button hidden. A tap shows a loading dialog and starts GetGoodsDetailsThread with
 * hhandler. On what 0, hhandler either opens CrowdGoodsDetailsAcitivity with the returned
 * GoodsBean or shows a toast. In both cases it then dismisses the dialog.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.GetGoodsDetailsThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Adapter for CrowdGoodsBean image cells. Tapping a cell fetches the goods details and opens
 * CrowdGoodsDetailsAcitivity.
 */
public class JXListHAdapter extends BaseAdapter {
	private List<CrowdGoodsBean> jxBeans;
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;
	private int height;
	/**
	 * Each click replaces this dialog, and hhandler dismisses whichever dialog was created last.
	 */
	private LoadingDialog loadingDialog;
	DisplayImageOptions.Builder opBuilder;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * its callbacks run there.
	 */
	private Handler hhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取商品详情
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				GoodsBean goodsBean = (GoodsBean) map.get("goodsBean");
				// Success needs code "0" and a non-null goodsBean. Any other code shows the server
				// message as a toast.
				if (code != null && code.equals("0")) {
					if (goodsBean != null) {
						Intent i = new Intent(context, CrowdGoodsDetailsAcitivity.class);
						Bundle b = new Bundle();
						b.putParcelable("goodsBean", goodsBean);
						i.putExtra("bundle", b);
						b.putInt("flag", 1);
						context.startActivity(i);
					} else {
						message = "请求商品数据失败";
						ShowToast.showToast(message, context);
					}
				} else {
					ShowToast.showToast(message, context);
				}
				// Runs after every outcome of case 0, so the dialog closes on both success and
				// failure.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}

		};
	};

	public JXListHAdapter(List<CrowdGoodsBean> jxBeans, Context context, Handler handler) {
		this.jxBeans = jxBeans;
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		// For example, a screen[1] of 1920 gives cells 480 pixels tall.
		height = Mapplication.screen[1] / 4;

		opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	@Override
	public int getCount() {
		return jxBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return jxBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated once and their views are cached in a Holder tag. Recycled rows
		// reuse that Holder.
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.goods_list_item_h, null);
			holder.glih_img_rela = (RelativeLayout) convertView.findViewById(R.id.glih_img_rela);
			holder.glih_img = (ImageView) convertView.findViewById(R.id.glih_img);
			holder.glih_add_cart_btn = (Button) convertView.findViewById(R.id.glih_add_cart_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CrowdGoodsBean banner = (CrowdGoodsBean) getItem(position);
		// The height is reapplied on every bind, because a recycled row may come from anywhere in
		// the list.
		holder.glih_img_rela.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));

		String pic_url = banner.getPic_url();
		// An empty or null path, or one containing "null", shows the no_img placeholder.
		if (pic_url != null && !pic_url.isEmpty() && !pic_url.contains("null")) {
			ImageLoader.getInstance().displayImage("http://media.example" + pic_url, holder.glih_img, opBuilder.build());
		} else {
			holder.glih_img.setImageResource(R.drawable.no_img);
		}
		holder.glih_add_cart_btn.setVisibility(View.GONE);
		// A new listener is set on each bind, so a tap on a recycled row uses the item now shown,
		// not an earlier one.
		convertView.setOnClickListener(new BtnOnclick(banner));
		return convertView;
	}

	class Holder {
		RelativeLayout glih_img_rela;
		ImageView glih_img;
		Button glih_add_cart_btn;
	}

	class BtnOnclick implements View.OnClickListener {
		CrowdGoodsBean banner;

		public BtnOnclick(CrowdGoodsBean banner) {
			this.banner = banner;
		}

		@Override
		public void onClick(View v) {
			loadingDialog = new LoadingDialog(context, R.style.dialog, "获取商品...", false);
			loadingDialog.show();
			// The id is turned into a string by appending "". The result comes back to hhandler as
			// what 0.
			new Thread(new GetGoodsDetailsThread(context, hhandler, banner.getId() + "", banner.getDetail_url())).start();
		}
	}

}
