/*
 * Builds the discovery screen: an auto-scrolling banner with one indicator dot per page, a grid of
 * BiQiangBean items and a list of groupBean items. Background threads fill each part by posting a
 * Map result to the one shared handler, which picks the branch by msg.what. onCreateView runs
 * initUI, which finds the views and starts the banner request. onActivityCreated and the
 * RefreshDiscover receiver run initData, which shows the loading dialog and starts the grid and
 * list requests. The handler dismisses that dialog after every message, and item clicks open
 * detail activities with the bean at the clicked position.
 */
package com.example.runtianlife.activity.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.GoodsDetailsAcitivity;
import com.example.runtianlife.activity.JingPingGoodDetailsAcitivity;
import com.example.runtianlife.activity.jxtc.JxtcMainActivity;
import com.example.runtianlife.adapter.BiQiangAdapter;
import com.example.runtianlife.adapter.GroupAdapter;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.runtianlife.common.bean.ViewPagerEntity;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.thread.BiQiangThread;
import com.example.runtianlife.common.thread.DiscoverAdThread;
import com.example.runtianlife.common.thread.GroupThread;
import com.example.runtianlife.common.thread.ZhonChouGuizeThread;
import com.example.runtianlife.common.weight.MyGridView;
import com.example.runtianlife.common.weight.CustomListView;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.adapter.ViewPagerAdapter;
import com.caldatec.ruralmusicshow.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 发现Fragment
 */
public class DiscoveryFrag extends Fragment implements View.OnClickListener {
    View v;
    TextView txtmore,discover_guize;
    MyGridView grid;
    BiQiangAdapter mAdapter;
    GroupAdapter mAdaptergroup;
    CustomListView group_list;
    List<BiQiangBean> biqianglist;
    LinearLayout lin;
    ImageView discover_img;
    List<ViewPagerEntity> mlistvp;
    List<groupBean> grouplist;
    private ViewPagerAdapter viewPagerAdapter;
    AutoScrollViewPager vp;// 滚动广告栏
    private LinearLayout layoutTabHomeHintview;// 滚动圆点
    List<ImageView> listimg;
    private List<View> hintView = new ArrayList<>();// 滚动圆点集合
    DisplayImageOptions options;
    /**
     * Receives every worker-thread result; msg.obj is a Map with "code", "message" and "areas",
     * and what selects the branch: 256 banner, 254 grid, 255 group list, 0 rules page. It returns
     * at once when the fragment has no activity, because each branch needs getActivity() for
     * views, intents or resources.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (getActivity() == null) {
                return;
            }
            // 广告轮播
            if (what == 256) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                mlistvp = (List<ViewPagerEntity>) map.get("areas");
                // A missing or empty banner list shows a fallback drawable as the pager
                // background; a null list then skips the building below, while an empty one builds
                // an empty adapter.
                if (mlistvp == null || mlistvp.size() <= 0) {
                    vp.setBackgroundResource(R.drawable.shouvp);
                }
                if (mlistvp != null) {

                    // Builds one ImageView per banner entry and loads it through xUtils with the
                    // entry's relative pic_url appended to the fixed host; the default drawable
                    // shows while loading and on failure.
                    listimg = new ArrayList<ImageView>();
                    for (int i = 0; i < mlistvp.size(); i++) {

                        final ImageView imageViews = new ImageView(getActivity());
                        imageViews.setScaleType(ImageView.ScaleType.FIT_XY);

                        ImageOptions.Builder builder = new ImageOptions.Builder();
                        builder.setLoadingDrawableId(R.drawable.defaults);
                        builder.setFailureDrawableId(R.drawable.defaults);
                        ImageOptions options = builder.build();
                        x.image().bind(imageViews, "http://shop.example" + mlistvp.get(i).getPic_url(), options);


                        // The detail URL is captured per iteration, so each image's click listener
                        // opens its own entry's page; a null or empty URL makes that click do
                        // nothing.
                        final String url = mlistvp.get(i).getDetail_url();
                        listimg.add(imageViews);
                        imageViews.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (url != null && !url.equals("")) {
                                    Intent intent = new Intent(getActivity(), Activity_GuiZe.class);
                                    intent.putExtra("guizeurl", url);
                                    startActivity(intent);
                                }
                            }
                        });

                    }

                    // Adds one dot per banner image in the same order, so dot index equals pager
                    // position and onPageSelected can highlight hintView.get(position).
                    hintView.clear();
                    // Converts 40 dp to pixels for the screen density, e.g. 80 px at density 2.0,
                    // so dots keep the same physical size.
                    int hintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics());
                    for (int i = 0; i < listimg.size(); i++) {

                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.ss_item_autoscroll_view,
                                null);
                        v.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                hintSize, hintSize);
                        layoutParams.rightMargin = 5;
                        v.setLayoutParams(layoutParams);
                        layoutTabHomeHintview.addView(v);
                        hintView.add(v);
                    }
                    // The adapter is set only after the dots exist, so the first page-change
                    // callback already finds its dot.
                    viewPagerAdapter = new ViewPagerAdapter(listimg);
                    vp.setAdapter(viewPagerAdapter);
                    vp.setFocusableInTouchMode(true);
                    vp.setFocusable(true);
                }
            }
            if (what == 254) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // When areas is null the previous list is kept and the adapter is left alone, so a
                // failed reply leaves the grid and its click positions unchanged.
                biqianglist = map.get("areas") != null ? (List<BiQiangBean>) map.get("areas") : biqianglist;
                if (map.get("areas") != null) {
                    mAdapter = new BiQiangAdapter(getActivity(), biqianglist);
                    grid.setAdapter(mAdapter);
                }
            }
            if (what == 255) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // Same rule as the grid: a null areas keeps the old grouplist and the current
                // adapter, so list clicks still index the shown data.
                grouplist = map.get("areas") != null ? (List<groupBean>) map.get("areas") : grouplist;
                if (map.get("areas") != null) {
                    grouplist = (List<groupBean>) map.get("areas");
                    mAdaptergroup = new GroupAdapter(getActivity(), grouplist);
                    group_list.setAdapter(mAdaptergroup);
                }
            }
            if (what == 0) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // For what 0, areas carries the rules page URL requested by the discover_guize
                // click, and it is opened directly in Activity_GuiZe.
                String url = (String) map.get("areas");
                Intent intent = new Intent(getActivity(), Activity_GuiZe.class);
                intent.putExtra("guizeurl",url);
                startActivity(intent);
            }
            // Runs for every message, including unmatched what values, so whichever reply arrives
            // first closes the dialog shown by initData.
            loadingDialog.dismiss();
        }
    };// 服务通信
    public LoadingDialog loadingDialog;// 进度条

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // v must be set before initUI, which looks up every view through it.
        v = inflater.inflate(R.layout.frag_discovery, null);
        initUI();
        return v;
    }

    RefreshDiscover refresh;

    /**
     * Registers RefreshDiscover on the host activity for the discover refresh action, so each such
     * broadcast reruns initData.
     */
    private void setBroad() {
        IntentFilter refreshFilter=new IntentFilter("com.example.sudu.Refresh_discover");
        refresh=new RefreshDiscover();
        getActivity().registerReceiver(refresh, refreshFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData needs getActivity() and the grid and list views, which initUI already found
        // during onCreateView.
        super.onActivityCreated(savedInstanceState);
        initData();
        setListener();
    }

    private void initUI() {
        // The banner request starts as soon as the view exists; its reply comes back as what 256.
        new Thread(new DiscoverAdThread(getActivity(), handler)).start();

        // These display options are used only for the header image loaded below.
        options = CommonFun.getChatDisplayImageOptionsBuilder().build();
        // Both lists start non-null and empty, and handler replies replace them before any adapter
        // shows items.
        biqianglist = new ArrayList<BiQiangBean>();
        grouplist = new ArrayList<groupBean>();

        LinearLayout com_back_lin = (LinearLayout) v.findViewById(R.id.com_back_lin);
        com_back_lin.setVisibility(View.GONE);

        TextView com_title_text = (TextView) v.findViewById(R.id.com_title_text);
        com_title_text.setText(getString(R.string.discovery));

        TextView com_set_text = (TextView) v.findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);

        ImageView com_home_img = (ImageView) v.findViewById(R.id.com_home_img);
        discover_guize=(TextView)v.findViewById(R.id.discover_guize);
        discover_guize.setOnClickListener(this);
        com_home_img.setVisibility(View.GONE);

        vp = (AutoScrollViewPager) v.findViewById(R.id.vp_main_auto_acroll);
        layoutTabHomeHintview = (LinearLayout) v.findViewById(R.id.ll_tab_home_hintview);
        // On each page change, all dots are reset to the plain drawable and then the selected
        // page's dot is highlighted; this relies on hintView holding a dot for every page.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                resetHintView();
                hintView.get(position).setBackgroundResource(R.drawable.ss_home_autoscroll_hint_selected);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        grid = (MyGridView) v.findViewById(R.id.discovery_grid);
        group_list = (CustomListView) v.findViewById(R.id.discover_list);

        discover_img = (ImageView) v.findViewById(R.id.diacover_bg);
        // The fixed header image is loaded with Universal Image Loader using the options built
        // above.
        ImageLoader.getInstance().displayImage("http://shop.example/Public/Index/default/images/grouponbanner.jpg", discover_img, options);

        txtmore = (TextView) v.findViewById(R.id.txt_more);
        txtmore.setOnClickListener(this);

    }

    /**
     * Restores every dot to the unselected drawable before one is marked selected.
     */
    private void resetHintView() {
        for (View view : hintView) {
            view.setBackgroundResource(R.drawable.ss_home_autoscroll_hint);
        }
    }


    private void initData() {
        // Dismisses any earlier dialog before creating a new one, so a broadcast refresh does not
        // leave a previous dialog on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(getActivity(), R.style.dialog, "正在加载...", false);
        loadingDialog.show();
        // Both requests use the current user's city; their replies arrive as what 254 and 255, and
        // one dialog covers both.
        new Thread(new BiQiangThread(getActivity(), handler, Mapplication.userBean.getCity())).start();
        new Thread(new GroupThread(getActivity(), handler, Mapplication.userBean.getCity())).start();

        // position indexes grouplist directly, the same list the adapter was built from, so the
        // bean passed on matches the tapped row.
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),GoodsDetailsAcitivity.class);
                intent.putExtra("groupBean",grouplist.get(position));
                startActivity(intent);
            }
        });
        // Grid taps pass the BiQiangBean at the tapped position from biqianglist, the list backing
        // the grid adapter.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), JingPingGoodDetailsAcitivity.class);
                intent.putExtra("BiQiangBean", biqianglist.get(position));
                startActivity(intent);

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    private void setListener() {
        new LinOnclick();

    }

    class LinOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Reruns initData on each broadcast, reloading the grid and list but not the banner.
     */
    class RefreshDiscover extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed: it starts here and stops in
        // onPause.
        if (vp != null) {
            vp.startAutoScroll();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (vp != null) {
            vp.stopAutoScroll();

        }


    }

    @Override
    public void onClick(View v) {
        // The "more" text opens JxtcMainActivity directly, while the rules text first fetches the
        // rules URL on a thread; the reply is what 0, which opens Activity_GuiZe.
        switch (v.getId()) {
            case R.id.txt_more:
                Intent intent = new Intent(getActivity(), JxtcMainActivity.class);
                startActivity(intent);
                break;
            case R.id.discover_guize:
                new Thread(new ZhonChouGuizeThread(getActivity(), handler)).start();
                break;
        }
    }
}
