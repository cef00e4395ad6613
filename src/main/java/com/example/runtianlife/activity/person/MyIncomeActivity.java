/*
 * Shows the user's income entries in a list. onCreate sets up the header and starts
 * GetMyProfitThread on a new thread with the handler. The handler acts on what 1, reading code,
 * message and a list of strings from the map in msg.obj. Tapping the income text opens
 * InforDetailsAcitivity on the income rule page.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.adapter.IncomeListAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.thread.GetMyProfitThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的收益
 */

public class MyIncomeActivity extends Activity {
    private TextView ami_income_text;

    private IncomeListAdapter adapter;

    private ListView ami_list;

    private LinearLayout com_back_lin;
    private LoadingDialog loadingDialog;
    // 此上下文禁止轻易修改与人交互
    private WeakReference<Context> mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        mContext=new WeakReference<Context>(this);
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        com_back_lin=(LinearLayout)findViewById(R.id.com_back_lin);
        ImageView com_home_img=(ImageView)findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        TextView com_set_text=(TextView)findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        TextView com_title_text=(TextView)findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.my_income));
        ami_income_text=(TextView)findViewById(R.id.ami_income_text);
        // Sets the shared typeface from Mapplication on the income figure.
        ami_income_text.setTypeface(Mapplication.typef);
        ami_list= (ListView) findViewById(R.id.ami_list);

    }

    private void initData() {
        // Runs once per onCreate; there is no other reload in this class.
        new Thread(new GetMyProfitThread(mContext.get(), handler)).start();
    }

    private void setListener() {
        BtnOnclick btnOnclick=new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
        // The income text doubles as a link to the rule page.
        ami_income_text.setOnClickListener(btnOnclick);
    }
    class BtnOnclick implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.com_back_lin){
                MyIncomeActivity.this.finish();
            }else if(id==R.id.ami_income_text){
                // InforDetailsAcitivity is given its title and the page to load through the extras
                // "title" and "detail_url".
                Intent intent=new Intent(mContext.get(), InforDetailsAcitivity.class);
                intent.putExtra("title",getString(R.string.rule));
                intent.putExtra("detail_url", StringData.connectSer.INCOME_RULE_URL);
                startActivity(intent);
            }
        }
    }
    /**
     * Built on the main thread during construction, so messages are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    Map<String,Object> map=(Map<String,Object>)msg.obj;
                    String code=(String)map.get("code");
                    String message=(String)map.get("message");
                    List<String> list=(List<String>)map.get("list");
                    // Has three outcomes: code "0" with a non-empty list shows the list; code "0"
                    // with a null or empty list shows the "请求失败" toast; any other code shows the
                    // server's message.
                    if(code!=null && code.equals("0")){
                        if(list!=null && list.size()>0){
                            adapter=new IncomeListAdapter(list, mContext.get());
                            ami_list.setAdapter(adapter);
                        }else{
                            ShowToast.showToast("请求失败", mContext.get());
                        }
                    }else{
                        ShowToast.showToast(message, mContext.get());
                    }
                    // Runs after every what-1 result, whichever branch was taken.
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    break;
            }
        };
    };
}
