/*
 * Runs a goods search screen. On creation it starts two background threads, and their replies
 * arrive as messages on `handler`, which fills two `LineBreakLayout` rows with tappable keyword
 * items: one row from a "searchBeans" list and one from a "searchLogs" list. Tapping an item, or
 * pressing the confirm button with non-empty text, shows a loading dialog and starts
 * `SearchGoodsThread`. A what-3 reply carrying a non-empty goods list then opens
 * `SearchGoodsListActivity` and closes this screen. The clear text starts `ClearGoodSearchThread`,
 * and a what-0 reply with code "0" re-fetches only the history. `loadingDialog` is shared: each
 * action replaces it, and the handler branches dismiss whichever dialog is current.
 */
package com.example.runtianlife.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.LineBreakLayout;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.SearchBean;
import com.example.runtianlife.common.thread.ClearGoodSearchThread;
import com.example.runtianlife.common.thread.GetGoodSearchLogThread;
import com.example.runtianlife.common.thread.GetGoodSearchThread;
import com.example.runtianlife.common.thread.SearchGoodsThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索
 */
public class SearchActivity extends Activity {
    /**
     * Weak reference to this activity, and every context argument below is taken from it with
     * `get()`.
     */
    private WeakReference<Context> mContext;
    private LinearLayout as_back_lin;
    private TextView as_clear_search_text;
    private TextView as_top_search_text;
    private LineBreakLayout mLayout;
    private LoadingDialog loadingDialog;
    private Button as_sure_btn;

    /**
     * `initUI` must run before `setlistner`, because the listeners are attached to the views it
     * looks up. `handler` is a field initializer, so it already exists when `initData` hands it to
     * the threads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before `setContentView`, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = new WeakReference<Context>(this);
        initUI();
        initData();
        setlistner();
    }

    /**
     * Filled only by what-1 replies, then passed whole to `switchSearchKey` for drawing.
     */
    private List<String> searchs = new ArrayList<>();

    /**
     * 初始化UI
     */
    private void initUI() {
        as_back_lin = findViewById(R.id.as_back_lin);
        as_clear_search_text = findViewById(R.id.as_clear_search_text);
        as_sure_btn = findViewById(R.id.as_sure_btn);
        as_top_search_text = findViewById(R.id.as_top_search_text);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both threads run at the same time, so their replies can arrive in either order. Each
        // reply draws into its own layout (`breakLayout` or `breakLayout2`), so the order does not
        // matter.
        new Thread(new GetGoodSearchThread(mContext.get(), handler)).start();
        new Thread(new GetGoodSearchLogThread(mContext.get(), handler)).start();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Only the history list is re-fetched; the keyword row from the first thread is left as it
        // is.
        new Thread(new GetGoodSearchLogThread(mContext.get(), handler)).start();
    }

    /**
     * 监听事件
     */
    private void setlistner() {
        PopOnclick popOnclick = new PopOnclick();
        as_back_lin.setOnClickListener(popOnclick);
        as_clear_search_text.setOnClickListener(popOnclick);
        as_sure_btn.setOnClickListener(popOnclick);
    }

    /**
     * One shared listener for all three views, which chooses its action by view id.
     */
    class PopOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.as_back_lin: {
                    Utils.hintKeyBroad(mContext.get());
                    finish();
                    break;
                }
                case R.id.as_sure_btn: {
                    // The text is trimmed, so input made only of spaces, such as "   ", becomes ""
                    // and shows the `no_search_keys` toast instead of starting a search.
                    String keyword = as_top_search_text.getText().toString().trim();
                    if (!keyword.equals("") && keyword != null) {
                        // A new dialog replaces the field each time. The handler dismisses
                        // whatever dialog the field holds when the reply arrives.
                        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...",
                                false);
                        loadingDialog.show();
                        new Thread(new SearchGoodsThread(mContext.get(), handler, keyword)).start();
                    } else {
                        ShowToast.showToast(getString(R.string.no_search_keys), mContext.get());
                    }
                    break;
                }
                case R.id.as_clear_search_text: {
                    loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在清空...",
                            false);
                    loadingDialog.show();
                    new Thread(new ClearGoodSearchThread(mContext.get(), handler)).start();
                    break;
                }
            }
        }
    }


    /**
     * A `Handler` built without a `Looper` argument is bound to the thread that creates it. That
     * is the main thread here, so `handleMessage` may change views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The `what` value selects the kind of reply. Every branch reads a `Map<String,
            // Object>` from `msg.obj`, and its "code" value "0" is the only one treated as
            // success.
            int what = msg.what;
            if (what == 0) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // Success only re-fetches the history. Any other code, including a missing one,
                // shows the reply's "message" as a toast.
                if (code != null && code.equals("0")) {
                    refreshData();
                } else {
                    ShowToast.showToast(message, mContext.get());
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } else if (what == 1) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // The list is read from the "searchBeans" key. Its names are appended to
                // `searchs`, then the whole list is drawn into the first layout.
                List<SearchBean> beans = (List<SearchBean>) map.get("searchBeans");
                if (code != null && code.equals("0")) {
                    if (beans != null) {
                        for (SearchBean searchBean : beans) {
                            searchs.add(searchBean.getSearch_name());
                        }
                        switchSearchKey(searchs);
                    }
                } else {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    ShowToast.showToast(message, mContext.get());
                }
            } else if (what == 2) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // This branch reads the "searchLogs" key instead of "searchBeans".
                List<SearchBean> beans = (List<SearchBean>) map.get("searchLogs");
                // The history row is redrawn before the code is checked, so a failed reply with no
                // list still empties it. The clear text's visibility changes only on code "0",
                // where it shows for one or more entries and is hidden for none.
                switchSearchHistory(beans);
                if (code != null && code.equals("0")) {
                    if (beans != null && beans.size() > 0) {
                        as_clear_search_text.setVisibility(View.VISIBLE);
                    } else {
                        as_clear_search_text.setVisibility(View.GONE);
                    }
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } else if (what == 3) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // The keyword is read back from the reply. It is used both as the result screen's
                // title and in the "not found" toast.
                String keyword = (String) map.get("keyword");
                // Cast to `ArrayList` rather than `List` because `putParcelableArrayListExtra`
                // takes an `ArrayList` of `Parcelable` items.
                ArrayList<GoodsBean> goodsBeans = (ArrayList<GoodsBean>) map.get("goodsBeans");
                if (code != null && code.equals("0")) {
                    if (goodsBeans != null && goodsBeans.size() > 0) {
                        Intent intent = new Intent(mContext.get(), SearchGoodsListActivity.class);
                        intent.putExtra("title", keyword);
                        intent.putParcelableArrayListExtra("goodsBeans", goodsBeans);
                        startActivity(intent);
                        // Finishing here removes the search screen from the back stack, so backing
                        // out of the result list skips it.
                        finish();
                    } else {
                        ShowToast.showToast("抱歉，没有搜索到【" + keyword + "】", mContext.get());
                    }
                } else {
                    ShowToast.showToast(message, mContext.get());
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        ;
    };

    /**
     * The parameter is the `searchs` field passed in, and it shadows that field inside this
     * method.
     */
    private void switchSearchKey(List<String> searchs) {
        // `mLayout` holds whichever row was drawn last, because `switchSearchHistory` reassigns it
        // to `breakLayout2`.
        mLayout = (LineBreakLayout) findViewById(R.id.breakLayout);
        // The row is cleared first, so each call shows exactly the given list. A null or empty
        // list leaves it empty.
        mLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        if (searchs != null && searchs.size() > 0) {
            for (int i = 0; i < searchs.size(); i++) {
                LinearLayout tv1 = (LinearLayout) inflater.inflate(R.layout.item_textview, null);
                TextView it_name_text = tv1.findViewById(R.id.it_name_text);
                // The tag holds the keyword. The click handler reads it back with `toString`, so
                // the search uses the same string the item displays.
                it_name_text.setTag(searchs.get(i));
                it_name_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = v.getTag().toString();
                        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...",
                                false);
                        loadingDialog.show();
                        new Thread(new SearchGoodsThread(mContext.get(), handler, name)).start();
                    }
                });
                it_name_text.setText(searchs.get(i));
                mLayout.addView(tv1);
            }
        }

    }

    /**
     * Works the same way as `switchSearchKey`, but takes names from `SearchBean` entries and draws
     * into `breakLayout2`.
     */
    private void switchSearchHistory(List<SearchBean> beans) {
        mLayout = (LineBreakLayout) findViewById(R.id.breakLayout2);
        mLayout.removeAllViews();
        if (beans != null && beans.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            for (int i = 0; i < beans.size(); i++) {
                LinearLayout tv1 = (LinearLayout) inflater.inflate(R.layout.item_textview, null);
                TextView it_name_text = tv1.findViewById(R.id.it_name_text);
                it_name_text.setTag(beans.get(i).getSearch_name());
                it_name_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = v.getTag().toString();
                        loadingDialog = new LoadingDialog(mContext.get(), R.style.dialog, "正在加载...",
                                false);
                        loadingDialog.show();
                        new Thread(new SearchGoodsThread(mContext.get(), handler, name)).start();
                    }
                });
                it_name_text.setText(beans.get(i).getSearch_name());
                mLayout.addView(tv1);
            }
        }

    }
}
