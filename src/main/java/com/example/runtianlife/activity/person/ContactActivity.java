/*
 * Shows the VIP list sorted by the first pinyin letter of each user name, with a letter bar on the
 * right for jumping to a letter. onCreate finds the views, then starts GetMyVipThread on a new
 * thread and hands it the handler. The handler acts only on messages with what 0, which carry a
 * map with code, message and vipBeans. On success it gives each bean a sort letter, sorts them
 * into beans and builds the adapter; otherwise it shows the no-data button in place of the list.
 * The letter bar's listener does nothing until that adapter exists.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.runtianlife.adapter.UserFriendAdapter;
import com.example.runtianlife.common.bean.VipBean;
import com.example.runtianlife.common.thread.GetMyVipThread;
import com.example.runtianlife.common.util.CharacterParser;
import com.example.runtianlife.common.util.PinyinComparator;
import com.example.runtianlife.common.weight.MyLetterView;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *
 * vip列表
 */

public class ContactActivity extends Activity {

    /**
     * Raw list from the latest what-0 message, left in the order it arrived; the adapter is given
     * beans instead.
     */
    private List<VipBean> vipBeans = null; // 数据集合

    private UserFriendAdapter userAdapter;
    private ListView list_friends;

    /**
     * 右边的字母表
     */
    private MyLetterView right_letter;

    private TextView dialog;

    private CharacterParser characterParser; // 汉字转字符

    private PinyinComparator pinyinComparator;

    private LinearLayout com_back_lin;

    private Button ac_noData_btn;

    /**
     * Hidden and shown together with right_letter: the no-data button takes their place when a
     * result is empty or failed.
     */
    private RelativeLayout layout_list;
    // 此上下文禁止轻易修改与人交互
    private WeakReference<Context> mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // The thread and the adapter get this weak reference's target, and mContext.get() returns
        // null once the activity has been collected.
        mContext=new WeakReference<Context>(this);
        // initUI must run before initData, because initData changes the visibility of views that
        // initUI looks up.
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.my_vip));
        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.GONE);
        ac_noData_btn = (Button) findViewById(R.id.ac_noData_btn);
        layout_list = (RelativeLayout) findViewById(R.id.layout_list);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        list_friends = (ListView) findViewById(R.id.list_friends);
        initRightLetterView();
    }

    private void initRightLetterView(){
        right_letter = (MyLetterView) findViewById(R.id.right_letter);
        dialog = (TextView) findViewById(R.id.dialog);
        right_letter.setTextView(dialog);
    }

    private void initData() {
        ac_noData_btn.setVisibility(View.GONE);
        right_letter.setVisibility(View.VISIBLE);
        layout_list.setVisibility(View.VISIBLE);
        // Loads the list off the main thread; a new thread is started on every call, and its
        // result comes back through handler.
        new Thread(new GetMyVipThread(mContext.get(), handler)).start();
    }

    /**
     * Sorted list the adapter shows; filledData clears and refills this same list object, so an
     * adapter that already holds it sees the new contents.
     */
    List<VipBean> beans = new ArrayList<VipBean>();

    /**
     * Sets a sort letter on each bean, for example "L" for a name whose spelling starts with "li",
     * and "#" for a null name or a spelling that starts with a digit, then sorts beans with
     * pinyinComparator.
     */
    private void filledData(List<VipBean> datas) {
        beans.clear();
        int total = datas.size();
        for (int i = 0; i < total; i++) {
            VipBean user = datas.get(i);
            String username = user.getUserName();
            // 汉字转换成拼音
            if (null != username) {
                // An empty spelling sorts under "#".
                String selling = characterParser.getSelling(username);
                // Upper-casing the first character lets a lowercase spelling pass the [A-Z] test
                // below.
                String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
                // 这个正则表达式匹配A-Z的字符，也就是ASCII码由65到90之间的字符
                if (sortString.matches("[A-Z]")) {
                    user.setSortLetters(sortString.toUpperCase());
                } else {
                    user.setSortLetters("#");
                }

            } else {
                user.setSortLetters("#");
            }

            // Every bean is added, whatever its name, so beans ends up the same size as datas.
            beans.add(user);
        }

        // 根据a-z进行排序源数据
        Collections.sort(beans, pinyinComparator);
    }

    private void setListener() {
        right_letter
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        BtnOnclick btnOnclick = new BtnOnclick();
        com_back_lin.setOnClickListener(btnOnclick);
    }

    private class LetterListViewListener implements
            MyLetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // 该字母首次出现的位置
            if (userAdapter == null) {
                // The adapter is created only after the first successful result, so touching the
                // bar before then is ignored.
                return;
            }
            // Asks the adapter for the first row under the touched letter; -1 means no row has
            // that letter, for example "B" when no name sorts under B, and the list is left where
            // it is.
            int position = userAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                list_friends.setSelection(position);
            }

        }
    }

    /**
     * Only the back area is registered with this listener; any other id falls through to default.
     */
    class BtnOnclick implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.com_back_lin:
                    ContactActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and may change views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    String code = (String) map.get("code");
                    String message = (String) map.get("message");
                    vipBeans = (List<VipBean>) map.get("vipBeans");
                    // Success needs code "0" and a non-empty list; a null code, another code, or a
                    // null or empty list all take the else branch.
                    if (code != null && code.equals("0")
                            && vipBeans != null && vipBeans.size() > 0) {
                        // 隐藏无数据按钮
                        ac_noData_btn.setVisibility(View.GONE);
                        right_letter.setVisibility(View.VISIBLE);
                        layout_list.setVisibility(View.VISIBLE);
                        // Runs before the adapter is built. The sort letters are set on the same
                        // VipBean objects, and the adapter is given the sorted list in beans;
                        // vipBeans keeps the order it arrived in.
                        filledData(vipBeans);
                        // A new adapter is built on every successful result.
                        userAdapter = new UserFriendAdapter(mContext.get(), beans);
                        list_friends.setAdapter(userAdapter);
                    } else {
                        // Shows the no-data button and hides both the letter bar and the list.
                        ac_noData_btn.setVisibility(View.VISIBLE);
                        right_letter.setVisibility(View.GONE);
                        layout_list.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        ;
    };
}
