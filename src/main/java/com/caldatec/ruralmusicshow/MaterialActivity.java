/*
 * Shows a material library in three stacked lists, only one visible at a time: a hot list, a new
 * list and a keyword search list. A segmented control switches between hot and new, sets type and
 * fetches the first page when that tab's list is still empty. Pressing Enter in the search box
 * shows the search list and runs a keyword search. Each request shows a loading dialog, fills its
 * list in place on success, advances that list's page counter and dismisses the dialog, while
 * searchGeneration lets a stale search response be dropped.
 */
package com.caldatec.ruralmusicshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.Activity_VideoList;
import com.example.runtianlife.common.LoadingDialog;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.adapter.MaterialAdapter;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.PageHotInfoList;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.KeyBoardUtils;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;
import com.caldatec.ruralmusicshow.view.AndroidSegmentedControlView;
import com.caldatec.ruralmusicshow.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材库
 */
public class MaterialActivity extends BaseActivity {
    private AndroidSegmentedControlView controlView;
    /**
     * listview shows keyword search results and is the only one of the three given a load-more
     * listener; hotListview and newListview show the two tabs.
     */
    private LoadMoreListView listview, newListview, hotListview;
    private MaterialAdapter adapter, adapterHot;
    private List<SearchInfo.SourceInfo> sourceInfos = new ArrayList<>();
    private String keyWord = "";
    /**
     * Items requested per page by both the search endpoint and the hot/new endpoint.
     */
    private int pageSize = 8;
    /**
     * Next search page to request; reset to 1 on each Enter search and advanced after each
     * accepted response, so a page-1 response clears the old results.
     */
    private int currentPageNumber = 1;
    /**
     * Bumped on every Enter search; a search response is applied only if this value is unchanged
     * since its request was sent.
     */
    private int searchGeneration = 0;
    /**
     * Sort value sent to pyHotSourceList: 2 for the hot tab, which is the starting tab, and 1 for
     * the new tab.
     */
    private int type = 2;
    private LinearLayout layout;
    /**
     * Next page to request for each tab, each starting at 1 and advanced only by a non-null
     * response for its own type.
     */
    private int newCurrentPageNumber = 1, hotCurrentPageNumber = 1;
    /**
     * Replaced by a new dialog at the start of every request and dismissed in that request's
     * callbacks.
     */
    LoadingDialog loadingDialog;
    private List<SearchInfo.SourceInfo> materials = new ArrayList<>();
    private List<SearchInfo.SourceInfo> materialsHot = new ArrayList<>();
    private MaterialAdapter materialAdapter;
    private EditText editText;

    @Override
    protected int initLayout() {
        return R.layout.ss_activity_material;
    }

    /**
     * Wires the title bar: the back area finishes the activity, the right-hand text is hidden and
     * the home image is reused as an add button that opens Activity_VideoList.
     */
    @Override
    protected void initViews(final Bundle savedInstanceState) {
        LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
        com_back_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialActivity.this.finish();
            }
        });
        TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
        com_title_text.setText("材料库");

        TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
        com_set_text.setVisibility(View.GONE);
        ImageView com_home_img = (ImageView) findViewById(R.id.com_home_img);
        com_home_img.setVisibility(View.VISIBLE);
        com_home_img.setImageResource(R.drawable.img_add_sucai);
        com_home_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialActivity.this, Activity_VideoList.class);
                startActivity(intent);
            }
        });
        listview = ((LoadMoreListView) this.findViewById(R.id.listview));
        hotListview = ((LoadMoreListView) this.findViewById(R.id.hot_listview));
        newListview = ((LoadMoreListView) this.findViewById(R.id.new_listview));
        layout = (LinearLayout) findViewById(R.id.layout_select);
        controlView = (AndroidSegmentedControlView) findViewById(R.id.segmented);
        editText = (EditText) this.findViewById(R.id.edittext_search);
        // Any exception from configuring the control is printed and ignored, so the visibility
        // setup below still runs.
        try {
            // The labels are paired with the values "1" for hot and "2" for new, which
            // newSelection later receives as status; selection 0 is the hot segment.
            controlView.setItems(new String[]{"最热", "最新"}, new String[]{"1", "2"});
            controlView.setDefaultSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the hot list starts visible, matching type 2 and the first page that initDatas
        // loads.
        listview.setVisibility(View.GONE);
        newListview.setVisibility(View.GONE);
        hotListview.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each list to its adapter and backing list, then installs the search key, load-more and
     * tab listeners.
     */
    @Override
    protected void initEvents() {
        materialAdapter = new MaterialAdapter(this, R.layout.ss_item_material, sourceInfos);
        listview.setAdapter(materialAdapter);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                // Only the key-down of Enter triggers, so one press runs one search rather than
                // one for down and one for up.
                if (i == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //搜索并隐藏键盘
                    System.out.println("search");
                    // Resetting the page and bumping the generation before search() makes the new
                    // query start at page 1 and makes any earlier search response still in flight
                    // be ignored; both happen even when the keyword turns out empty.
                    currentPageNumber = 1;
                    searchGeneration++;
                    search();
                    KeyBoardUtils.closeKeybord(editText, context);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it itself.
                return false;
            }
        });
        // Load-more asks for currentPageNumber, which the last accepted response already advanced,
        // e.g. page 2 after page 1 arrived, with the same keyWord and generation, so its items are
        // appended.
        listview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pySearchSourceList();
            }
        });

        adapter = new MaterialAdapter(context, R.layout.ss_item_material, materials);
        newListview.setAdapter(adapter);

        adapterHot = new MaterialAdapter(context, R.layout.ss_item_material, materialsHot);
        hotListview.setAdapter(adapterHot);

        controlView.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
            @Override
            public void newSelection(String paramString, final String status) {
                // status is the value paired with the chosen label: "1" selects hot (type 2) and
                // "2" selects new (type 1).
                if (status.equals("1")) {
                    //最热
                    type = 2;
                    newListview.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    hotListview.setVisibility(View.VISIBLE);
                    // type is set before this call so pyNewVedioList reads this tab's page
                    // counter; a tab's page is fetched only when its list is empty, so returning
                    // to a filled tab reuses the loaded items.
                    if (materialsHot.size() == 0) {
                        pyNewVedioList();
                    }
                } else if (status.equals("2")) {
                    //最新
                    type = 1;
                    newListview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    hotListview.setVisibility(View.GONE);
                    if (materials.size() == 0) {
                        pyNewVedioList();
                    }
                }

            }
        });
    }

    /**
     * Reads and trims the keyword; an empty one only shows a toast and sends nothing, otherwise
     * the search list replaces both tabs on screen and a request is sent for currentPageNumber.
     */
    protected void search() {
        keyWord = editText.getText().toString().trim();
        if (StringUtils.isEmpty(keyWord)) {
            Toast.makeText(context, "搜索关键字为空", Toast.LENGTH_SHORT).show();
        } else {
            newListview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            hotListview.setVisibility(View.GONE);
            pySearchSourceList();
        }
    }

    /**
     * 素材搜索接口
     */
    private void pySearchSourceList() {
        // A new loading dialog is shown for every call, load-more included, and dismissed in both
        // callbacks.
        loadingDialog = new LoadingDialog(MaterialActivity.this, R.style.dialog, "加载中", false);
        loadingDialog.show();
        // Captures the generation current at send time; onSuccess compares it with
        // searchGeneration to drop the reply of a search that has since been replaced.
        final int requestGeneration = searchGeneration;
        RequestHelper.getInstance().pySearchSourceList(context, keyWord, pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {
            @Override
            public void onSuccess(Object info) {
                SearchInfo searchInfo = (SearchInfo) info;
                // A null response or a stale generation changes neither the list nor the page
                // counter, but the dialog is still dismissed below.
                if (searchInfo != null && requestGeneration == searchGeneration) {
                    // Page 1 means a fresh query, so the previous query's results are cleared
                    // before the new ones are added; later pages append.
                    if (currentPageNumber == 1) {
                        sourceInfos.clear();
                    }
                    if (searchInfo.getInfo() != null) {
                        sourceInfos.addAll(searchInfo.getInfo());
                    }
                    materialAdapter.notifyDataSetChanged();
                    // Advancing only here means a failed or dropped request leaves the next
                    // load-more asking for the same page.
                    currentPageNumber++;
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                // The error text is parsed as JSON and its msg field is shown; if the text is not
                // JSON or lacks msg, the JSONException is printed and no toast appears.
                try {
                    JSONObject obj = new JSONObject(error);
                    String msg = obj.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Loads the first page of the hot tab, since type starts at 2 and hotCurrentPageNumber at 1.
     */
    @Override
    protected void initDatas() {
        pyNewVedioList();
    }

    /**
     * 最热/最新素材列表，按当前 type 加载
     */
    private void pyNewVedioList() {
        // Loads one page for the tab chosen by type, taking the page number from that tab's
        // counter, e.g. type 1 with newCurrentPageNumber 3 requests page 3 of the new list.
        loadingDialog = new LoadingDialog(MaterialActivity.this, R.style.dialog, "加载中", false);
        loadingDialog.show();
        int pageNumber = 1;
        if (type == 1) {
            pageNumber = newCurrentPageNumber;
        } else {
            pageNumber = hotCurrentPageNumber;
        }
        // type is copied because the user can switch tabs before the reply arrives; the switch
        // below fills the list matching the request, not the tab shown at that moment.
        final int requestType = type;
        RequestHelper.getInstance().pyHotSourceList(context, type, pageSize, pageNumber, new AsyncHttpClientManager.HttpRequestListener() {
            @Override
            public void onSuccess(Object info) {
                SearchInfo infoList = (SearchInfo) info;
                if (infoList != null) {
                    // The list filled is chosen by the type that was sent.
                    switch (requestType) {
                        // On page 1 the hot list is replaced; on a later page a null item list
                        // shows a "no more" toast instead of adding anything.
                        case 2:
                            //最热
                            if (hotCurrentPageNumber == 1) {
                                materialsHot.clear();
                            }
                            if (infoList.getInfo() != null) {
                                materialsHot.addAll(infoList.getInfo());
                            } else {
                                if (hotCurrentPageNumber != 1) {
                                    Toast.makeText(context, "没有更多了", Toast.LENGTH_LONG).show();
                                }
                            }

                            adapterHot.notifyDataSetChanged();
                            // The counter advances after every non-null response, including one
                            // that carried no items.
                            hotCurrentPageNumber++;
                            break;
                        // Same handling as the hot case, applied to the new list, its adapter and
                        // its counter.
                        case 1:
                            //最新
                            if (newCurrentPageNumber == 1) {
                                materials.clear();
                            }
                            if (infoList.getInfo() != null) {
                                materials.addAll(infoList.getInfo());
                            } else {
                                if (newCurrentPageNumber != 1) {
                                    Toast.makeText(context, "没有更多了", Toast.LENGTH_LONG).show();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            newCurrentPageNumber++;
                            break;
                        default:
                            break;
                    }
                }
                // The dialog is dismissed whether or not a response object arrived; on failure it
                // is dismissed with no message shown.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Binds a PageHotInfoList.Material to an ss_item_material row: the picture URL is a fixed host
     * prefix followed by getVedioPicUrl, and tapping the row opens MaterialPreviewActivity.
     */
    public class MaterialHotNewAdapter extends CommonAdapter<PageHotInfoList.Material> {
        public MaterialHotNewAdapter(Context context, int layoutId, List<PageHotInfoList.Material> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final PageHotInfoList.Material t) {
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);
            ImageView ivSourcePicUrl = (ImageView) holder.getView(R.id.ivSourcePicUrl);
            ImageView ivPysex = (ImageView) holder.getView(R.id.ivPysex);
            TextView tvDubbingCount = (TextView) holder.getView(R.id.tvDubbingCount);
            TextView tvSourceFrom = (TextView) holder.getView(R.id.tvSourceFrom);
            TextView tvSourceTitle = (TextView) holder.getView(R.id.tvSourceTitle);
            TextView tv_record = (TextView) holder.getView(R.id.tv_record);

            ImageLoader.getInstance().displayImage("http://media.example" + t.getVedioPicUrl(), ivSourcePicUrl);
            // An empty title sets "" explicitly, so the title view is always overwritten and never
            // keeps earlier text.
            if (StringUtils.isEmpty(t.getVedioTitle())) {
                tvSourceTitle.setText("");
            } else {
                tvSourceTitle.setText(t.getVedioTitle());
            }
            // The listener captures this row's item t and passes its id to the preview screen
            // under the key "vedioId".
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MaterialPreviewActivity.class);
                    intent.putExtra("vedioId", t.getVedioId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
