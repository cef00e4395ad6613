package com.example.runtianlife.activity.txh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.adapter.ChwlDetailAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.bean.ChwlDetailBean;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.runtianlife.common.thread.GxdzBackService;
import com.example.runtianlife.common.thread.GxdzDetailService;
import com.example.runtianlife.common.thread.TxhGxdzZanService;
import com.example.runtianlife.common.weight.PullToRefreshView;
import com.example.runtianlife.common.weight.PullToRefreshView.OnFooterRefreshListener;
import com.example.runtianlife.common.weight.PullToRefreshView.OnHeaderRefreshListener;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Detail screen on the activity_gxdzdetail layout, registered for clicks and for header and footer
 * pull-to-refresh. The three callbacks have empty bodies, so taps and pulls have no effect.
 */
public class GxdzDetailActivity extends Activity implements OnClickListener,OnHeaderRefreshListener,OnFooterRefreshListener{
	
	private LinearLayout gxdz_detail_back_icon;
	private ListView gxdz_detail_listview;
	private ImageView gxdz_detail_pic_iv,h_image1, h_image2;
	private TextView gxdz_detail_title_tv;
	private TextView gxdz_detail_good_tv;
	private TextView gxdz_detail_bad_tv;
	private Button gxdz_detail_fws_btn;
	private EditText gxdz_detail_fws_edt;
	private List<ChwlDetailBean> list;
	private List<ChwlDetailBean> old_list;
	private ChwlDetailAdapter adapter;
	private PullToRefreshView gxdz_detail_fws_pull;
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private DisplayImageOptions.Builder builder;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	private TxhGxdzZanService zService;
	private GxdzDetailService cds;
	private GxdzBean cb;
	private GxdzBackService cbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Only the layout is set. None of the declared fields are assigned or used by the shown
		// code.
		setContentView(R.layout.activity_gxdzdetail);
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}
}
