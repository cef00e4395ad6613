/*
 * Starts the article detail screen: onCreate removes the window title bar and then inflates
 * activity_chwldetail. The fields hold header views, a comment list with its adapter and two
 * ChwlDetailBean lists, an input field and button, request parameters, ChwlDetailService and
 * ChwlBackService objects, and like and share controls. The onCreate shown here assigns none of
 * them, so all stay null except params.
 */
package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.adapter.ChwlDetailAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.ChwlBean;
import com.example.runtianlife.common.bean.ChwlDetailBean;
import com.example.runtianlife.common.thread.ChwlBackService;
import com.example.runtianlife.common.thread.ChwlDetailService;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.NineGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChwlDetailActivity extends Activity {
    private PullToRefreshView chwl_detail_fws_pull;
    private LoadingDialog loadingDialog;

    private LinearLayout chwl_detail_back_icon;
    private ImageView chwl_detail_pic_iv;
    private TextView chwl_detail_userName_tv;
    private TextView chwl_detail_time_tv;
    private TextView chwl_detail_title_tv;

    private DisplayImageOptions.Builder builder;

    private ImageLoader imageLoader;

    private TextView chwl_detail_note_tv;
    private ListView chwl_detail_listview;
    private ChwlDetailAdapter adapter;
    private List<ChwlDetailBean> list;
    private List<ChwlDetailBean> old_list;
    private Button chwl_detail_fws_btn;

    private EditText chwl_detail_fws_edt;
    /**
     * Starts as an empty list of name-value pairs; nothing in the shown code adds to it.
     */
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    private ChwlDetailService cds;
    private ChwlBackService cbs;
    private ChwlBean cb;
    // 点赞
    ImageView imgdetail_zang;
    LinearLayout lin_detailezang;
    // 分享
    ImageView chwl_imgshare;
    PopupWindow mPopupWindow;
    NineGridView detailGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to be called before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chwldetail);
    }
}
