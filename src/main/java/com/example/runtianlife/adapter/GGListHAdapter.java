/*
 * Feeds a list of banner images, each row a quarter of the screen height with its add-to-cart
 * button hidden. Tapping a row acts on the banner type: type 3 opens HDActivity with the banner,
 * and type 1 shows a loading dialog and starts GetGoodsDetailsThread. That thread's reply arrives
 * on the adapter's own hhandler, which opens CrowdGoodsDetailsAcitivity on success or shows the
 * error, then closes the dialog. Other banner types do nothing on tap.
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
import com.example.runtianlife.activity.HDActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.thread.GetGoodsDetailsThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class GGListHAdapter extends BaseAdapter {
	public GGListHAdapter(List<Banner> goodsBeans, Context context,
			Handler handler) {
		banners = goodsBeans;
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		// A quarter of Mapplication.screen[1]; on a screen 1920 pixels high each banner is 480
		// pixels tall.
		height = Mapplication.screen[1] / 4;
		// The builder is kept and build() is called per row, so each image load gets a new options
		// object with the same settings.
		opBuilder = CommonFun.getChatDisplayImageOptionsBuilder();
	}

	private Context context;
	private List<Banner> banners;
	private LayoutInflater inflater;
	private Handler handler;
	private int height;
	DisplayImageOptions.Builder opBuilder;
	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.goods_list_item_h, null);
			holder.glih_img_rela = (RelativeLayout) convertView
					.findViewById(R.id.glih_img_rela);
			holder.glih_img = (ImageView) convertView
					.findViewById(R.id.glih_img);

			holder.glih_add_cart_btn = (Button) convertView
					.findViewById(R.id.glih_add_cart_btn);
			

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Banner banner = (Banner) getItem(position);
		// Layout params are set on every bind so that recycled rows also get the fixed height.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		holder.glih_img_rela.setLayoutParams(param);

		String imgUrl = banner.getPic_url();
		// A URL that is null, empty or contains the text "null" gets the placeholder image; any
		// other URL is appended to the shop host.
		if (imgUrl != null && !imgUrl.isEmpty() && !imgUrl.contains("null")) {

			ImageLoader.getInstance().displayImage(
					"http://shop.example" + imgUrl, holder.glih_img,
					opBuilder.build());
		} else {
			holder.glih_img.setImageResource(R.drawable.no_img);
		}
		// Banner rows never offer add-to-cart.
		holder.glih_add_cart_btn.setVisibility(View.GONE);

		// A new listener per bind ties the click to this row's banner and replaces the listener
		// left from the recycled row.
		convertView.setOnClickListener(new BtnOnclick(banner));

		return convertView;
	}

	class BtnOnclick implements View.OnClickListener {

		Banner banner;

		public BtnOnclick(Banner banner) {
			this.banner = banner;

		}

		@Override
		public void onClick(View v) {
			int type = banner.getType();

			if (type == 3) {

				Intent intent = new Intent(context, HDActivity.class);
				intent.putExtra("banner", banner);
				context.startActivity(intent);
			} else if (type == 1) {

				// The dialog is kept in a field so hhandler can dismiss it when the details reply
				// arrives; a second tap before then replaces the reference.
				loadingDialog = new LoadingDialog(context, R.style.dialog,
						"获取商品...", false);
				loadingDialog.show();

				// link_id becomes text by concatenation with an empty string, and the thread posts
				// its result to hhandler rather than to the handler given to the constructor.
				new Thread(new GetGoodsDetailsThread(context, hhandler, banner.getLink_id()+"",banner.getDetail_url())).start();

			}

		}

	}

	class Holder {
		RelativeLayout glih_img_rela;
		ImageView glih_img;

		Button glih_add_cart_btn;
	}

	private LoadingDialog loadingDialog;
	private Handler hhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; its map carries "code", "message" and "goodsBean".
			switch (msg.what) {
			case 0:
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String codes = (String) maps.get("code");
				String messages = (String) maps.get("message");

				GoodsBean goodsBean = (GoodsBean) maps.get("goodsBean");
				// Success needs both code "0" and a non-null goodsBean. A null bean replaces the
				// server message with a "request for goods data failed" toast.
				if (codes != null && codes.equals("0")) {
					if (goodsBean != null) {
						// The details screen gets the bean under "goodsBean" and flag 1, both
						// inside the "bundle" extra, the same layout GoodsGridAdapter uses.
						Intent mIntent = new Intent(context,
								CrowdGoodsDetailsAcitivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putParcelable("goodsBean", goodsBean);
						mIntent.putExtra("bundle", mBundle);
						mBundle.putInt("flag", 1);
						context.startActivity(mIntent);
					} else {
						messages = "请求商品数据失败";
						ShowToast.showToast(messages, context);
					}
				} else {
					ShowToast.showToast(messages, context);
				}
				// Runs on every path of message 0, success or failure, and dismisses only while
				// the dialog is still showing.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
}
