/*
 * Shows a share tab that loads picks through getTodaychoseThread, lists up to five of them chosen
 * at random, and opens a video or article page when a row is tapped. Each background thread is
 * given the single handlers Handler, which branches on msg.what: 282 fills the list and 5 hands a
 * ShareBean to ShareUtil. A LoadingDialog is shown before each thread starts, and the handler
 * dismisses the current one after every message. InitUI must run before initdata and any click,
 * since they use the views and mlist it sets up. popview dims the host window while its popup is
 * open.
 */
package com.example.runtianlife.activity.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.Activity_MyShare;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.adapter.TodayJingxuanAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.runtianlife.common.thread.GetCodePicThread;
import com.example.runtianlife.common.thread.getTodaychoseThread;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FragShare extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; InitUI looks up every child view in it, so it must be set
     * first.
     */
    View v;
    CustomListView zhuanqianlist;
    /**
     * Rows currently in the list; after a successful load it holds the same beans the adapter
     * shows, in the same order, so the row tap handler can index it by position.
     */
    List<TodayChoiceBean> mlist;
    TodayJingxuanAdapter adapter;
    /**
     * Replaced by each load started from initdata or the img_yao click; the handler dismisses
     * whichever instance this field holds when a message arrives.
     */
    LoadingDialog loadingDialog;
    TextView my_fabu, my_shouyi, my_share, txtguize;
    TextView my_shequn, change;
    ImageView personimghead, img_yao;
    String integral_num = "0";
    /**
     * Set by popview; the close and jinru listeners in InitPop dismiss it, which also restores the
     * window alpha.
     */
    PopupWindow mPopupWindow;
    DisplayImageOptions options;
    // 必要页数
    int currentPageNumber;
    Button fc_noData_btn;
    /**
     * Preferences store named life_share, created after InitUI; only the popup buttons write to
     * it, so it must exist before InitPop is called.
     */
    SharePreferenceUtil util;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, layout params from the fragment container are not applied to the
        // root view.
        v = inflater.inflate(R.layout.frg_share, null);
        InitUI();
        util = new SharePreferenceUtil(getActivity(), "life_share");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView, so the list and no-data button the handler
        // touches are already found.
        initdata();
    }

    /**
     * Hides the back and set controls of the title bar, routes each clickable view to onClick,
     * starts mlist empty and sets the row tap handler that reads mlist.
     */
    public void InitUI() {
        LinearLayout com_back_lin = (LinearLayout) v
                .findViewById(R.id.com_back_lin);
        com_back_lin.setVisibility(View.GONE);
        TextView com_title_text = (TextView) v
                .findViewById(R.id.com_title_text);
        com_title_text.setText("分享");
        TextView com_set_text = (TextView) v.findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        my_fabu = (TextView) v.findViewById(R.id.my_fabu);
        my_shouyi = (TextView) v.findViewById(R.id.my_shouyi);
        zhuanqianlist = (CustomListView) v.findViewById(R.id.zhuanlist);
        my_shequn = (TextView) v.findViewById(R.id.my_shequn);
        change = (TextView) v.findViewById(R.id.change);
        txtguize = (TextView) v.findViewById(R.id.txtguize);
        fc_noData_btn = (Button) v.findViewById(R.id.fc_noData_btn);
        my_share = (TextView) v.findViewById(R.id.my_share);
        fc_noData_btn.setOnClickListener(this);
        change.setOnClickListener(this);
        txtguize.setOnClickListener(this);
        my_fabu.setOnClickListener(this);
        my_shouyi.setOnClickListener(this);
        my_share.setOnClickListener(this);
        my_shequn.setOnClickListener(this);
        img_yao = (ImageView) v.findViewById(R.id.img_yao);
        img_yao.setOnClickListener(this);
        mlist = new ArrayList<TodayChoiceBean>();

        com_back_lin.setOnClickListener(this);
        zhuanqianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Type 1 opens the video page; every other type, including unknown ones, opens the
                // article page. Both read the id from getVedioId and send it as a string under
                // different extra keys.
                if (mlist.get(arg2).getTypeId() == 1) {
                    // 视频
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("vedioId", mlist.get(arg2).getVedioId() + "");
                    startActivity(intent);

                } else {
                    // 文章
                    Intent intent = new Intent(getActivity(),
                            ChwlDetailsActivity.class);
                    intent.putExtra("articleId", mlist.get(arg2).getVedioId() + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the pop_yao popup and shows it through popview before wiring its buttons. Close and
     * jinru both save the checkbox state with setClose and dismiss, so they act the same.
     */
    public void InitPop() {
        View view = View.inflate(getActivity(), R.layout.pop_yao, null);
        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        ImageView jinru = (ImageView) view.findViewById(R.id.jinru);
        popview(view);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    util.setClose(true);
                } else {
                    util.setClose(false);
                }
                mPopupWindow.dismiss();
            }
        });
        jinru.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (check.isChecked()) {
                    util.setClose(true);
                } else {
                    util.setClose(false);
                }
                mPopupWindow.dismiss();

            }
        });

    }

    /**
     * Starts a fresh loading dialog and a background getTodaychoseThread that reports to handlers.
     * It runs on first creation and again from the no-data button and the change link, and each
     * successful run replaces the shown rows with a new random pick.
     */
    private void initdata() {
        loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...",
                false);
        loadingDialog.show();
        new Thread(new getTodaychoseThread(getActivity(), handlers, 0)).start();

    }

    /**
     * Starts clas with a plain intent and no extras; callers pass getActivity() as the context.
     */
    public void GoActivity(Context context, Class clas) {
        Intent intent = new Intent(context, clas);
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private Handler handlers = new Handler() {
        public void handleMessage(Message msg) {

            int what = msg.what;
            if (what == 5) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                String codes = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                ShareBean shareBean = (ShareBean) resultMap.get("shareBean");
                // Sharing goes ahead only with code "0" and a non-null bean; any other reply,
                // including a missing code, shows the retry toast.
                if (codes != null && codes.equals("0") && shareBean != null) {
                    ShareUtil shareUtil = new ShareUtil(shareBean, getActivity());
                    shareUtil.Show();
                } else {
                    ShowToast.showToast("获取数据失败，请重试", getActivity());
                }
            }
            if (what == 282) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                String codes = (String) resultMap.get("code");
                String message = (String) resultMap.get("message");
                // The list is made visible for every 282 reply, success or not; only the null
                // areas case hides it again.
                zhuanqianlist.setVisibility(View.VISIBLE);
                if (codes != null && codes.equals("0")) {
                    // Only a reply that succeeded replaces mlist, so the rows still shown after a
                    // failed one keep their data.
                    mlist = (List<TodayChoiceBean>) resultMap.get("areas");
                    if (mlist != null) {
                        List<TodayChoiceBean> mlists = new ArrayList<TodayChoiceBean>();
                        // is starts at -1, below any index, so the first draw is always kept; with
                        // a single bean count is 1 and no retry can occur.
                        int is = -1;
                        // 随机取出至多5条，相邻两次不重复
                        int count = Math.min(5, mlist.size());
                        // Each pass draws an index over all of mlist, and a draw equal to the
                        // previous one is discarded by stepping j back, so adjacent rows never
                        // repeat but others can. Example: 8 beans give count 5; draws 3, 3, 6, 1,
                        // 6, 2 keep 3, 6, 1, 6, 2.
                        for (int j = 0; j < count; j++) {
                            Random random = new Random();
                            int i = random.nextInt(mlist.size());
                            if (is == i) {
                                j--;
                            } else {
                                is = i;
                                mlists.add(mlist.get(i));
                            }
                        }
                        fc_noData_btn.setVisibility(View.GONE);
                        adapter = new TodayJingxuanAdapter(getActivity(), mlists);
                        zhuanqianlist.setAdapter(adapter);
                        // mlist is narrowed to the shown picks so a tapped row's position maps to
                        // the bean the adapter drew for that row.
                        mlist = mlists;
                    } else {
                        // A successful reply with no areas list hides the list and shows the
                        // no-data button, whose tap calls initdata again.
                        zhuanqianlist.setVisibility(View.GONE);
                        fc_noData_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a failed code the previous rows and adapter stay as they were; only the
                    // server message is shown.
                    ToastUtil.showMessage(message);
                }
            }
            // Runs for every message, whatever its what, so both the list load and the img_yao
            // load close their dialog here.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fc_noData_btn:
                initdata();
                break;
            case R.id.txtguize:
                GoActivity(getActivity(), Activity_GuiZe.class);
                break;
            case R.id.img_yao:
                loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...",
                        false);
                loadingDialog.show();
                new Thread(new GetCodePicThread(getActivity(), handlers)).start();
                break;
            case R.id.my_fabu:
                GoActivity(getActivity(), ActivitySoundPerson.class);
                break;
            case R.id.my_share:
                GoActivity(getActivity(), Activity_MyShare.class);
                break;
            case R.id.my_shequn:
                ToastUtil.showMessage("敬请期待");
                break;
            case R.id.my_shouyi:
                ToastUtil.showMessage("敬请期待");
                break;

            case R.id.change:
                initdata();
                break;
            default:
                break;
        }
    }

    /**
     * Shows view full-screen, centred, and dims the activity window to 0.4 alpha while it is open.
     * The dismiss listener sets alpha back to 1.0, so any dismissal, by button or by outside
     * touch, undoes the dimming. img_yao must already be found by InitUI because it is the anchor
     * for showAtLocation.
     */
    public void popview(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 需要设置一下此参数，点击外边可消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(img_yao, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

}
