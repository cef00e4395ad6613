/*
 * Shows the order confirmation screen. It reads the order and cart id from the launching intent,
 * lists the goods, and lets the user choose an address, a coupon, one payment box, self-pickup and
 * the balance switch. setTotal recomputes the delivery fee and the payable amount from the order
 * and these choices. The payable text it writes is parsed back as a number by the checkbox, switch
 * and submit logic. Network work runs on background threads that report to one handler by message
 * code, and two receivers registered in onCreate and removed in onDestroy deliver a new address
 * and a close request.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.person.CashTicketSelectActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.adapter.OrderGoodsListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.MxgsaTagHandler;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowTimePop;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.CreateOrderBackBean;
import com.example.runtianlife.common.bean.OrderBean;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.runtianlife.common.thread.GetShopByxyThread;
import com.example.runtianlife.common.thread.SelectcashticketThread;
import com.example.runtianlife.common.thread.SubOrderThread;
import com.example.runtianlife.common.weight.AliPayBean;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.common.weight.SlideSwitch;
import com.example.sudu.AliPay;
import com.example.sudu.PayResult;
import com.example.sudu.R;
import com.example.sudu.WXPay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建订单
 *
 */
public class CreateOrderActivity extends Activity implements
        SlideSwitch.OnSwitchChangedListener {
    /**
     * The chosen label is passed to SubOrderThread. The handler compares the result map's payType
     * only with WE_CHAR, so any other value takes the Alipay path when money remains to be paid.
     */
    private static final String ALIPAY = "支付宝";
    private static final String WE_CHAR = "微信支付";
    private static final String CASH_ON_DELIVERY = "货到付款";

    private SlideSwitch aco_slideSwitch; // 余额切换
    private CheckBox aco_weichat_check;
    private  CheckBox aco_hdfk_check;
    private LinearLayout aco_yu_lin;
    private TextView aco_yu_text;
    private TextView aco_name_text, aco_phone_text, aco_address_text,
            aco_pay_text;
    private LinearLayout aco_name_lin, aco_address_lin;
    private CheckBox aco_zfb_check;
    private LinearLayout aco_djq_lin;
    private TextView aco_djq_text,aco_deliveryfee_text;
    private TextView aco_total_fee, aco_yf_fee;
    /**
     * Serves as both the request code and the expected result code for the coupon selector;
     * onActivityResult checks only the result code.
     */
    public static final int RESULT_CODE = 1;
    private ImageView aco_djq_clear;
    private CheckBox  aco_zt_check;
    private int send_type = 1;    //配送类型   1 外卖送货上门 2外卖自取

    private CustomListView aco_list;
    private ImageLoader imageLoader;
    private List<CartBean> cartBeans;
    private OrderBean orderBean;
    private LoadingDialog loadingDialog;
    private DecimalFormat decimalFormat;

    private ChangeAddressBroad changeAddressBroad;
    private CloseBroad closeBroad;

    /**
     * The handler, listeners and receivers reach the activity through this weak reference when
     * building dialogs, toasts and threads.
     */
    private WeakReference<Context> mContext;

    private Button aco_sub_btn;
    private LinearLayout com_back_lin;
    private LinearLayout aco_date_lin;
    private TextView aco_date_text;
    private MyDialog myDialog;
    /**
     * Cart id from the launching bundle, sent unchanged with the submitted order.
     */
    String cart_id;

    private Address address;
    /**
     * Candidate address delivered by ChangeAddressBroad. It is kept apart from address until the
     * store check in message 204 accepts it.
     */
    private Address cAddress = null;

    /**
     * Assigned only when the submit button is pressed, from whichever payment box is checked.
     */
    private String payType = "";
    /**
     * Cached coupon list. While it is null, the coupon row fetches the list; once it is set, the
     * row opens the selector directly and does not fetch again.
     */
    ArrayList<CashTicket> cashTickets;
    CashTicket cashTicket;  //选择的代金券

    /**
     * The three payment boxes in the order WeChat, Alipay, cash on delivery. CheckOnchange keeps
     * at most one of them checked.
     */
    List<CheckBox> checkBoxs;
    /**
     * Last payment box the user checked. Message 3 checks it again when the balance switch changes
     * and the balance no longer covers the payable.
     */
    private CheckBox selectBox;
    /**
     * Built with the no-argument constructor on the main thread, so every message below runs on
     * the UI thread. Each branch that does not return falls through to the shared loading-dialog
     * dismissal at the end.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                String result = (String) msg.obj;
            } else if (msg.what == 1) {
                // Submit result map with the keys code, message, createOrderBackBean and payType.
                Map<String, Object> resultMap = (Map) msg.obj;
                String code = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                CreateOrderBackBean createOrderBackBean = (CreateOrderBackBean) resultMap.get("createOrderBackBean");
                String payt = (String) resultMap.get("payType");
                // Payment description: the first goods name, with 等 appended when there is more
                // than one line. With an empty cart list it stays 支付订单.
                String desc = "支付订单";
                if(cartBeans !=null&& cartBeans.size() >0){
                    desc = cartBeans.get(0).getGoods_name();
                    if(cartBeans.size() >1){
                        desc +="等";
                    }
                }
                if (code != null && code.equals("0")) {
                    Intent intent = new Intent(
                            "com.example.sudu.Refresh_carts_num");
                    // Every successful submit sends this count refresh, whether or not an online
                    // payment follows.
                    sendBroadcast(intent);
                    // Amount still to be paid online. Zero or less skips both payment SDKs and
                    // ends with a success toast and a cart reload.
                    float pay = createOrderBackBean.getWeixinpay();
                    System.out.println("pay-----"+pay);
                    if (pay > 0) {

                        // A remaining amount goes to WeChat only for WE_CHAR. Alipay, cash on
                        // delivery or an empty pay type all take the Alipay branch.
                        if (payt.equals(WE_CHAR)) {
                            // WeChat takes the amount in fen, rounded to the nearest fen.
                            int total_fee = Math.round(pay * 100);
                            new WXPay(mContext.get(), desc, total_fee + "", createOrderBackBean.getOrder_no()+"", createOrderBackBean.getWeixinpayback()
                                    , "zf", loadingDialog).doGetToken();
                        }else{
                            AliPayBean aliPayBean = new  AliPayBean();
                            aliPayBean.setGoods_name(desc);
                            aliPayBean.setGoods_remark("支付订单");
                            aliPayBean.setNotify_url(createOrderBackBean.getWeixinpayback());
                            aliPayBean.setOut_trade_no(createOrderBackBean.getOrder_no()+"");
                            aliPayBean.setPrice(pay);
                            // AliPay is given this handler. Message 100 below reads a payment
                            // result string and reloads the cart.
                            AliPay aliPay = new AliPay(mContext.get(), handler,aliPayBean);
                            aliPay.pay();
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                    } else {
                        ShowToast.showToast(getString(R.string.order_suss), mContext.get());
                        // A fresh loading dialog stays up during the cart reload, because the
                        // return skips the shared dismissal at the end.
                        loadingDialog = new LoadingDialog(mContext.get(),
                                R.style.dialog, "正在加载...", false);
                        loadingDialog.show();
                        new Thread( new GetCartListThread(mContext.get(),handler)).start();
                        return;
                    }
                } else {
                    ShowToast.showToast(message, mContext.get());
                }
            } else if (msg.what == 2) {
                // Coupon list result from the fetch started by the coupon row in LinOnclick.
                Map<String, Object> resultMap = (Map) msg.obj;
                String code = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                cashTickets = (ArrayList<CashTicket>) resultMap.get("cashTickets");

                if (code != null && code.equals("0")) {
                    if(cashTickets != null){
                        // cashTickets is now set, so clicking the row again opens
                        // CashTicketSelectActivity. A non-null but empty list still opens it.
                        aco_djq_lin.performClick();
                    }else{
                        ShowToast.showToast("抱歉，没有可用的代金券",mContext.get());
                    }
                } else {
                    ShowToast.showToast(message, mContext.get());
                }


            } else if (msg.what == 3) {

                // Posted by onSwitchChanged. setTotal runs first so that the payable parsed next
                // matches the current choices.
                int status = (Integer) msg.obj;
                setTotal();
                float total = Float.parseFloat(aco_yf_fee.getText()
                        .toString().replace("￥", ""));
                float yu = orderBean.getMoney();
                // Status 0 checks the remembered payment box again. That runs CheckOnchange, which
                // can refuse the box if the balance covers the payable.
                if (status == 0) {
                    if (selectBox != null) {
                        selectBox.setChecked(true);
                    }

                } else {
                    // For any other status, a balance strictly above the payable clears every
                    // payment box. Otherwise the remembered box comes back unless it was cash on
                    // delivery, which is cleared. For example, a balance of 50 against ￥28.00
                    // clears all three. Each uncheck runs CheckOnchange, which calls setTotal.
                    if (yu > total) {
                        for (CheckBox checkBox : checkBoxs) {
                            checkBox.setChecked(false);
                        }
                    } else {
                        if (selectBox != null && selectBox.getId() != R.id.aco_hdfk_check) {
                            selectBox.setChecked(true);
                        }
                        aco_hdfk_check.setChecked(false);
                    }
                }
            } else if (msg.what == 100) {
                // Payment result string. 9000 shows pay_suss, 8000 shows to_pay_result, and
                // anything else shows pay_fail. In every case the cart is reloaded under a new
                // dialog, and the return skips the shared dismissal.
                String resultInfo = (String) msg.obj;
                PayResult payResult = new PayResult(resultInfo);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ShowToast.showToast(getString(R.string.pay_suss), mContext.get());

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ShowToast.showToast(getString(R.string.to_pay_result), mContext.get());
                } else {
                    ShowToast.showToast(getString(R.string.pay_fail), mContext.get());
                }
                loadingDialog = new LoadingDialog(mContext.get(),
                        R.style.dialog, "正在加载...", false);
                loadingDialog.show();
                new Thread( new GetCartListThread(mContext.get(),handler)).start();
                return;
            } else if (msg.what == 200) {

                // Shows the raw object carried by message 200.
                Toast.makeText(mContext.get(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                // Whatever the code, this branch sends the close_cart, Refresh_order and
                // Refresh_menu broadcasts and finishes. Only code 0 adds the two count refreshes,
                // and Refresh_account is sent only while the balance switch is on.
                Map<String, Object> resultMap = (Map) msg.obj;
                String code = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                if (code != null && code.equals("0")) {
                    Intent intent = new Intent("com.example.sudu.Refresh_num");
                    sendBroadcast(intent);
                    intent = new Intent("com.example.sudu.Refresh_num_s");
                    sendBroadcast(intent);

                } else {
                    ShowToast.showToast(message, mContext.get());
                }
                Intent intent = new Intent("com.example.runtianlife.close_cart");
                sendBroadcast(intent);
                if (aco_slideSwitch.getStatus()) {
                    intent = new Intent("com.example.sudu.Refresh_account");
                    sendBroadcast(intent);
                }
                intent = new Intent("com.example.sudu.Refresh_order");
                sendBroadcast(intent);
                intent = new Intent("com.example.sudu.Refresh_menu");
                intent.putExtra("flag", 2);
                sendBroadcast(intent);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }else if(msg.what == 204){
                // Store lookup result for cAddress. result is a store id, and any value below zero
                // is reported as a place without service.
                Map<String, Object> resultMap = (Map) msg.obj;
                String code = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                int result = (Integer) resultMap.get("result");
                if (code != null && code.equals("0")) {
                    if(result > -1){
                        // The candidate becomes address only when its store id equals the current
                        // Mapplication.storeBean id. Otherwise address keeps its old value, and a
                        // toast names the rejected address.
                        if(Mapplication.storeBean != null&& Mapplication.storeBean.getId() ==result){
                            address = cAddress;
                            setAddress();
                        }else{
                            ShowToast.showToast("【"+cAddress.getLocationaddr()+cAddress.getAddr()+"】不在配送范围，请重选",mContext.get());
                        }

                    }else{
                        ShowToast.showToast("【"+cAddress.getLocationaddr()+cAddress.getAddr()+"】未开通服务",mContext.get());
                    }

                } else {
                    ShowToast.showToast(message, mContext.get());
                }
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        ;
    };


    @Override
    protected void onDestroy() {
        // Each receiver is unregistered once and nulled, matching the single registration in
        // setBroad.
        if (changeAddressBroad != null) {
            unregisterReceiver(changeAddressBroad);
            changeAddressBroad = null;
        }
        if (closeBroad != null) {
            unregisterReceiver(closeBroad);
            closeBroad = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, and this order keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        mContext = new WeakReference<Context>(this);
        imageLoader = ImageLoader.getInstance();
        // setListener runs before initData, so the box changes made in initData reach
        // CheckOnchange. initData sets orderBean and calls setTotal before those changes, so the
        // listener finds an order and a payable it can parse.
        initUI();
        setListener();
        initData();
        setBroad();
    }

    private void setBroad() {
        // The broadcast must carry an "address" parcelable extra, which ChangeAddressBroad reads.
        IntentFilter cFilter = new IntentFilter(
                "com.example.runtianlife.change_address");
        changeAddressBroad = new ChangeAddressBroad();
        registerReceiver(changeAddressBroad, cFilter);

        IntentFilter closeFilter = new IntentFilter(
                "com.example.runtianlife.close_create_order");
        closeBroad = new CloseBroad();
        registerReceiver(closeBroad, closeFilter);

    }

    private void initUI() {
        // The list must exist before the three boxes are added and before setListener iterates
        // over it.
        checkBoxs = new ArrayList<>();
        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.order_sub));
        aco_list = (CustomListView) findViewById(R.id.aco_list);
        aco_name_text = (TextView) findViewById(R.id.aco_name_text);
        aco_phone_text = (TextView) findViewById(R.id.aco_phone_text);
        aco_pay_text = (TextView) findViewById(R.id.aco_pay_text);
        aco_address_text = (TextView) findViewById(R.id.aco_address_text);
        aco_date_lin = (LinearLayout) findViewById(R.id.aco_date_lin);
        aco_date_text = (TextView) findViewById(R.id.aco_date_text);
        aco_weichat_check = (CheckBox) findViewById(R.id.aco_weichat_check);
        checkBoxs.add(aco_weichat_check);
        aco_zfb_check = (CheckBox) findViewById(R.id.aco_zfb_check);
        checkBoxs.add(aco_zfb_check);
        aco_hdfk_check = (CheckBox) findViewById(R.id.aco_hdfk_check);
        checkBoxs.add(aco_hdfk_check);

        aco_yu_lin = (LinearLayout) findViewById(R.id.aco_yu_lin);
        aco_yu_text = (TextView) findViewById(R.id.aco_yu_text);
        aco_slideSwitch = (SlideSwitch) findViewById(R.id.aco_slideSwitch);
        aco_total_fee = (TextView) findViewById(R.id.aco_total_fee);
        aco_yf_fee = (TextView) findViewById(R.id.aco_yf_fee);
        aco_sub_btn = (Button) findViewById(R.id.aco_sub_btn);
        aco_name_lin = (LinearLayout) findViewById(R.id.aco_name_lin);
        aco_address_lin = (LinearLayout) findViewById(R.id.aco_address_lin);
        aco_djq_lin = (LinearLayout) findViewById(R.id.aco_djq_lin);
        aco_djq_text = (TextView) findViewById(R.id.aco_djq_text);
        aco_djq_clear = (ImageView) findViewById(R.id.aco_djq_clear);
        aco_deliveryfee_text = (TextView) findViewById(R.id.aco_deliveryfee_text);
        aco_zt_check = (CheckBox) findViewById(R.id.aco_zt_check);

    }

    private void setAddress() {
        // A null address hides the name row and shows the prompt; submitting stays blocked until
        // an address is set.
        if (address != null) {
            aco_name_lin.setVisibility(View.VISIBLE);
            aco_name_text.setText(address.getName());
            aco_phone_text.setText(address.getPhone_phone());
            aco_address_text.setText(address.getAddress() + "");
        } else {
            aco_name_lin.setVisibility(View.GONE);
            aco_address_text.setText("请选择您的收货地址");
        }
    }

    private void initData() {
        // Expects a nested Bundle under "bundle" holding orderBean and id.
        Bundle bundle = getIntent().getExtras().getBundle("bundle");
        orderBean = bundle.getParcelable("orderBean");
        cart_id = bundle.getString("id");
        // The global address is preferred; otherwise the saved string is split on "@" into fields.
        if (Mapplication.address != null) {
            address = Mapplication.address;

        } else {
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
                    mContext.get(), "life_share");
            String addr = sharePreferenceUtil.getAddr();
            String[] addrArr = addr.split("@");
            // 0 user_id 1 id 2 addr 3 address 4 province 5 city 6 area
            // 7 name 8 phone
            if (addr != null && !addr.isEmpty()
                    && addrArr[0].equals(Mapplication.userBean.getUser_id())) {

                // The saved record is used only when its first field equals the current user id
                // and it has at least nine fields. Otherwise address stays null.
                if (addrArr.length > 8) {
                    address = new Address();
                    address.setId(Integer.parseInt(addrArr[1]));
                    address.setAddr(addrArr[2]);
                    address.setAddress(addrArr[3]);
                    address.setProvince(addrArr[4]);
                    address.setCity(addrArr[5]);
                    address.setArea(addrArr[6]);
                    address.setName(addrArr[7]);
                    address.setPhone_phone(addrArr[8]);
                }
            }
        }
        setAddress();
        // cartBeans feeds both the goods list adapter and the payment description built in message
        // 1.
        cartBeans = orderBean.getGoods();
        OrderGoodsListAdapter goodsListAdapter = new OrderGoodsListAdapter(cartBeans,
                mContext.get(), imageLoader);
        aco_list.setAdapter(goodsListAdapter);
        // Only the first goods line decides whether the pay_off_line text is shown.
        if(orderBean.getGoods().get(0).getGroupon().equals("1")){
            aco_pay_text.setText(getString(R.string.pay_off_line));
        }
        int  mm = 0;
        if(cartBeans != null){
            for(CartBean cartBean: cartBeans){

                if(cartBean.getDelivery_days() > mm){
                    mm = cartBean.getDelivery_days();
                }
            }
        }
        setTotal();

        // With a positive balance, the switch starts on, and WeChat is preselected only if the
        // balance is below the payable. For example, a balance of 10 against ￥28.00 checks WeChat.
        // Without a balance, WeChat is preselected.
        if (orderBean.getMoney() > 0) {
            aco_slideSwitch.setStatus(true);
            float total = Float.parseFloat(aco_yf_fee.getText()
                    .toString().replace("￥", ""));
            float yu = orderBean.getMoney();
            if (yu < total) {
                aco_weichat_check.setChecked(true);
            }
        } else {
            aco_weichat_check.setChecked(true);
        }

    }

    /**
     * Payable = discount total + fee − coupon. Example: total 30, limitmoney 50 and delivery fee 5
     * keep the fee at 5. Cash on delivery with a minimum of 40 adds a surcharge of 3, giving 8. A
     * coupon of 10 then leaves ￥28.00.
     */
    private void setTotal() {
        float total = orderBean.getDiscount_total();

        // zfToatl equals total on both paths, so the balance switch changes neither the fee nor
        // the payable shown.
        float zfToatl = total;
        int yuV = View.GONE;
        if (orderBean.getMoney() > 0) {
            yuV = View.VISIBLE;
            aco_yu_text.setText("账户支付 : 余额￥" + orderBean.getMoney() + "元");

        }
        aco_yu_lin.setVisibility(yuV);    //设置账户余额
        if (aco_slideSwitch.getStatus()) {
            zfToatl = total;
        }
        float limitmoney = orderBean.getLimitmoney();
        float fee = orderBean.getDeliveryfee();

        // The fee is dropped for self-pickup or when the total is strictly above limitmoney; a
        // total equal to the limit still pays it.
        if(send_type == 2 ||zfToatl > limitmoney){   //选择了自取或者商品金额大于起送费
            fee = 0;
        }

        // The cash-on-delivery surcharge applies only while that box is checked and the discount
        // total is below cash_pay_min_money.
        if(aco_hdfk_check.isChecked()){  //选择了货到付款
            float cash_pay_max_money =  orderBean.getCash_pay_min_money();
            if(total < cash_pay_max_money){
                fee += orderBean.getCash_pay_deliveryfee_money();
            }
        }

        // This text has a space after ￥ and is never parsed back; only aco_yf_fee is.
        aco_deliveryfee_text.setText("￥ "+fee);
        aco_total_fee.setText("￥" + total);
        float coupon = 0;
        if(cashTicket != null){
            coupon = cashTicket.getMoney();
        }
        decimalFormat = new DecimalFormat("0.00");
        // Other methods strip ￥ from this text and parse it with Float.parseFloat to get the
        // payable.
        aco_yf_fee.setText("￥" + decimalFormat.format(total+fee - coupon));
    }

    private void setListener() {
        LinOnclick linOnclick = new LinOnclick();
        aco_address_lin.setOnClickListener(linOnclick);
        aco_djq_lin.setOnClickListener(linOnclick);
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        aco_sub_btn.setOnClickListener(btnOnclick);
        aco_djq_clear.setOnClickListener(btnOnclick);

        CheckOnchange checkOnchange = new CheckOnchange();
        for (CheckBox checkBox : checkBoxs) {
            checkBox.setOnCheckedChangeListener(checkOnchange);
        }
        aco_slideSwitch.setOnSwitchChangedListener(this);
        // The self-pickup toggle switches send_type between 2 and 1 and recomputes the fee through
        // setTotal.
        aco_zt_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    send_type = 2;
                }else{
                    send_type = 1;
                }
                setTotal();
            }
        });

    }

    /**
     * Finishes on the close_create_order broadcast, first closing any loading dialog still
     * showing.
     */
    class CloseBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            finish();

        }
    }

    /**
     * Makes the payment boxes act like one radio group, and refuses a box when the balance already
     * pays the order.
     */
    class CheckOnchange implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                float total = Float.parseFloat(aco_yf_fee.getText()
                        .toString().replace("￥", ""));
                float yu = orderBean.getMoney();
                // The refusal needs the switch on and a balance strictly above the payable. With a
                // balance equal to the payable, the box is accepted.
                if (aco_slideSwitch.getStatus() && yu > total) {
                    ShowToast.showToast("余额已经足够支付订单了", mContext.get());
                    ((CheckBox) buttonView).setChecked(false);
                    return;
                }
                if(buttonView.getId() == R.id.aco_hdfk_check){  //货到付款
                    // Choosing cash on delivery turns the balance switch off.
                    aco_slideSwitch.scrollToClose();//关闭余额

                    float cash_pay_min_money = orderBean.getCash_pay_min_money();
                    float orderMoney = orderBean.getDiscount_total();
                    // Below the minimum, a dialog explains the surcharge. Its first button
                    // broadcasts close_cart and closes this screen, and the second only closes the
                    // dialog. The box stays checked in both cases.
                    if(orderMoney <cash_pay_min_money )
                    {
                        LinearLayout linearLayout = new LinearLayout(mContext.get());
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout.setLayoutParams(linearParams);
                        linearLayout.setGravity(Gravity.CENTER);
                        linearLayout.setPadding(10, 10, 10, 10);
                        TextView textView = new TextView(mContext.get());
                        textView.setText(Html.fromHtml("订单不满<font color=\"#FF0000\">"
                                + cash_pay_min_money+"</font>元，使用货到付款需要加<font color=\"#FF0000\">"+orderBean.getCash_pay_deliveryfee_money()+"</font>元运费,当前订单金额"+orderMoney
                                +"元还差" +decimalFormat.format(cash_pay_min_money - orderMoney)+"元",null, new MxgsaTagHandler(mContext.get())));

                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(18);
                        linearLayout.addView(textView);
                        myDialog = new MyDialog(mContext.get(), R.style.AlertDialogStyle, getString(R.string.tips),
                                linearLayout, getString(R.string.to_add), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent("com.example.runtianlife.close_cart");
                                sendBroadcast(intent);

                                myDialog.dismiss();
                                finish();

                            }
                        }, getString(R.string.i_know), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });

                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.show();
                    }
                }
                // Each other box that is unchecked runs this listener again with false, which
                // calls setTotal.
                selectBox = (CheckBox) buttonView;
                for (CheckBox checkBox : checkBoxs) {
                    if (checkBox.getId() != buttonView.getId()) {
                        checkBox.setChecked(false);
                    }
                }
                setTotal();
            } else {
                // Recomputing on uncheck removes the cash-on-delivery surcharge from the payable.
                setTotal();
            }
        }
    }

    class BtnOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.com_back_lin:
                    finish();
                    break;
                case R.id.aco_sub_btn:// 提交订单
                    if (address == null) {
                        ShowToast.showToast("请选择您的收货地址", mContext.get());
                    } else {
                        // The first checked box wins, in the order WeChat, Alipay, cash on
                        // delivery. When none is checked, payType is empty.
                        if (aco_weichat_check.isChecked()) {
                            payType = WE_CHAR;
                        } else if (aco_zfb_check.isChecked()) {
                            payType = ALIPAY;
                        }else if(aco_hdfk_check.isChecked()){
                            payType = CASH_ON_DELIVERY;
                        } else {
                            payType = "";
                        }
                        // The payable is read back from the displayed text, so it includes the fee
                        // and the coupon.
                        float total = Float.parseFloat(aco_yf_fee.getText()
                                .toString().replace("￥", ""));
                        float yu = orderBean.getMoney();
                        String dj_id="";
                        // An empty coupon id is sent when no coupon is selected.
                        if(cashTicket!= null){
                            dj_id = cashTicket.getId();
                        }
                        // Submission is blocked when no pay type is set, unless balance is on and
                        // the balance covers the payable.
                        if (payType.isEmpty()
                                && (!aco_slideSwitch.getStatus()
                                || yu < total)) {
                            ShowToast.showToast("请选择支付方式", mContext.get());
                        } else {
                            loadingDialog = new LoadingDialog(mContext.get(),
                                    R.style.dialog, "正在提交...", false);
                            loadingDialog.show();
                            // Sends the cart id, address id, balance flag, pay type, coupon id and
                            // send_type. The handler receives the result as message 1.
                            new Thread(new SubOrderThread(mContext.get(),
                                    handler, cart_id, address.getId() + "",
                                    aco_slideSwitch.getStatus(), payType,dj_id,send_type)).start();

                        }
                    }
                    break;

                case R.id.aco_djq_clear:
                    // Clearing the coupon updates the row and, through refreshDjq, the payable.
                    cashTicket = null;
                    refreshDjq();
                    break;
                default:
                    break;
            }

        }
    }

    class LinOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aco_address_lin:

                    // Opens the address list with the current id and from=1, but not for a result.
                    // A new address reaches this screen only through ChangeAddressBroad.
                    Intent intent = new Intent(mContext.get(),
                            PersonAddressActivity.class);
                    String addresss_id = "";
                    if (address != null) {
                        addresss_id = address.getId() + "";
                    }
                    intent.putExtra("address_id", addresss_id);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    break;
                case R.id.aco_djq_lin:
                    // First click fetches the coupons, and message 2 clicks the row again to open
                    // the selector.
                    if(cashTickets == null){
                        loadingDialog = new LoadingDialog(mContext.get(),
                                R.style.dialog, "正在加载...", false);
                        loadingDialog.show();
                        String cartid = "";
                        float order_oprice = 0f;
                        // Only lines with getIsjingxuan() == 1 are included. For ids 3 and 7 the
                        // id list is "3,7,", with a trailing comma, and their discount prices are
                        // summed.
                        for( CartBean cartBean: orderBean.getGoods()){
                            if(cartBean.getIsjingxuan() ==1){
                                cartid +=""+cartBean.getId()+",";
                                order_oprice +=cartBean.getDiscount_price();
                            }
                        }
                        new Thread(new SelectcashticketThread(cartid,null,order_oprice,handler,mContext.get()) ).start();
                        return;
                    }

                    // Started for a result; the chosen ticket comes back in onActivityResult.
                    Intent intent1 = new Intent(mContext.get(),
                            CashTicketSelectActivity.class);
                    intent1.putParcelableArrayListExtra("cashTickets",cashTickets);
                    intent1.putExtra("result_code",RESULT_CODE);
                    startActivityForResult(intent1,RESULT_CODE);
                    break;

                default:
                    new ShowTimePop("",com_back_lin,mContext.get(),handler);
                    break;
            }

        }
    }

    class ChangeAddressBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The candidate is stored in cAddress and is checked for a store before address
            // changes.
            cAddress = intent
                    .getExtras().getParcelable("address");
            loadingDialog = new LoadingDialog(mContext.get(),
                    R.style.dialog, "正在提交...", false);
            loadingDialog.show();
            Mapplication.registerAnsysPool.submit(new GetShopByxyThread(mContext.get(),
                    handler, cAddress));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. The data intent is expected to carry a "cashTicket"
        // parcelable.
        if(resultCode ==RESULT_CODE){
            cashTicket = (CashTicket) data.getExtras().getParcelable("cashTicket");
            refreshDjq();
        }
    }

    private void refreshDjq() {
        // These defaults show 未选择 in light red with the clear icon hidden when no coupon is
        // chosen.
        String money="未选择";
        int aco_djq_textColor = getResources().getColor(R.color.light_red);
        int clearImgVisable = View.GONE;
        if(cashTicket!= null){
            aco_djq_textColor = getResources().getColor(R.color.main_color);
            money = "￥"+cashTicket.getMoney()+" "+"有效期至"+cashTicket.getValid_date();
            clearImgVisable = View.VISIBLE;
        }
        aco_djq_clear.setVisibility(clearImgVisable);
        aco_djq_text.setTextColor(aco_djq_textColor);
        aco_djq_text.setText(money);
        // Recomputes so that the coupon amount is added to or removed from the payable.
        setTotal();
    }

    @Override
    public void onSwitchChanged(SlideSwitch obj, int status) {

        // Posting message 3 defers the work until after the switch callback returns, where the
        // handler recomputes and adjusts the payment boxes.
        handler.obtainMessage(3, status).sendToTarget();
    }
}
