/*
 * Form for a new delivery address, prefilled from Mapplication.locationBean, then checked and
 * submitted. The sure button runs cheackAddress, which checks name, phone, province, city, county
 * and detailed address in that order, stopping with a toast at the first failure; on success it
 * starts AddAddressThread and shows a dialog. The handler's message 1 with code "0" hides the
 * keyboard, records Mapplication.address's id in Mapplication.sAddid, sets result 10007 and
 * finishes; the server message is toasted either way. The back key and the back row both return
 * RESULT_CANCELED.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.thread.AddAddressThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 添加地址页面Activity
 *
 */
public class PersonAddressAddActivity extends Activity {

    /************************* 控件定义 *************************/
    private Button ae_sure_btn; // 确定按钮

    private LinearLayout com_back_lin; // 返回按钮

    private TextView ar_province_text; // 省份

    private TextView ar_city_text; // 市

    private TextView ar_county_text; // 县

    private EditText ae_address_text;// 地址

    private EditText ae_name_edit;// 姓名

    private EditText ae_phone_edit;// 电话
    /************************* 相关参数 *************************/

    private WeakReference<Context> mContext; // 上下文

    /**
     * Rebuilt on every cheackAddress call and filled field by field as each check passes, so only
     * a fully checked address reaches AddAddressThread.
     */
    private Address address; // 地址bean

    // 对话框
    private LoadingDialog alerDialog;



    // 地址管理按键重写函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back row's click runs first, hiding the keyboard, setting RESULT_CANCELED and
        // finishing; the key then still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com_back_lin.performClick();

        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * initData writes into views that initUI looks up, so initUI must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit);

        mContext = new WeakReference<Context>(PersonAddressAddActivity.this);

        // 初始化UI
        initUI();
        // 初始化数据
        initData();
        // 设置监听
        setListener();
    }

    /**
     * @Description: 初始化UI
     * @return void
     */
    private void initUI() {

        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);

        // 右形按钮文本
        ((TextView) findViewById(R.id.com_set_text)).setVisibility(View.GONE);
        // 标题
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.edit_address));

        ae_sure_btn = (Button) findViewById(R.id.ae_sure_btn);

        ae_name_edit = (EditText) findViewById(R.id.ae_name_edit);
        // Every input and region label uses the shared Mapplication.typef typeface.
        ae_name_edit.setTypeface(Mapplication.typef);

        ae_phone_edit = (EditText) findViewById(R.id.ae_phone_edit);
        ae_phone_edit.setTypeface(Mapplication.typef);

        ae_address_text = (EditText) findViewById(R.id.ae_address_text);
        ae_address_text.setTypeface(Mapplication.typef);

        ar_province_text = (TextView) findViewById(R.id.ar_province_text);
        ar_province_text.setTypeface(Mapplication.typef);
        ar_city_text = (TextView) findViewById(R.id.ar_city_text);
        ar_city_text.setTypeface(Mapplication.typef);

        ar_county_text = (TextView) findViewById(R.id.ar_county_text);
        ar_county_text.setTypeface(Mapplication.typef);

    }

    /**
     * Mapplication.locationBean must be set before this screen opens, as it is dereferenced
     * without a check. The province, city and district shown here are what cheackAddress later
     * checks, so an empty district blocks submission.
     */
    private void initData() {
        ae_address_text.setText(Mapplication.locationBean.getAddress());
        double path_log = Mapplication.locationBean.getLontitude();
        double path_lat = Mapplication.locationBean.getLatitude();

        ar_province_text.setText(Mapplication.locationBean.getProvince());
        ar_city_text.setText(Mapplication.locationBean.getCity());
        ar_county_text.setText(Mapplication.locationBean.getDistrict());

    }

    /**
     * @Description: 设置监听
     * @return void
     */
    private void setListener() {
        PopOnclick listen = new PopOnclick();
        com_back_lin.setOnClickListener(listen);

        ae_sure_btn.setOnClickListener(listen);

    }

    // 应用主线程Handler
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        // Only what 1 is handled, the same number passed as AddAddressThread's last argument; obj
        // is expected to be a Map of Strings.
        public void handleMessage(Message msg) {

            int id = msg.what;
            // 返回添加地址数据
            if (id == 1) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String str = (String) map.get("message");

                if (code != null && code.equals("0")) {
                    Utils.hintKeyBroad(mContext.get());


                    // Uses the id held in Mapplication.address, not the local address field; e.g.
                    // id 37 becomes "37".
                    Mapplication.sAddid = "" + Mapplication.address.getId();


                    Intent i = new Intent(mContext.get(), CartActifity.class);
                    // setResult hands code 10007 and this intent to the activity that started this
                    // screen; naming CartActifity does not launch it.
                    setResult(10007, i);

                    finish();
                }
                // Shown on success and failure alike, after finish has been requested on success.
                ShowToast.showToast(str, mContext.get());
                // The null check covers a message arriving when no submit dialog was created.
                if (null != alerDialog && alerDialog.isShowing()) {
                    alerDialog.dismiss();
                }

            }
        }
    };

    /**
     * 校验输入的地址信息并提交
     */
    public void cheackAddress() {
        address = new Address();

        // 验证收货人
        if (ae_name_edit.getText().toString() == null || ae_name_edit.getText().toString().trim().equals("")) {
            Toast.makeText(mContext.get(), getString(R.string.no_name), Toast.LENGTH_SHORT).show();
        } else {
            address.setName(ae_name_edit.getText().toString());

            // 验证手机号码
            if (ae_phone_edit.getText().toString() == null || ae_phone_edit.getText().toString().trim().equals("")) {
                Toast.makeText(mContext.get(), getString(R.string.no_phonenum), Toast.LENGTH_SHORT).show();
            } else {
                // The format rule lives in CommonFun.isMobile; a failure stops here with the
                // un_law_phone toast and no request.
                if (!CommonFun.isMobile(ae_phone_edit.getText().toString())) {
                    ShowToast.showToast(mContext.get().getString(R.string.un_law_phone), mContext.get());
                } else {
                    address.setPhone_phone(ae_phone_edit.getText().toString());
                    // 验证省份
                    if (ar_province_text.getText().toString() == null
                            || ar_province_text.getText().toString().trim().equals("")) {
                        Toast.makeText(mContext.get(), getString(R.string.no_address), Toast.LENGTH_SHORT).show();
                    } else {
                        address.setProvince(ar_province_text.getText().toString());
                        // 验证城市
                        if (ar_city_text.getText().toString() == null
                                || ar_city_text.getText().toString().trim().equals("")) {
                            Toast.makeText(mContext.get(), getString(R.string.no_address), Toast.LENGTH_SHORT).show();
                        } else {
                            address.setCity(ar_city_text.getText().toString());
                            // 验证区县
                            if (ar_county_text.getText().toString() == null
                                    || ar_county_text.getText().toString().trim().equals("")) {
                                Toast.makeText(mContext.get(), getString(R.string.no_address), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                address.setArea(ar_county_text.getText().toString());
                                // 验证详细地址
                                String addstr = ae_address_text.getText().toString();
                                if (addstr == null || addstr.trim().equals("")) {
                                    Toast.makeText(mContext.get(), getString(R.string.no_addr), Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // The typed detail text is stored through setLocationaddr; the
                                    // other Address fields stay unset.
                                    address.setLocationaddr(addstr);
                                    // 请求网络添加地址
                                    new Thread(new AddAddressThread(mContext.get(), handler, address, 1)).start();
                                    alerDialog = new LoadingDialog(mContext.get(), R.style.dialog,
                                            getString(R.string.commiting), false);
                                    alerDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义接口实现函数
     */
    class PopOnclick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.com_back_lin:
                    Utils.hintKeyBroad(mContext.get());
                    Intent in = new Intent(mContext.get(), CartActifity.class);
                    // RESULT_CANCELED is returned without an intent, so the caller gets no address
                    // data.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.ae_sure_btn:
                    // Every field check and the network submit go through cheackAddress.
                    cheackAddress();
                    break;
                default:
                    break;
            }
        }

    }


}
