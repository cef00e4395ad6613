/*
 * Runs a four-step phone sign-up: request a code for a phone number, check that code, enter a
 * password twice, then pick a province, city and district and submit. Each network request runs on
 * a new Thread and reports back through `handler`, keyed by msg.what, with a map holding "code"
 * and "message". A "0" code advances `step`, and setStep() shows only the panel for that step.
 * After a code is sent, a Timer drives a countdown on the resend button through `mHandler`. city()
 * parses place names from a bundled JSON file into three parallel arrays; the wheel dialog in
 * dialogm() reads them to fill provnices, citys, area and cityTxt, which the final registration
 * sends.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.ProvinceModel;
import com.example.runtianlife.common.thread.CheckAndSendCodeThread;
import com.example.runtianlife.common.thread.CheckCodeThread;
import com.example.runtianlife.common.thread.CountDownTask;
import com.example.runtianlife.common.thread.RegisterThread;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
    private LinearLayout com_back_lin;
    private TextView com_title_text;
    private LinearLayout ar_step_lin;

    private LinearLayout ar_phone_lin;
    private EditText ar_phone_edit;
    private Button ar_get_yzm_btn;

    private LinearLayout ar_yzm_lin;
    private EditText ar_yzm_edit;
    private Button ar_yz_btn;
    private Button ar_resend_yzm_btn;

    private LinearLayout ar_password_lin;
    private EditText ar_password_edit;
    private EditText ar_yqm_edit;
    private EditText ar_password_agent_edit;
    private Button ar_register_btn;

    private LinearLayout ar_hometown_lin;
    private TextView ar_hometown_tex;
    private Button ar_commit_btn;

    private List<EditText> editTexts;

    private LoadingDialog loadingDialog;

    private WeakReference<Context> mContext;

    private Timer timer;

    /**
     * Current step, 0 to 3, starting at 0. It is the index of the highlighted child of
     * ar_step_lin, and it picks which panel setStep() shows; any value above 2 shows the hometown
     * panel.
     */
    private int step;


    private Address address;
    private MyDialog myDialog;
    /**
     * Parallel place arrays filled by city(): provnice[i] names province i, shis[i][j] names city
     * j of province i, and shis2[i][j][k] names district k of that city. They stay null if the
     * JSON cannot be parsed at all.
     */
    String[] provnice;
    String[][] shis;
    String[][][] shis2;

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, the
     * main thread. Each message first dismisses any loading dialog, then branches on msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // On a "0" code the resend button shows "120", is disabled and greyed, the flow moves
            // to step 1, and a countdown task is scheduled to run at once and then every 1000 ms.
            // The returned message is shown as a toast whether or not the request succeeded.
            if (what == 18) {//发送验证码
                Map<String,Object> returnMap = (Map<String,Object>) msg.obj;
                String code = (String) returnMap.get("code");
                String message = (String) returnMap.get("message");
                if (code!=null && code.equals("0")) {
                    ar_resend_yzm_btn.setText("120");
                    ar_resend_yzm_btn.setClickable(false);
                    ar_resend_yzm_btn.setBackgroundResource(R.drawable.unclick_btn_background_corners);
                    step = 1;
                    setStep();
                    // The Timer is created only once and kept, so a resend schedules another task
                    // on the same Timer. onDestroy cancels it and clears the field.
                    if(timer==null){
                        timer = new Timer();
                    }

                    timer.schedule(new CountDownTask(ar_resend_yzm_btn,mHandler), 0, 1000);
                }
                ShowToast.showToast(message,mContext.get());
            }else if(what==12){//检查验证码
                Map<String,Object> returnMap = (Map<String,Object>) msg.obj;
                String code = (String) returnMap.get("code");
                String message = (String) returnMap.get("message");
                // A passing check moves on to the password panel; a toast appears only when the
                // check fails.
                if (code!=null && code.equals("0")) {
                    step = 2;
                    setStep();
                }else{
                    ShowToast.showToast(message, mContext.get());
                }
            }else if(what==2){//注册
                Map<String,Object> returnMap = (Map<String,Object>) msg.obj;
                String code = (String) returnMap.get("code");
                String message = (String) returnMap.get("message");
                // On success the keyboard is hidden and the screen closes; the server message is
                // still shown as a toast in both cases.
                if (code!=null && code.equals("0")) {
                    Utils.hintKeyBroad(mContext.get());
                    finish();
                }
                ShowToast.showToast(message,mContext.get());

            }
        }
    };
    /**
     * msg.what is read as the seconds left. Example: 45 shows "45". Zero or below restores the
     * resend label, makes the button clickable again and switches it to the blue background.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what>0) {
                ar_resend_yzm_btn.setText(what+"");
            }else{
                ar_resend_yzm_btn.setText("重发验证码");
                ar_resend_yzm_btn.setClickable(true);
                ar_resend_yzm_btn.setBackgroundResource(R.drawable.blue_btn_background_corners);
            }
        };
    };




    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no scheduled task keeps running after the screen is gone.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Must be set before initData(), which calls mContext.get().
        mContext = new WeakReference<Context>(this);
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.register));
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);

        ar_step_lin = (LinearLayout) findViewById(R.id.ar_step_lin);

        editTexts = new ArrayList<EditText>();

        ar_phone_lin = (LinearLayout) findViewById(R.id.ar_phone_lin);
        ar_phone_edit = (EditText) findViewById(R.id.ar_phone_edit);
        editTexts.add(ar_phone_edit);
        ar_get_yzm_btn = (Button) findViewById(R.id.ar_get_yzm_btn);

        ar_yzm_lin = (LinearLayout) findViewById(R.id.ar_yzm_lin);
        ar_yzm_edit = (EditText) findViewById(R.id.ar_yzm_edit);
        editTexts.add(ar_yzm_edit);
        ar_yz_btn = (Button) findViewById(R.id.ar_yz_btn);
        ar_resend_yzm_btn = (Button) findViewById(R.id.ar_resend_yzm_btn);

        ar_password_lin = (LinearLayout) findViewById(R.id.ar_password_lin);
        ar_password_edit = (EditText) findViewById(R.id.ar_password_edit);
        ar_yqm_edit=(EditText) findViewById(R.id.ar_yqm_edit);
        editTexts.add(ar_password_edit);
        ar_password_agent_edit = (EditText) findViewById(R.id.ar_password_agent_edit);
        editTexts.add(ar_password_agent_edit);

        ar_hometown_lin = (LinearLayout) findViewById(R.id.ar_hometown_lin);
        ar_hometown_tex = (TextView) findViewById(R.id.ar_hometown_tex);
        ar_commit_btn = (Button) findViewById(R.id.ar_commit_btn);

        ar_register_btn = (Button) findViewById(R.id.ar_register_btn);

        // Parses the place data during setup, so the arrays are ready before the hometown dialog
        // can open.
        city();
    }

    private void initData(){
        setStep();
        provinceModels = Utils.initProvinceDatas(mContext.get());
    }

    /**
     * Every child of ar_step_lin must be a TextView. Example: with step 2, the third label turns
     * main_color, the rest black_gray, and only the password panel is visible.
     */
    private void setStep(){
        for (int i = 0; i < ar_step_lin.getChildCount(); i++) {
            TextView textView = (TextView) ar_step_lin.getChildAt(i);
            int textColor = getResources().getColor(R.color.black_gray);
            if(step==i){
                textColor = getResources().getColor(R.color.main_color);
            }
            textView.setTextColor(textColor);
        }
        int pV = View.GONE;
        int yV = View.GONE;
        int zV = View.GONE;
        int wV = View.GONE;

        if(step==0){
            pV = View.VISIBLE;
        }else if(step==1){
            // Entering step 1 keeps resend disabled until mHandler ends the countdown.
            ar_resend_yzm_btn.setClickable(false);
            yV = View.VISIBLE;
        }else if(step==2){
            zV = View.VISIBLE;
        }else{
            wV = View.VISIBLE;
        }

        ar_phone_lin.setVisibility(pV);
        ar_yzm_lin.setVisibility(yV);
        ar_password_lin.setVisibility(zV);
        ar_hometown_lin.setVisibility(wV);
    }

    private void setListener() {
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        ar_get_yzm_btn.setOnClickListener(btnOnclick);
        ar_yz_btn.setOnClickListener(btnOnclick);
        ar_resend_yzm_btn.setOnClickListener(btnOnclick);
        ar_register_btn.setOnClickListener(btnOnclick);
        ar_hometown_tex.setOnClickListener(btnOnclick);
        ar_commit_btn.setOnClickListener(btnOnclick);

        // Each listed field must sit in a LinearLayout whose second child (index 1) is an
        // ImageView; tapping that image empties the field. ar_yqm_edit is not in the list, so it
        // gets no clear image.
        for (EditText editText : editTexts) {
            LinearLayout linearLayout = (LinearLayout) editText.getParent();
            ImageView imageView = (ImageView) linearLayout.getChildAt(1);
            imageView.setOnClickListener(new clearEdit(editText));
        }
    }

    /**
     * One listener for all buttons, choosing the action by view id.
     */
    class BtnOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.com_back_lin) {
                Utils.hintKeyBroad(mContext.get());
                finish();
            } else if (i == R.id.ar_get_yzm_btn) {
                // An empty number and a number rejected by CommonFun.isMobile each stop with a
                // toast. Only a valid number shows the loading dialog and starts the
                // "getMobileCode" request.
                String phoneNum = ar_phone_edit.getText().toString();
                if(phoneNum.isEmpty()){
                    ShowToast.showToast(getString(R.string.phone_hint), mContext.get());
                }else{
                    if(CommonFun.isMobile(phoneNum)) {
                        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,"正在提交...", false);
                        loadingDialog.show();
                        new Thread(new CheckAndSendCodeThread(mContext.get() ,handler,phoneNum,"getMobileCode")).start();
                    }else{
                        ShowToast.showToast(getString(R.string.un_law_phone), mContext.get());
                    }
                }

            } else if (i == R.id.ar_yz_btn) {
                String code = ar_yzm_edit.getText().toString();
                if (code.isEmpty()) {
                    ShowToast.showToast(getString(R.string.yzm_hint), mContext.get());
                } else {
                    loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,"正在验证...", false);
                    loadingDialog.show();
                    // The code is sent along with whatever is in the phone field at this moment,
                    // under "validateMobileCode".
                    new Thread(new CheckCodeThread(mContext.get(),handler,code,ar_phone_edit.getText().toString(), "validateMobileCode")).start();
                }
            }else if (i == R.id.ar_resend_yzm_btn) {
                // Resending reuses the get-code path through a simulated click, so the same
                // validation and request run again.
                ar_get_yzm_btn.performClick();
            }else if (i == R.id.ar_hometown_tex) {
                // The wheel listeners write the selection fields while the user scrolls. These
                // copies let Cancel restore the earlier choice.
                final String oldProvnices = provnices, oldCitys = citys, oldArea = area, oldCityTxt = cityTxt;
                View vs= dialogm();
                myDialog = new MyDialog(RegisterActivity.this, R.style.AlertDialogStyle, "请选择城市",
                        vs, getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first, then province, city and district are checked in
                        // that order. Only when all three are non-empty is cityTxt copied into the
                        // hometown text; otherwise the fields keep the scrolled values.
                        myDialog.dismiss();
                        if (StringUtils.isEmpty(provnices)){
                            Toast.makeText(RegisterActivity.this, "请选择省份", Toast.LENGTH_SHORT).show();
                        }else if (StringUtils.isEmpty(citys)){
                            Toast.makeText(RegisterActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                        }else if (StringUtils.isEmpty(area)){
                            Toast.makeText(RegisterActivity.this, "请选择区县", Toast.LENGTH_SHORT).show();
                        }else{
                            ar_hometown_tex.setText(cityTxt);
                        }
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provnices = oldProvnices;
                        citys = oldCitys;
                        area = oldArea;
                        cityTxt = oldCityTxt;
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }else if (i == R.id.ar_commit_btn) {
                // Submitting needs a hometown already chosen. A confirm dialog then shows it in 【】
                // brackets, and only its confirm button starts RegisterThread with the phone,
                // password, ar_yqm_edit text and the three place names.
                String city = ar_hometown_tex.getText().toString();
                if (city.isEmpty()) {
                    ShowToast.showToast(getString(R.string.hometown_hint), mContext.get());
                }else {
                    View hometown_mid = LayoutInflater.from(mContext.get()).inflate(R.layout.hometown_mid, null);

                    myDialog = new MyDialog(mContext.get(), R.style.AlertDialogStyle,
                            mContext.get().getString(R.string.sure_hometown) + "【"+ar_hometown_tex.getText().toString()+"】",
                            hometown_mid, mContext.get().getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog,"正在注册...", false);
                            loadingDialog.show();
                            new Thread(new RegisterThread(mContext.get(),handler,ar_phone_edit.getText().toString(),ar_password_edit.getText().toString(),
                                    ar_yqm_edit.getText().toString(),provnices,citys,area)).start();
                            myDialog.dismiss();
                        }
                    }, mContext.get().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                }
            } else {
                // Only ar_register_btn reaches this branch among the views given this listener.
                // Both passwords must be non-empty and equal; it then moves locally to step 3,
                // with no network call.
                String password = ar_password_edit.getText().toString();
                String password_agent = ar_password_agent_edit.getText().toString();
                if (password.isEmpty()) {
                    ShowToast.showToast(getString(R.string.password_hint), mContext.get());
                } else if (password_agent.isEmpty()) {
                    ShowToast.showToast(getString(R.string.password_agent_hint), mContext.get());
                } else {
                    if (password.equals(password_agent)) {
                        step = 3;
                        setStep();
                    } else {
                        ShowToast.showToast(getString(R.string.twice_diff), mContext.get());
                    }
                    }

                }
        }
    }

    /**
     * Tapping the image next to a field empties that field.
     */
    class clearEdit implements View.OnClickListener{
        private EditText editText;
        public clearEdit(EditText editText){
            this.editText = editText;
        }
        @Override
        public void onClick(View v) {
            editText.setText("");
        }
    }
//-----------------------------------------------------------------
//----------------------省市区选择---------------------------------
//-----------------------------------------------------------------
    String provnices;//省
    /**
     * Written by the wheel listeners in dialogm() and restored by the dialog's Cancel button.
     */
    String citys;//城市
    String area;//区县
    /**
     * Province, city and district names joined with no separator. Example: "P" + "C" + "D" gives
     * "PCD".
     */
    String cityTxt;
    int flag = 0;
    /**
     * Builds the province, city and district wheels for the hometown dialog and wires them so that
     * each wheel's change refreshes the wheels below it and the selection fields.
     */
    private View dialogm(){
        View view = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);

        final WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3); // Number of items
        country.setViewAdapter(new CountryAdapter(this));

        // These locals refer to the same arrays as shis and shis2.
        final String cities[][] = shis;// 市
        final String ccities[][][] = shis2;// 区

        final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);

        final WheelView ccity = (WheelView) view.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibility(View.VISIBLE);
        ccity.setVisibleItems(0); // 设置显示行数

        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city and district wheels are refilled first, so the indexes read below are
                // those of the new province.
                updateCities(city, cities, newValue);
                updatecCities(ccity, ccities, newValue, city.getCurrentItem());
                // All three indexes are read after the refills, so the text and fields match the
                // wheels as they now stand.
                cityTxt = provnice[country.getCurrentItem()] + shis[country.getCurrentItem()][city.getCurrentItem()]
                        + shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
                provnices = provnice[country.getCurrentItem()];
                citys = shis[country.getCurrentItem()][city.getCurrentItem()];
                area = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            }
        });

        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // A new city reloads its districts and resets them to the first entry. The
                // province is unchanged, so provnices is not rewritten.
                updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                cityTxt =provnice[country.getCurrentItem()] + shis[country.getCurrentItem()][city.getCurrentItem()]
                        + shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];

                citys =shis[country.getCurrentItem()][city.getCurrentItem()];
                area = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            }
        });
        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityTxt =provnice[country.getCurrentItem()] + shis[country.getCurrentItem()][city.getCurrentItem()]
                        + shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
                // A district change touches only area and the combined text.
                area = shis2[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            }
        });

        // Each wheel starts at its second entry, index 1.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        return view;
    }

    /**
     * 更新区
     *
     * @param city
     * @param ccities
     * @param index
     * @param index2
     */
    private void updatecCities(WheelView city, String ccities[][][], int index, int index2) {
        // Picks the district list for province `index` and city `index2`, shows it at text size 18
        // and selects the first district.
        String[] areas2 = ccities[index][index2];
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, areas2);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * 更新市
     *
     * @param city
     * @param cities
     * @param index
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // Shows the cities of province `index` at text size 18 and selects the first one.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    // Adapter

    private class CountryAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {
        // Countries names
        private String countries[] = provnice;

        /**
         * Each item is inflated from wheelcity_country_layout, and its text is placed in the
         * wheelcity_country_name view.
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, NO_RESOURCE);

            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Province count. `countries` takes provnice when the adapter is built, which is after
            // city() has run.
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }
//===================================================
//==================加载城市数据======================
//===================================================
    List<ProvinceModel> provinceModels;
    /**
     * Expects a JSON array of provinces, each with "name" and "cityList"; each city has "name" and
     * an "areaList" array of strings. Example:
     * [{"name":"P","cityList":[{"name":"C","areaList":["D1","D2"]}]}] gives provnice[0]="P",
     * shis[0][0]="C" and shis2[0][0]={"D1","D2"}.
     */
    public void city() {

        String js = CommonFun.ReadJson("jsAddress.txt",this);
        try {
            JSONArray array = new JSONArray(js);
            provnice = new String[array.length()];
            shis = new String[array.length()][];
            shis2 = new String[array.length()][][];
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                provnice[i] = obj.optString("name");
                // optString returns a nested array as its JSON text, which is parsed again here. A
                // missing key yields "", which the JSONArray constructor rejects with a
                // JSONException.
                String cityList = obj.optString("cityList");
                JSONArray array1 = new JSONArray(cityList);
                shis[i] = new String[array1.length()];
                shis2[i] = new String[array1.length()][];

                for (int j = 0; j < array1.length(); j++) {
                    JSONObject obj1 = array1.getJSONObject(j);
                    shis[i][j] = obj1.optString("name");
                    String areaList = obj1.optString("areaList");
                    JSONArray array2 = new JSONArray(areaList);
                    shis2[i][j] = new String[array2.length()];
                    for (int k = 0; k < array2.length(); k++) {
                        shis2[i][j][k] = array2.getString(k);
                    }
                }
            }
            Log.i("TAG", "省：" + provnice.toString() + "\n" +
                    "市辖区：" + shis.toString() + "\n" +
                    "市：" + shis2.toString());
        } catch (JSONException e) {
            // On a parse error the trace is printed and the arrays keep whatever was filled before
            // the failure.
            e.printStackTrace();
        }

    }

}
