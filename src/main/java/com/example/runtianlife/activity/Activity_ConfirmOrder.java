/*
 * Shows the checkout screen for the goods ticked in the cart, grouped by shop, and submits them as
 * an order. InitUI copies the selected shops and their selected goods out of
 * CartActifity.groupList into two parallel lists that feed the expandable adapter. Each child row
 * bind recomputes the grand total in totals and each shop's goods sum. The balance switch and the
 * WeChat/Alipay boxes set pay_type and isUseMoney, which the submit button checks before sending
 * the address and a per-shop JSON array to AddOrderThread on a background thread. One Handler,
 * switched on msg.what, is passed to AddOrderThread, GetDjqThreads and AliPay, and a voucher popup
 * writes the chosen ticket onto a shop and refreshes the list.
 */
package com.example.runtianlife.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.person.MyOrderActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.CashTicketListAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.OderBean;
import com.example.runtianlife.common.bean.ShoppingEntity;
import com.example.runtianlife.common.thread.AddOrderThread;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 *
 */
public class Activity_ConfirmOrder extends BaseActitity implements
        OnClickListener {

    /**
     * Balance-payment switch; its listener compares the account balance with totals to choose
     * between full and partial balance payment.
     */
    ToggleButton check_yue;
    CheckBox check_weixin, check_zfb;
    TextView fc_money_text, cli_title_text,
            cli_num_text, cli_price_text, cli_remark_text, fc_finish_btn,
            cart_shop_name, txt_yunfei, ticket, txt_money, txt_num, txt_yu,
            txt_shouhuo_phone, txt_shouhuo_address, txt_shouhuo_name;
    ImageView cli_img;
    LinearLayout lin_info;
    RelativeLayout lin_dai;
    PopupWindow mPopupWindow;
    Address address, addresss;
    ExpandableListView listView;
    LinearLayout chose_address;
    private LoadingDialog loadingDialog;

    int pay_type = -1;// 支付方式 0 余额支付（零钱），1微信，2支付宝
    int isUseMoney = -1;// 是否使用余额支付
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Grand payable amount across all shops (goods plus unmet-threshold delivery fees minus
     * vouchers), written by MyAdapter.getChildView whenever a child row binds; it stays 0 until
     * the first row binds.
     */
    float totals = 0, freedeliverymoney;// 总价

    /**
     * Shops from the cart that have at least one selected item; the entries are the same objects
     * as in the cart list, so ticket id, ticket money and goods sum set on them here are set on
     * those cart objects.
     */
    ArrayList<ShoppingEntity.InfoEntity> selectgroupLists;
    /**
     * Selected goods per shop, index-aligned with selectgroupLists: entry i holds the ticked goods
     * of shop i, and the adapter relies on that alignment for its group and child counts.
     */
    ArrayList<ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>> selectgoodsLists;
    MyAdapter adapter;
    String tickedid = "";

    /**
     * Latest voucher list from the message-0 reply; pop reorders it in place, and the popup's item
     * click reads it by row position.
     */
    ArrayList<CashTicket> cashTickets;
    /**
     * True while the balance switch is on but the balance is below totals, so the submit button
     * also demands WeChat or Alipay for the rest.
     */
    boolean isbu;
    float toaol = 0;

    /**
     * The layout must be set before InitUI, since every findViewById there reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        InitUI();
    }

    /**
     * Builds the two selection lists, wires the adapter and listeners, and fills in the address
     * and total; Mapplication.userBean and CartActifity.groupList must already be filled when this
     * screen opens.
     */
    @Override
    public void InitUI() {
        super.InitUI();
        decimalFormat = new DecimalFormat("0.00");
        txt_yu = (TextView) findViewById(R.id.txt_yu);
        listView = (ExpandableListView) findViewById(R.id.order_list);
        ArrayList<ShoppingEntity.InfoEntity> groupList = CartActifity.groupList;

        selectgroupLists = new ArrayList<>();
        selectgoodsLists = new ArrayList<>();

        // A shop is added once, at its first selected item, and the break keeps a shop with
        // several selected items from being added again; e.g. items [no, yes, yes] add the shop at
        // k = 1.
        for (int p = 0; p < groupList.size(); p++) {
            List<ShoppingEntity.InfoEntity.GoodsEntity> groodlists = groupList
                    .get(p).getGoods();
            for (int k = 0; k < groodlists.size(); k++) {
                boolean select = groodlists.get(k).isSelect();
                if (select) {
                    selectgroupLists.add(groupList.get(p));
                    break;
                }
            }
        }

        // Second pass builds the parallel child list, so selectgoodsLists.get(l) holds exactly the
        // selected goods of selectgroupLists.get(l).
        for (int l = 0; l < selectgroupLists.size(); l++) {
            ArrayList<ShoppingEntity.InfoEntity.GoodsEntity> glists = (ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>) selectgroupLists
                    .get(l).getGoods();
            final ArrayList<ShoppingEntity.InfoEntity.GoodsEntity> ls = new ArrayList<ShoppingEntity.InfoEntity.GoodsEntity>();
            for (int j = 0; j < glists.size(); j++) {
                if (glists.get(j).isSelect()) {
                    ls.add(glists.get(j));
                }
            }
            selectgoodsLists.add(ls);
        }
        Log.i("TAG", groupList.toString() + "\n" + selectgoodsLists.toString());

        listView = (ExpandableListView) findViewById(R.id.order_list);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // 展开所有的组信息
        final int length = adapter.getGroupCount();
        Log.e("groupCount", length + "");
        // Every group is expanded so all goods rows bind, which also runs the total recomputation
        // inside getChildView.
        for (int i = 0; i < length; i++) {
            listView.expandGroup(i);
        }

        LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        com_back_lin.setOnClickListener(this);
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText("确认订单");
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);


        chose_address = (LinearLayout) findViewById(R.id.chose_address);
        chose_address.setOnClickListener(this);

        check_weixin = (CheckBox) findViewById(R.id.aco_weichat_check);

        check_zfb = (CheckBox) findViewById(R.id.aco_zfb_check);

        check_yue = (ToggleButton) findViewById(R.id.aco_slideSwitch);

        // Parsed once here, so the switch compares against the balance as it was when the screen
        // opened; a null or non-numeric balance string throws NullPointerException or
        // NumberFormatException.
        final double blance = Double.parseDouble(Mapplication.userBean
                .getBalance());
        // WeChat and Alipay exclude each other. Unchecking resets pay_type to -1 only if pay_type
        // still points at this box. Trace: checking Alipay first unchecks WeChat, whose listener
        // turns pay_type 1 into -1, then Alipay sets 2.
        check_weixin
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            check_zfb.setChecked(false);
                            pay_type = 1;
                        } else if (pay_type == 1) {
                            pay_type = -1;
                        }
                    }
                });

        // Mirror of the WeChat listener, owning pay_type 2.
        check_zfb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {

                            check_weixin.setChecked(false);
                            pay_type = 2;
                        } else if (pay_type == 2) {
                            pay_type = -1;
                        }
                    }
                });

        check_yue
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // With no balance only a toast is shown; isUseMoney and pay_type are
                            // left as they were.
                            if (blance <= 0) {
                                ToastUtil.showMessage("对不起，账户没有余额");
                            } else if (blance >= totals) {

                                // Balance covers the whole order, e.g. balance 100 against totals
                                // 86: both boxes are unchecked and disabled, and pay_type is set
                                // to 0 after the unchecking listeners may have set it to -1.
                                check_weixin.setEnabled(false);
                                check_weixin.setChecked(false);
                                check_zfb.setChecked(false);
                                check_zfb.setEnabled(false);
                                isUseMoney = 1;
                                pay_type = 0;


                            } else {
                                // Partial balance, e.g. 50 against totals 86: pay_type is left
                                // alone and isbu makes the submit button require WeChat or Alipay
                                // for the difference.
                                isUseMoney = 1;
                                isbu = true;

                                check_zfb.setEnabled(true);
                                check_weixin.setEnabled(true);
                            }
                        } else {
                            // Turning the balance off re-enables the boxes; pay_type returns to -1
                            // only when neither box is checked, which covers leaving the
                            // full-balance case where it was 0.
                            isbu = false;
                            check_zfb.setEnabled(true);
                            check_weixin.setEnabled(true);
                            isUseMoney = 0;
                            if (!check_weixin.isChecked()
                                    && !check_zfb.isChecked()) {
                                pay_type = -1;
                            }

                        }
                    }
                });

        // The default delivery address comes from the life_share preferences; it must be non-null,
        // since its fields are read directly below.
        SharePreferenceUtil sp = new SharePreferenceUtil(this, "life_share");
        address = sp.getshouhuoAddress();

        txt_shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
        txt_shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
        txt_shouhuo_phone = (TextView) findViewById(R.id.shouhuo_phone);


        txt_shouhuo_name.setText(address.getName());
        txt_shouhuo_address.setText(address.getAddress());
        txt_shouhuo_phone.setText(address.getPhone_phone());


        fc_finish_btn = (TextView) findViewById(R.id.fc_finish_btn);
        fc_finish_btn.setOnClickListener(this);

        fc_money_text = (TextView) findViewById(R.id.fc_money_text);

        // Before layout binds any row, totals is still 0 and this shows ￥0.00 until getChildView
        // writes the real figure.
        String s = decimalFormat.format(totals);
        fc_money_text.setText("￥" + s);
        // The balance string from the user bean is shown as stored, without decimalFormat.
        txt_yu.setText(Mapplication.userBean.getBalance());

    }


    /**
     * Dispatches address picking, order submission and going back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.chose_address:
                // The choseaddress flag asks the address screen to return a choice, which arrives
                // in onActivityResult.
                Intent intent = new Intent(this, PersonAddressActivity.class);
                intent.putExtra("choseaddress", true);
                startActivityForResult(intent, 0);

                break;

            case R.id.fc_finish_btn:
                // Checks run in order: an address name must be shown, a partial balance needs
                // WeChat or Alipay, and some pay_type must be set; each failure shows a toast and
                // stops the submission.
                String name = txt_shouhuo_name.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showMessage("请选择收货地址");
                    break;
                }
                if (isbu) {
                    if (check_weixin.isChecked() || check_zfb.isChecked()) {

                    } else {
                        ToastUtil.showMessage("余额不足，请选择微信或支付宝补差价");
                        break;
                    }
                }

                if (pay_type == -1) {
                    ToastUtil.showMessage("请选择支付方式");
                    break;
                }
                // Kept in the field so the handler can close it when the order reply arrives.
                loadingDialog = new LoadingDialog(Activity_ConfirmOrder.this,
                        R.style.dialog, "正在提交...", false);
                loadingDialog.show();
                // 提交订单
                JSONArray array = new JSONArray();
                // One JSON object per shop with shopId, the voucher id chosen for it and its
                // selected goods ids; org.json drops the ticketId key when the value is null, i.e.
                // no voucher was chosen.
                for (int j = 0; j < selectgroupLists.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    String goodsid = "";
                    try {
                        jsonObject.put("shopId",
                                selectgroupLists.get(j).getShop_id() + "");
                        jsonObject.put("ticketId", selectgroupLists.get(j).getTicketid());
                        List<ShoppingEntity.InfoEntity.GoodsEntity> goodLists = selectgroupLists.get(j).getGoods();
                        // Ids come from the shop's full goods list filtered by isSelect, each
                        // followed by a comma.
                        for (int k = 0; k < goodLists.size(); k++) {
                            ShoppingEntity.InfoEntity.GoodsEntity entity = goodLists.get(k);
                            if (entity.isSelect()) {
                                goodsid += entity.getGoods_id() + ",";
                            }
                        }
                        // Strips the trailing comma, e.g. "5,9," becomes "5,9". Each kept shop had
                        // a selected item in InitUI, so goodsid is not empty while the selection
                        // is unchanged; an empty string would make substring throw.
                        String id = goodsid.substring(0, goodsid.length() - 1);
                        jsonObject.put("goodsId", id);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jsonObject);
                }
                // The order request runs off the main thread; isUseMoney is -1 if the balance
                // switch was never touched, 1 while it is on, 0 after it is turned off.
                new Thread(new AddOrderThread(Activity_ConfirmOrder.this,
                        handler, address.getId() + "", isUseMoney, pay_type + "",
                        array)).start();
                break;

            case R.id.com_back_lin:
                finish();

                break;
        }
    }

    /**
     * Only resultCode 0 (Android's RESULT_CANCELED value) with a non-null Intent is taken,
     * whatever the request code; the returned address replaces the one whose id the next
     * submission sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && data != null) {

            addresss = data
                    .getParcelableExtra("address");
            address = addresss;

            txt_shouhuo_address.setText(addresss.getAddress());
            txt_shouhuo_name.setText(addresss.getName());
            txt_shouhuo_phone.setText(addresss.getPhone_phone());

        }
    }


    /**
     * Created on the main thread with no Looper argument, so messages from the background threads
     * are handled where views may be updated: 262 is the order reply, 0 the voucher list, 100 a
     * payment result string.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // Order reply map with code, message, payType and OderBean; code "0" means
                // success, and payType then picks what follows.
                case 262:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    String code = (String) map.get("code");
                    String message = (String) map.get("message");
                    ToastUtil.showMessage(message);
                    String payType = (String) map.get("payType");
                    OderBean order = (OderBean) map.get("OderBean");
                    // The first selected item of the first shop names the payment for WeChat and
                    // Alipay; both lists have at least one entry whenever an order was submitted.
                    String remind = selectgoodsLists.get(0).get(0).getGoods_name();


                    // On failure the dialog is closed here; on success each branch decides, and
                    // the WeChat branch hands the dialog to WXPay instead of closing it.
                    if (!code.equals("0") && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (code.equals("0")) {

                        // Pure balance payment needs no outside step, so the user goes straight
                        // back to the cart.
                        if (payType.equals("0")) {
                            ToastUtil.showMessage("支付成功");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            Intent intent = new Intent(
                                    Activity_ConfirmOrder.this, CartActifity.class);
                            startActivity(intent);
                        } else if (payType.equals("1")) {

                            // Converts yuan to fen for WeChat, e.g. 12.34 becomes 1234. The cast
                            // is rounded to the nearest fen.
                            int total_fee = Math.round(order.getPayMoney() * 100);

                            Log.e("wxmoney", total_fee + "元");
                            // WXPay gets the fen amount as a string, the order id, the notify URL
                            // from the order and the still-open dialog.
                            new WXPay(
                                    Activity_ConfirmOrder.this,
                                    remind,
                                    total_fee + "",
                                    order.getOrderId() + "",
                                    order.getWeixinpayback(), "zf",
                                    loadingDialog).doGetToken();
                        } else if (payType.equals("2")) {

                            // Alipay takes the amount in yuan without conversion, the order id as
                            // out_trade_no and the same notify URL as WeChat; this handler is
                            // passed along, and case 100 parses a PayResult from a message string.
                            AliPayBean aliPayBean = new AliPayBean();
                            aliPayBean.setGoods_name(remind);
                            aliPayBean.setGoods_remark("支付订单");
                            aliPayBean.setNotify_url(order.getWeixinpayback());
                            aliPayBean.setOut_trade_no(order.getOrderId());
                            Log.e("total", order.getPayMoney() + "");
                            aliPayBean.setPrice(order.getPayMoney());
                            new AliPay(Activity_ConfirmOrder.this, handler, aliPayBean)
                                    .pay();
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        // 发送广播
                        Intent intent = new Intent("com.example.sudu.Refresh_carts");
                        // The cart-refresh broadcast goes out for every successful order, whatever
                        // payType, right after the payment step is started.
                        sendBroadcast(intent);


                    }


                    break;

                // Voucher reply from GetDjqThreads, carrying the list and the group and child
                // positions of the tapped voucher row.
                case 0:
                    map = (Map<String, Object>) msg.obj;
                    String s = (String) map.get("code");
                    String s1 = (String) map.get("message");
                    int flag = (Integer) map.get("flag");
                    int chileposition = (Integer) map.get("chileposition");
                    int groupostion = (Integer) map.get("groupostion");
                    cashTickets = (ArrayList<CashTicket>) map.get("cashTickets");
                    if (cashTickets != null) {
                        // mlist copies every ticket regardless of status, so it is empty only when
                        // the parsed list itself was empty.
                        ArrayList<CashTicket> mlist = new ArrayList<>();
                        for (int i = 0; i < cashTickets.size(); i++) {
                            String status_msg = cashTickets.get(i).getStatus_msg
                                    ();
                            mlist.add(cashTickets.get(i));
                        }
                        // An empty list reports no usable vouchers; a null list, from a missing,
                        // empty, "null" or "[]" info field or no response, reports none claimed.
                        if (mlist.size() <= 0) {
                            ToastUtil.showMessage("抱歉，您没有代金券可用");
                        } else {
                            pop(mlist, groupostion, chileposition);
                        }
                    } else {
                        ToastUtil.showMessage("抱歉，您还未领取代金券");
                    }

                    // Closes the loading dialog opened when the voucher row was tapped.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;

                // Alipay result: 9000 returns to the cart, 8000 stays on this screen, any other
                // status opens the order list.
                case 100:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ShowToast.showToast(
                                getString(R.string.pay_suss),
                                Activity_ConfirmOrder.this);
                        Intent intent = new Intent(
                                Activity_ConfirmOrder.this,
                                CartActifity.class);
                        startActivity(intent);
                    } else {
                        // “8000” 正在处理中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ShowToast.showToast(
                                    getString(R.string.to_pay_result),
                                    Activity_ConfirmOrder.this);
                        } else {
                            // 其他支付失败
                            ShowToast.showToast(getString(R.string.pay_fail),
                                    Activity_ConfirmOrder.this);
                            Intent intent = new Intent(
                                    Activity_ConfirmOrder.this,
                                    MyOrderActivity.class);
                            startActivity(intent);
                        }

                    }
                    break;

            }
        }
    };


    /**
     * Shows the voucher picker for one shop. Tickets with status 2 and 3 are moved behind the
     * others, each block sorted by ascending valid date with the activity-level ComParaTickets;
     * e.g. statuses [3,1,2,1] end as both 1s, then the 2, then the 3. Picking a row stores the
     * voucher on that shop and rebinds the list.
     */
    public void pop(final ArrayList<CashTicket> mlists, final int groupostion, final int chileposition) {
        View v = View.inflate(Activity_ConfirmOrder.this, R.layout.pop_selectjuan, null);
        ListView list = (ListView) v.findViewById(R.id.act_list);
        ImageView img = (ImageView) v.findViewById(R.id.close);

        img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The rows show cashTickets as sorted below, so the tapped ticket is read there.
                final float price = cashTickets.get(position).getMoney();
                final float order_price_limit = cashTickets.get(position).getOrder_price_limit();
                Log.e("jprice", price + "");
                // goods_sum_price is the shop's selected-goods sum written by getChildView,
                // without delivery or voucher; below the ticket's limit the pick is refused.
                if (selectgroupLists.get(groupostion).getGoods_sum_price() < order_price_limit) {
                    ToastUtil.showMessage("订单未满" + order_price_limit + "元不可用");
                    return;
                }
                Log.e("total", totals + "");
                String sid = cashTickets.get(position).getId();
                // A voucher already set on any shop, this one included, cannot be picked again.
                for (int i = 0; i < selectgroupLists.size(); i++) {

                    String yid = selectgroupLists.get(i).getTicketid();
                    if (yid != null) {
                        if (yid.equals(sid) || yid == sid) {
                            ToastUtil.showMessage("此代金券已使用");
                            return;
                        }
                    }
                }


                // The stored amount is capped at the current grand total, e.g. a 30 voucher with
                // totals 20 stores 20; either way the popup closes and the rebind recomputes
                // totals.
                if (price > totals) {
                    selectgroupLists.get(groupostion).setTicketmoney(totals);
                    selectgroupLists.get(groupostion).setTicketid(cashTickets.get(position).getId());
                    mPopupWindow.dismiss();
                    adapter.notifyDataSetChanged();

                } else {
                    selectgroupLists.get(groupostion).setTicketmoney(price);
                    selectgroupLists.get(groupostion).setTicketid(cashTickets.get(position).getId());
                    mPopupWindow.dismiss();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        List<CashTicket> payCashTickets = new ArrayList<>();  //已支付的代金券
        List<CashTicket> expiredCashTickets = new ArrayList<>(); //过期代金券

        for (CashTicket cashTicket : mlists) {
            int isValide = cashTicket.getStatus();
            if (isValide == 2) {
                payCashTickets.add(cashTicket);
            } else if (isValide == 3) {
                expiredCashTickets.add(cashTicket);
            }

        }
        cashTickets.removeAll(payCashTickets);
        cashTickets.removeAll(expiredCashTickets);

        Collections.sort(cashTickets, new ComParaTickets());
        Collections.sort(payCashTickets, new ComParaTickets());
        Collections.sort(expiredCashTickets, new ComParaTickets());

        cashTickets.addAll(payCashTickets);
        cashTickets.addAll(expiredCashTickets);


        CashTicketListAdapter cashTicketListAdapter = new CashTicketListAdapter(cashTickets,
                Activity_ConfirmOrder.this, 0, handler);
        list.setAdapter(cashTicketListAdapter);

        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside touch lets taps outside the popup dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(v);
        // The window is dimmed while the popup shows, and the dismiss listener restores full
        // opacity however it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // lin_dai holds the voucher row from the most recent getChildView call; with
        // Gravity.CENTER the anchor only supplies the window token and the popup is centred.
        mPopupWindow.showAtLocation(lin_dai, Gravity.CENTER, 0, 0);
    }

    /**
     * Groups are shops from selectgroupLists and children their selected goods from
     * selectgoodsLists, with plain positions as ids. getChildView also writes shared view fields,
     * per-shop goods sums and the grand total.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        // 获得某个父项的某个子项
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return selectgoodsLists.get(groupPosition).get(childPosition);
        }

        // 获得父项的数量
        @Override
        public int getGroupCount() {
            return selectgroupLists.size();
        }

        // 获得某个父项的id
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        // 获得某个父项
        @Override
        public Object getGroup(int groupPosition) {
            return selectgroupLists.get(groupPosition);
        }

        // 是否具有稳定的id，一直返回false
        @Override
        public boolean hasStableIds() {

            return false;
        }

        // 获得某个父项显示的view
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // convertView is ignored; each shop header is inflated anew and shows only the shop
            // name.
            View view = View.inflate(Activity_ConfirmOrder.this,
                    R.layout.item_carts_shopname, null);
            cart_shop_name = (TextView) view.findViewById(R.id.cart_shop_name);
            cart_shop_name.setText(selectgroupLists.get(groupPosition)
                    .getShop_name());

            return view;
        }

        // 取得用于显示给定分组中的给定子元素的View
        // 每次都调用这个方法来显示分支的数据
        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Each child row is inflated anew and its widgets go into activity fields, so those
            // fields always refer to the row bound last.
            View view = View.inflate(Activity_ConfirmOrder.this,
                    R.layout.item_goodsorder, null);
            cli_title_text = (TextView) view.findViewById(R.id.cli_title_text);
            cli_img = (ImageView) view.findViewById(R.id.cli_img);
            cli_remark_text = (TextView) view
                    .findViewById(R.id.cli_remark_text);
            cli_price_text = (TextView) view.findViewById(R.id.cli_price_text);
            cli_num_text = (TextView) view.findViewById(R.id.cli_num_text);

            lin_info = (LinearLayout) view.findViewById(R.id.lin_info);
            txt_yunfei = (TextView) view.findViewById(R.id.txt_yunfei);

            lin_dai = (RelativeLayout) view.findViewById(R.id.lin_dai);
            ticket = (TextView) view.findViewById(R.id.ticket);

            txt_num = (TextView) view.findViewById(R.id.txt_num);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            // 数据对应该摆放到我们的空件上
            final ShoppingEntity.InfoEntity.GoodsEntity goodsEntity = selectgoodsLists.get(groupPosition).get(childPosition);
            // The entity's image path is appended to a fixed host.
            ImageLoader.getInstance().displayImage(
                    "http://shop.example" + goodsEntity.getLogo_img(), cli_img);
            cli_title_text.setText(goodsEntity.getGoods_name());
            cli_remark_text.setText(goodsEntity.getGoods_brief());
            cli_num_text.setText("*" + goodsEntity.getGoods_num());
            // discount_price is a string; a non-numeric value throws NumberFormatException here.
            cli_price_text.setText("￥ "
                    + decimalFormat.format(Float.parseFloat(goodsEntity
                    .getDiscount_price())));
            // tickePrice is the shop's stored voucher amount, or 0 when none, and is subtracted in
            // the shop subtotal below.
            float tickePrice = 0;
            if (selectgroupLists.get(groupPosition).getTicketmoney() <= 0) {
                ticket.setText("未选择");
            } else {
                tickePrice = selectgroupLists.get(groupPosition).getTicketmoney
                        ();
                ticket.setText(tickePrice + "");
            }
            // Tapping the voucher row fetches vouchers in the background with flag 1 and this
            // row's positions; the reply comes back as message 0.
            lin_dai.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadingDialog = new LoadingDialog(Activity_ConfirmOrder.this,
                            R.style.dialog, "正在加载...", true);
                    loadingDialog.show();
                    new Thread(new GetDjqThreads(handler,
                            Activity_ConfirmOrder.this, 1, groupPosition, childPosition)).start();
                }
            });
            // Only a shop's last child row shows its summary. Example: 2×15 and 1×10 give 40;
            // under a free-delivery threshold of 49 with fee 6 that is 46, and a 10 voucher shows
            // ￥36.
            if (childPosition == selectgoodsLists.get(groupPosition).size() - 1) {
                lin_info.setVisibility(View.VISIBLE);
                float freedeliverymoney = Float.parseFloat(selectgroupLists.get(
                        groupPosition).getFreedeliverymoney());
                List<ShoppingEntity.InfoEntity.GoodsEntity> gEntities = selectgroupLists.get(groupPosition).getGoods();
                float sumMoney = 0;
                for (int j = 0; j < gEntities.size(); j++) {
                    boolean select = gEntities.get(j).isSelect();
                    if (select) {
                        int num = gEntities.get(j).getGoods_num();
                        float price = Float.parseFloat(gEntities.get(j).getDiscount_price());
                        // The product goes through a string and back, which gives the same float.
                        sumMoney += Float.parseFloat(num * price + "");
                    }
                }
                // Delivery is free once the goods sum reaches the threshold, equal included.
                if (freedeliverymoney <= sumMoney) {
                    txt_yunfei.setText("快递免邮");
                } else {
                    txt_yunfei.setText("快递 邮费"
                            + selectgroupLists.get(groupPosition).getDeliveryfee
                            ());
                    sumMoney += Float.parseFloat(selectgroupLists.get(
                            groupPosition).getDeliveryfee());
                }

                txt_num.setText("共" + selectgoodsLists.get(groupPosition).size()
                        + "件商品合计：");

                // A voucher larger than the subtotal shows ￥0 instead of a negative figure.
                if (sumMoney < selectgroupLists.get(groupPosition)
                        .getTicketmoney()) {
                    txt_money.setText("￥0");
                } else {
                    txt_money.setText("￥"
                            + decimalFormat.format(sumMoney - tickePrice));
                }

            } else {
                lin_info.setVisibility(View.GONE);
            }

            // 重新计算所有店铺的应付总价（商品 + 运费 - 代金券）
            float sum2 = 0;// 总价
            float freefree2 = 0;
            float sumTick = 0;

            // Walks every shop, not just this row's, so totals is rebuilt in full on each child
            // bind; delivery counts only for shops with a positive sum under their threshold.
            // Example: shop A 30 (threshold 49, fee 6), shop B 60, one voucher 10 gives 30 + 60 +
            // 6 − 10 = 86.
            for (int i = 0; i < selectgroupLists.size(); i++) {
                List<ShoppingEntity.InfoEntity.GoodsEntity> glist = selectgroupLists.get(i).getGoods();
                // This local shadows the totals field inside the loop; the assignment after the
                // loop writes the activity field.
                float totals = 0;
                for (int j = 0; j < glist.size(); j++) {
                    boolean select = glist.get(j).isSelect();
                    if (select) {
                        float num = glist.get(j).getGoods_num();
                        totals += num * Float.parseFloat(glist.get(j).getDiscount_price());
                    }
                }
                float freeDeliveryfee = Float.parseFloat(selectgroupLists.get(i).getFreedeliverymoney());
                float deliveryfee = Float.parseFloat(selectgroupLists.get(i).getDeliveryfee());
                if (totals>0&&totals<freeDeliveryfee) {
                    freefree2 += deliveryfee;
                }
                // Stored per shop so the voucher popup can compare it with order_price_limit.
                selectgroupLists.get(i).setGoods_sum_price(totals);
                sumTick += selectgroupLists.get(i).getTicketmoney();
                sum2 += totals;
            }

            // The balance switch and the voucher cap both read this field.
            totals = sum2 + freefree2 - sumTick;

            String s = decimalFormat.format(totals);
            fc_money_text.setText("￥" + s);

            return view;
        }

        // 指定位置上的子元素是否可选中
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return selectgoodsLists.get(groupPosition).size();
        }

    }

    /**
     * Fetches the user's vouchers and posts them as message 0, echoing back the flag and positions
     * it was given. It is handed to new Thread(...), which calls its run on that thread.
     */
    public class GetDjqThreads extends Thread {

        private Handler handler;
        private Context context;

        private int flag;
        int groupostion;
        int chileposition;

        public GetDjqThreads(Handler handler, Context context, int flag, int groupostion, int chileposition) {
            this.handler = handler;
            this.context = context;
            this.flag = flag;
            this.groupostion = groupostion;
            this.chileposition = chileposition;
        }

        @Override
        public void run() {

            String code = null;
            String message = null;

            List<CashTicket> cashTickets = null;

            // 请求数据
            String forJson = CommonFun.connectPhpPost(new ArrayList<>(), "cashticket");

            // A null response leaves code null, which selects the connection-failure message
            // below.
            if (forJson != null) {

                ParseJson pj = new ParseJson(forJson);
                code = pj.getString("errorCode");
                message = pj.getString("msg");

                String result = pj.getString("info");
                // info is parsed only when it is not empty, "null" or "[]"; otherwise cashTickets
                // stays null.
                if (result != null && !(result.equals(""))
                        && !(result.equals("null")) && !(result.equals("[]"))) {
                    cashTickets = ParseJson.paraserCashTicket(result);
                }
            }
            if (code == null) {
                message = context.getString(R.string.conect_fail);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", code);
            map.put("message", message);
            map.put("cashTickets", cashTickets);
            map.put("flag", flag);
            map.put("groupostion", groupostion);
            map.put("chileposition", chileposition);
            // The map goes to the handler's thread as what 0.
            handler.obtainMessage(0, map).sendToTarget();
        }

        /**
         * Orders tickets by valid date, latest first; inside pop the name ComParaTickets resolves
         * to the activity-level class, not this one.
         */
        class ComParaTickets implements Comparator<CashTicket> {

            @Override
            public int compare(CashTicket lhs, CashTicket rhs) {
                return rhs.getValid_date().compareTo(lhs.getValid_date());
            }

        }
    }

    /**
     * Orders tickets by ascending valid date, the order pop uses within each status block.
     */
    class ComParaTickets implements Comparator<CashTicket> {

        @Override
        public int compare(CashTicket lhs, CashTicket rhs) {
            return lhs.getValid_date().compareTo(rhs.getValid_date());
        }

    }

}
