/*
 * Lists the user's delivery addresses and lets the caller pick one or switch the active location.
 * initData reads the "address_id" and "from" extras, sets the location row's visibility, shows a
 * dialog and starts GetAreaListThread, whose message 201 fills the list through AreaListAdapter.
 * When opened with "choseaddress", tapping a row saves it and returns it as extra "address" with
 * result 0. A receiver on "com.example.sudu.Refresh_area" stores flag and aid and reloads; with
 * flag 3 the matching address becomes Mapplication.locationBean, is persisted, announced on
 * "com.example.sudu.Refresh_store" and the screen closes. Message 203 broadcasts a given address
 * string the same way before closing.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.adapter.AreaListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.LocationBean;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.thread.GetAreaListThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 地址管理页面Activity
 *
 */
public class PersonAddressActivity extends Activity {

    /************************* 控件定义 *************************/
    private Button pa_add_address_btn; // 添加按钮

    private LinearLayout com_back_lin; // 返回按钮

    private TextView com_set_text;// 右形按钮文本
    private TextView com_title_text;// 标题
    private ListView pa_list;// 地址列表

    private LinearLayout al_location_lin;// 定位到当前地址
    /************************* 相关参数 *************************/

    private WeakReference<Context> mContext; // 上下文

    /**
     * Registered in setBroad and unregistered in onDestroy, then set to null so it is released
     * once.
     */
    private RefreshInfoBroad refreshInfoBroad;// 刷新页面广播
    // 对话框
    private LoadingDialog loadingDialog;

    /**
     * Id string from the starting intent, passed to the adapter and compared with aid after a
     * flag-3 broadcast.
     */
    private String address_id;// 点击返回比较数据

    /**
     * Values seen here: 2 shows the location row, 3 hides it, and 5 is forced by a flag-3
     * broadcast; other values also hide the row. Also passed to AreaListAdapter.
     */
    private int from;// 跳转界面判断

    /**
     * Replaced on each 201 message; the item-click listener indexes it by row position.
     */
    List<Address> areas;

    /**
     * Read from the "choseaddress" extra, default false; when false, tapping a row does nothing in
     * this class.
     */
    boolean choseaddress;


    @Override
    protected void onDestroy() {
        if (refreshInfoBroad != null) {

            unregisterReceiver(refreshInfoBroad);
            refreshInfoBroad = null;

        }
        super.onDestroy();

    }

    /**
     * initData needs the views found by initUI, so the calls keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address);

        mContext = new WeakReference<Context>(PersonAddressActivity.this);
        initUI();
        initData();
        setListener();
        setBroad();
    }

    private void initUI() {

        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);


        com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setText("");

        com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.goods_address));

        pa_list = (ListView) findViewById(R.id.pa_list);

        pa_add_address_btn = (Button) findViewById(R.id.pa_add_address_btn);

        al_location_lin = (LinearLayout) findViewById(R.id.al_location_lin);

        choseaddress = getIntent().getBooleanExtra("choseaddress", false);

    }

    /**
     * Last "flag" extra from a Refresh_area broadcast, 0 until one arrives or when the extra is
     * absent.
     */
    private int flag;// 定位地址广播标志位
    /**
     * Address id from a flag-3 broadcast, later matched against address_id and each loaded
     * address.
     */
    private int aid;

    /**
     * 注册广播
     */
    private void setBroad() {
        // 注册地址管理广播
        IntentFilter filter = new IntentFilter("com.example.sudu.Refresh_area");
        refreshInfoBroad = new RefreshInfoBroad();
        registerReceiver(refreshInfoBroad, filter);
    }

    /**
     * Runs from onCreate and on every Refresh_area broadcast, so each call reloads the list and
     * replaces the item-click listener.
     */
    private void initData() {
        // 获取是否从我的地址界面跳转标记
        Intent intent = getIntent();
        // The starting intent must carry extras; getExtras() would return null otherwise and this
        // line would throw.
        address_id = intent.getExtras().getString("address_id");
        // After a flag-3 broadcast the receiver sets from to 5 before calling here, and this
        // ternary keeps 5 instead of re-reading the original extra.
        from = (flag == 3) ? from : intent.getExtras().getInt("from");

        int visibility = View.GONE;
        if (from == 2) {
            visibility = View.VISIBLE;
        }
        if (from == 3) {
            visibility = View.GONE;
        }
        al_location_lin.setVisibility(visibility);

        // 获取地址列表
        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, getString(R.string.loading), false);
        loadingDialog.show();
        new Thread(new GetAreaListThread(mContext.get(), handler)).start();


        pa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (choseaddress) {
                    // Saves the chosen address as the delivery address before returning it, so it
                    // persists after this screen closes.
                    SharePreferenceUtil share = new SharePreferenceUtil(PersonAddressActivity.this, "life_share");
                    share.setshouhuoAddress(areas.get(position));

                    Intent intent = new Intent();
                    intent.putExtra("address", areas.get(position));
                    // Result code 0 equals Activity.RESULT_CANCELED, so the caller must treat 0
                    // with an "address" extra as a choice.
                    setResult(0, intent);
                    finish();

                }
            }
        });

    }

    private void setListener() {
        PopOnclick listen = new PopOnclick();
        com_back_lin.setOnClickListener(listen);

        pa_add_address_btn.setOnClickListener(listen);

    }

    // 应用主线程Handler
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {

        @SuppressWarnings("static-access")
        @Override
        public void handleMessage(Message msg) {

            // Handles 201 (list loaded) and 203 (address string to broadcast); other codes are
            // ignored.
            int id = msg.what;
            // 返回获取地址列表数据
            if (id == 201) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String str = (String) map.get("message");
                areas = (List<Address>) map.get("areas");
                // An empty or missing list, or a code other than "0", shows the server message as
                // a toast and leaves the previous adapter in place.
                if (code != null && code.equals("0") && areas != null && areas.size() > 0) {

                    AreaListAdapter adapter = new AreaListAdapter(areas, mContext.get(), address_id, from);
                    pa_list.setAdapter(adapter);

                    // Converts the int aid to text to compare with the string id, e.g. aid 12
                    // matches address_id "12"; the reloaded list must also contain that id.
                    if (flag == 3 && ("" + aid).equals(address_id)) {
                        for (Address ad : areas) {
                            if (ad.getId() == aid) {

                                SharePreferenceUtil useWho = new SharePreferenceUtil(mContext.get(),
                                        "life_share");
                                Mapplication.locationBean = new LocationBean();
                                Mapplication.locationBean.setAddr(ad.getAddress());
                                // Longitude and latitude are stored as strings, and parseDouble
                                // throws NumberFormatException on a non-numeric value.
                                Mapplication.locationBean.setLontitude(Double.parseDouble(ad.getLng()));
                                Mapplication.locationBean.setLatitude(Double.parseDouble(ad.getLat()));
                                // Eleven fields joined by "@" in fixed order: user id, address id,
                                // locationaddr and addr run together, address, province, city,
                                // area, name, phone, lng, lat. Anything reading this value must
                                // split it in the same order.
                                useWho.setAddr(Mapplication.userBean.getUser_id() + "@" + ad.getId() + "@"
                                        + ad.getLocationaddr() + ad.getAddr() + "@" + ad.getAddress() + "@"
                                        + ad.getProvince() + "@" + ad.getCity() + "@" + ad.getArea() + "@"
                                        + ad.getName() + "@" + ad.getPhone_phone() + "@" + ad.getLng() + "@"
                                        + ad.getLat());

                                // 切换地址广播
                                Intent intent = new Intent("com.example.sudu.Refresh_store");
                                // An empty "add" here, unlike the 203 branch, which sends the
                                // address text.
                                intent.putExtra("add", "");
                                sendBroadcast(intent);
                                // finish only schedules the close, so the loop still runs over the
                                // rest of the list and the dialog below is still dismissed.
                                finish();
                            }

                        }

                    }

                } else {
                    ShowToast.showToast(str, mContext.get());

                }

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else if (id == 203) {
                // obj must be a String here, or the cast throws.
                String add = (String) msg.obj;
                // 切换地址广播
                Intent intent = new Intent("com.example.sudu.Refresh_store");
                intent.putExtra("add", add);
                sendBroadcast(intent);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }
        }
    };

    /**
     * 自定义接口实现函数
     */
    class PopOnclick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.com_back_lin:
                    finish();
                    break;
                case R.id.pa_add_address_btn:
                    Intent i = new Intent(mContext.get(), PersonAddressDemoActivity.class);
                    // Opens the add-address flow with flag 2; the list reloads only when a
                    // Refresh_area broadcast arrives.
                    i.putExtra("flag", 2);
                    startActivity(i);
                default:
                    break;
            }
        }

    }

    class RefreshInfoBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing "flag" yields 0, which only triggers a plain reload.
            flag = intent.getIntExtra("flag", 0);

            if (flag == 3) {
                // Read as an int, so a missing or differently typed extra gives 0; from is forced
                // to 5 so initData keeps it.
                aid = intent.getExtras().getInt("address_id");
                from = 5;

            }

            initData();

        }
    }
}
