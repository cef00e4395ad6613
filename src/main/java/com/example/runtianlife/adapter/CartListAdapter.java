/*
 * Binds a list of shopping-cart goods to rows that show an image, a name, a brief, a count, a
 * price, a select check box and minus/plus controls. Ticking the check box writes the choice into
 * the row's bean and calls mUpdateData at once. Minus or plus starts a background thread that
 * posts the goods id and the new count to the "editGoodsNum" call. That thread sends the reply to
 * mHandler as a map. On error code "0" the handler stores the new count in the bean, redraws the
 * list and calls both callbacks. Listeners and the handler all change the caller's beans in place.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.Interface.getUpdateData;
import com.example.runtianlife.Interface.getUpdateYunFei;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.CartsGoodList;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CartListAdapter extends BaseAdapter {
    private List<CartsGoodList> cartBeans;
    /**
     * Overwritten on every getView call; each listener keeps its own bean instead of reading this
     * field, so a tap acts on the row's item and not on the last row bound.
     */
    CartsGoodList cartBean;
    private Context context;
    DisplayImageOptions.Builder builder;
    ImageLoader imageLoader;
    /**
     * Called after every check box change and after each quantity update the server accepts.
     */
    public getUpdateData mUpdateData;
    /**
     * Called only after a quantity update the server accepts.
     */
    getUpdateYunFei getUpdateYunFei;
    private LoadingDialog loadingDialog;

    /**
     * Caches a row's child views in the view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        CheckBox cli_check;
        ImageView cli_img;
        TextView cli_title_text, cli_xg_text, cli_remark_text,
                cli_num_text, cli_yprice_text, cli_price_text;
        LinearLayout cli_decrease_lin, cli_add_lin;
        Button cli_trash_btn;
    }

    /**
     * The list reference is kept as given, so the caller's beans are the ones that listeners and
     * mHandler change.
     */
    public CartListAdapter(List<CartsGoodList> cartBeans, Context context, getUpdateData mUpdateData, getUpdateYunFei getUpdateYunFei) {
        this.cartBeans = cartBeans;
        this.context = context;
        builder = CommonFun.getChatDisplayImageOptionsBuilder();
        imageLoader = ImageLoader.getInstance();
        this.mUpdateData = mUpdateData;
        this.getUpdateYunFei = getUpdateYunFei;
    }

    @Override
    public int getCount() {
        // The count follows the shared list, so the caller must call notifyDataSetChanged after
        // adding or removing items.
        return cartBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered; otherwise the holder stored in the tag is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cart_list_item, null);
            holder.cli_check = (CheckBox) convertView.findViewById(R.id.cli_check);
            holder.cli_img = (ImageView) convertView.findViewById(R.id.cli_img);
            holder.cli_title_text = (TextView) convertView.findViewById(R.id.cli_title_text);
            holder.cli_xg_text = (TextView) convertView.findViewById(R.id.cli_xg_text);
            holder.cli_remark_text = (TextView) convertView.findViewById(R.id.cli_remark_text);
            holder.cli_decrease_lin = (LinearLayout) convertView.findViewById(R.id.cli_decrease_lin);
            holder.cli_num_text = (TextView) convertView.findViewById(R.id.cli_num_text);
            holder.cli_add_lin = (LinearLayout) convertView.findViewById(R.id.cli_add_lin);
            holder.cli_price_text = (TextView) convertView.findViewById(R.id.cli_price_text);
            holder.cli_yprice_text = (TextView) convertView.findViewById(R.id.cli_yprice_text);
            holder.cli_trash_btn = (Button) convertView.findViewById(R.id.cli_trash_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Typefaces are set on every bind, so recycled rows get them as well.
        holder.cli_title_text.setTypeface(Mapplication.typef);
        holder.cli_xg_text.setTypeface(Mapplication.typef);
        holder.cli_remark_text.setTypeface(Mapplication.typef);
        holder.cli_num_text.setTypeface(Mapplication.typef);
        holder.cli_price_text.setTypeface(Mapplication.typef);
        holder.cli_yprice_text.setTypeface(Mapplication.typef);

        Log.e("position", "============" + position);
        cartBean = cartBeans.get(position);
        String pic_url = cartBean.getLogo_img();
        // A null or empty logo path shows the no_img placeholder, which also replaces any image
        // left on a recycled row; otherwise the relative path is appended to the fixed host.
        if (pic_url != null && !pic_url.isEmpty()) {
            imageLoader.displayImage("http://shop.example" + pic_url, holder.cli_img, builder.build());
        } else {
            holder.cli_img.setImageResource(R.drawable.no_img);
        }
        holder.cli_title_text.setText(cartBean.getGoods_name());
        holder.cli_remark_text.setText(cartBean.getGoods_brief());
        int num = cartBean.getGoods_num();
        holder.cli_num_text.setText(num + "");
        // Throws if the price string is null or not numeric; for example "12.50" parses to 12.5
        // and shows as "￥ 12.5", because float-to-text drops the trailing zero.
        float price = Float.parseFloat(cartBean.getGoods_price());
        holder.cli_price_text.setText("￥ " + price);
        // Only the value 1 means selected; 0 or any other value leaves the box unchecked.
        int isselect = cartBean.getIsselect();
        boolean select = false;
        if (isselect == 1) select = true;
        // detach the recycled row's listener so it does not fire for the previous item
        holder.cli_check.setOnCheckedChangeListener(null);
        holder.cli_check.setChecked(select);
        // The listener is attached after setChecked, so setting the box for this bind does not
        // write to the bean or trigger a refresh.
        holder.cli_check.setOnCheckedChangeListener(new CheckOnChange(cartBean));

        // One listener serves both minus and plus and tells them apart by view id.
        AdOnclick adc = new AdOnclick(cartBean);
        holder.cli_decrease_lin.setOnClickListener(adc);
        holder.cli_add_lin.setOnClickListener(adc);
        BtnOnclick boc = new BtnOnclick(cartBean);
        holder.cli_trash_btn.setOnClickListener(boc);
        return convertView;
    }

    /**
     * 选择按钮监听事件
     */
    class CheckOnChange implements CompoundButton.OnCheckedChangeListener {
        CartsGoodList cartBean;

        public CheckOnChange(CartsGoodList cartBean) {
            this.cartBean = cartBean;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking sets both isselect and isselects; unchecking resets only isselect, so
            // isselects stays true once set.
            if (isChecked) {
                cartBean.setIsselect(1);
                cartBean.setIsselects(true);
                ToastUtil.showMessage(cartBean.getGoods_name());
            } else {
                cartBean.setIsselect(0);
            }
            // Runs on both check and uncheck, so the caller recomputes from the updated bean.
            mUpdateData.refreshData();
        }
    }

    /**
     * 加减按钮监听事件
     */
    class AdOnclick implements View.OnClickListener {
        CartsGoodList cartBean;

        public AdOnclick(CartsGoodList cartBean) {
            this.cartBean = cartBean;
        }

        @Override
        public void onClick(View v) {
            // Examples: a count of 1 with minus returns at once and sends no request; 3 with minus
            // sends 2; 3 with plus sends 4.
            int num = cartBean.getGoods_num();
            if (v.getId() == R.id.cli_decrease_lin) {
                if (num <= 1) return;
                num--;
            } else {
                num++;
            }
            // The bean's count is not changed here; it changes only when mHandler receives a
            // successful reply.
            new Thread(new UpDateCart(cartBean, num + "", mHandler)).start();
        }
    }

    /**
     * 删除按钮监听事件
     */
    class BtnOnclick implements View.OnClickListener {
        CartsGoodList cartBean;

        public BtnOnclick(CartsGoodList cartBean) {
            this.cartBean = cartBean;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * 更新购物车
     */
    class UpDateCart extends Thread {
        private CartsGoodList cartBean;
        private String num;
        Handler handler;

        public UpDateCart(CartsGoodList cartBean, String num, Handler handler) {
            this.cartBean = cartBean;
            this.num = num;
            this.handler = handler;
        }

        /**
         * Runs the network call off the main thread and hands every outcome to mHandler, including
         * failure.
         */
        @Override
        public void run() {
            String msg = null, code = null;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("goodsId", cartBean.getGoods_id() + ""));
            params.add(new BasicNameValuePair("goodsNum", num));
            String result = CommonFun.connectPhpPost(params, "editGoodsNum");
            // A null result leaves code null, which the next check treats as a connection failure.
            if (result != null) {
                ParseJson pj = new ParseJson(result);
                code = pj.getString("errorCode");
                msg = pj.getString("msg");
                pj.getString("info");
            }
            // A null code, whether there was no reply or no errorCode field, replaces msg with the
            // conect_fail string.
            if (code == null) {
                //连接失败
                msg = CartListAdapter.this.context.getString(R.string.conect_fail);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", code);
            map.put("message", msg);
            map.put("cartBean", cartBean);
            map.put("num", num);
            // The bean and the count string travel in the map, so the handler updates the item
            // that was tapped, whatever has been bound since.
            mHandler.obtainMessage(UpdateCart, map).sendToTarget();
        }
    }

    /**
     * Message what codes that tell the handler which of its two result branches to run.
     */
    private static final int DeleteCart = 261;
    private static final int UpdateCart = 260;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, so the
     * adapter must be built on the main thread for notifyDataSetChanged and the callbacks to run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map;
            String code, message;
            switch (msg.what) {
                case DeleteCart:
                    // The delete branch first dismisses the loading dialog if it is showing, then
                    // reads the same map keys as the update branch.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    map = (Map<String, Object>) msg.obj;
                    code = (String) map.get("code");
                    message = (String) map.get("message");
                    // On code "0" the server message is replaced by a fixed success text, a
                    // refresh broadcast is sent and the data callback runs; the toast is shown in
                    // every case.
                    if (code != null && code.equals("0")) {
                        message = "删除成功";
                        Intent intent = new Intent("com.example.sudu.Refresh_carts");
                        context.sendBroadcast(intent);
                        mUpdateData.refreshData();
                    }
                    ShowToast.showToast(message, context);
                    break;
                case UpdateCart:
                    map = (Map<String, Object>) msg.obj;
                    code = (String) map.get("code");
                    message = (String) map.get("message");
                    CartsGoodList cartBean = (CartsGoodList) map.get("cartBean");
                    String num = (String) map.get("num");
                    // Only code "0" changes anything: for example num "4" is parsed to 4 and
                    // stored, and the list redraws. Any other code, or null, leaves the bean as it
                    // was and shows nothing.
                    if (code != null && code.equals("0")) {
                        cartBean.setGoods_num(Integer.parseInt(num));
                        notifyDataSetChanged();
                        mUpdateData.refreshData();
                        getUpdateYunFei.refreshData();
                    }
                    break;
            }
        }
    };
}
