/*
 * Gives every screen one setup order: onCreate hides the title bar, stores the activity in
 * context, sets the layout from initLayout, then calls initViews, initEvents and initDatas in
 * turn. Subclasses can rely on views being found before listeners are attached, and on both
 * happening before data loads.
 */
package com.caldatec.ruralmusicshow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public abstract class BaseActivity extends Activity {

    protected Context context;

    protected abstract int initLayout();
    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initEvents();
    protected abstract void initDatas();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(initLayout());// 设置布局内容
        initViews(savedInstanceState);// 初始化控件
        initEvents();// 设置事件
        initDatas();// 初始化数据

    }

    protected void startActivity(Class<?> clz) {
        startActivity(new Intent(BaseActivity.this, clz));
    }

    protected void startActivityForIntent(Intent intent) {
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
