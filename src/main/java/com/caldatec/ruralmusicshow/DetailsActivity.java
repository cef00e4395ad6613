/*
 * Shows one video's detail screen. The player sits in a fixed header and plays an optional ad clip
 * before the main video. A list header shows the author, counters and action rows, and the
 * comments are paged below them. The id from the launching intent drives two requests in
 * initDatas: a detail fetch whose result comes back through handlers and is applied by testData,
 * and a paged comment fetch that fills the shared comments list behind CommendAdapter. Taps on the
 * action rows start worker threads that are given handlers; its branches, keyed by msg.what,
 * update one part of the screen each. Text and voice comments both go through pyVedioComment,
 * which logs in again before posting and reloads the list when the post succeeds.
 */
package com.caldatec.ruralmusicshow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.activity.Activity_QuZhuanQian;
import com.example.runtianlife.adapter.pop_DetailZhuanAdapter;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.ShareUtil;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.thread.AddCollectThread;
import com.example.runtianlife.common.thread.GetVideoDetail;
import com.example.runtianlife.common.thread.ShareVideo;
import com.example.runtianlife.common.thread.addAttentionThread;
import com.example.runtianlife.common.thread.cancelAttentionThread;
import com.example.runtianlife.common.thread.pyVedioZanThread;
import com.example.runtianlife.common.thread.videoPlayThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldatec.ruralmusicshow.base.BaseActivity;
import com.caldatec.ruralmusicshow.bean.CommendInfo;
import com.caldatec.ruralmusicshow.bean.PyVideoInfo;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager;
import com.caldatec.ruralmusicshow.network.RequestHelper;
import com.caldatec.ruralmusicshow.utils.CommonAdapter;
import com.caldatec.ruralmusicshow.utils.StringUtils;
import com.caldatec.ruralmusicshow.utils.ViewHolder;
import com.caldatec.ruralmusicshow.view.AudioRecordButton;
import com.caldatec.ruralmusicshow.view.CircleImageView;
import com.caldatec.ruralmusicshow.view.LoadMoreListView;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.MyVedioView;

/**
 * Fills the BaseActivity hooks: the layout id, view lookup and player listeners, the click and
 * paging listeners, and the data loading.
 */
public class DetailsActivity extends BaseActivity {

    /**
     * header1 is inflated separately and added to the list as its header, so the counters and
     * action rows scroll with the comments.
     */
    private View header1;
    /**
     * header is part of the activity layout itself, so the player and progress bar found in it
     * stay in place while the list scrolls.
     */
    private View header;
    private LoadMoreListView listView;
    /**
     * Backing list for CommendAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter's reference stays valid.
     */
    private List<CommendInfo.Comment> comments = new ArrayList<>();
    private ImageView detail_guan;
    private CommendAdapter adapter;
    private ImageView ivZan;
    public MyVedioView videoView;
    private AudioRecordButton audioRecorderButton;
    private EditText editText;
    private ImageView ivRecord;
    private CircleImageView circleImageView;
    private ProgressBar progressBar;
    /**
     * Set only by download(): true after a download succeeds, false after it fails.
     */
    private boolean isDownload;
    private TextView tvcommentCount, tvshareCount, tvsourceFrom, tvuserNickName, tvvedioTitle, txt_playnum, tvzanCount, playnum;
    private ImageView xiangyin_shoucang;
    /**
     * Replaced in initViews by the "vedioId" intent extra, which is null when the extra is absent.
     * Every request on this screen is keyed by it.
     */
    private String vedioId = "";//视频ID
    private ImageView record;
    LinearLayout endshow;
    /**
     * Comments fetched per page request.
     */
    private int pageSize = 8;
    /**
     * One-based page of the last comment page requested. initDatas resets it to 1 and each
     * load-more raises it by one.
     */
    private int currentPageNumber = 1;
    /**
     * Pending comment. commentVoiceUrl is a local recording path or "", commentContent is the text
     * to send, and byCommentId is the comment being replied to. pyVedioComment clears all three
     * after issuing the post.
     */
    private String commentVoiceUrl, commentContent, byCommentId;
    private Button sucaiBtn;
    /**
     * Candidate words for the popup grid. The 0x00f4 branch rebuilds it from the detail's error
     * and right words and shuffles it, and it stays empty when the detail has neither.
     */
    List<String> mlistwords;
    PopupWindow mPopupWindow;
    /**
     * Last URL handed to the player. The ad, replay and completion paths overwrite it before each
     * setVideoURI.
     */
    Uri uri;
    /**
     * Null until a 0x00f4 message arrives. The avatar click returns early while it is still null.
     */
    PyVideoInfo videoInfo;
    /**
     * Starts from the detail's hasZan and flips on each 0x00f8 result with code "0". It decides
     * whether that result adds one to tvzanCount or takes one away.
     */
    private boolean isZan;
    /**
     * Created empty in initViews and filled by testData. The sucaiBtn and record clicks read it,
     * so before the detail arrives they pass an unfilled object.
     */
    private SearchInfo.SourceInfo sourceInfo;
    /**
     * The single player for voice comments. Starting a new clip releases the previous one, so at
     * most one plays, and onDestroy releases it.
     */
    private MediaPlayer mplay;
    private LinearLayout linshare, linshoucang, linzang, linzhuan;
    private LoadingDialog loadingDialog;
    /**
     * True when the detail carries a non-empty ad URL. In that case the ad plays first and the
     * main video follows on completion.
     */
    boolean isad;


    @Override
    protected int initLayout() {
        return R.layout.ss_activity_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = (LoadMoreListView) findViewById(R.id.lvdetails);
        mlistwords = new ArrayList<>();
        // Inflated with no parent and attached through addHeaderView, so lookups for counters and
        // action rows must go through header1, not findViewById.
        header1 = LayoutInflater.from(context).inflate(R.layout.ss_list_header_details, null);
        header = findViewById(R.id.head);
        videoView = (MyVedioView) header.findViewById(R.id.myvideoview);
        progressBar = (ProgressBar) header.findViewById(R.id.progressbar);
        listView.addHeaderView(header1);
        editText = (EditText) findViewById(R.id.et_send_text);
        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        audioRecorderButton = (AudioRecordButton) findViewById(R.id.arbutton);
        detail_guan = (ImageView) findViewById(R.id.detail_guan);


        circleImageView = (CircleImageView) header1.findViewById(R.id.civuserHeadUrl);
        record = (ImageView) header1.findViewById(R.id.me_record);
        tvcommentCount = (TextView) header1.findViewById(R.id.tvcommentCount);
        tvshareCount = (TextView) header1.findViewById(R.id.tvshareCount);
        tvsourceFrom = (TextView) header1.findViewById(R.id.tvsourceFrom);
        tvuserNickName = (TextView) header1.findViewById(R.id.tvuserNickName);
        tvvedioTitle = (TextView) header1.findViewById(R.id.tvvedioTitle);
        txt_playnum = (TextView) header1.findViewById(R.id.txt_playNum);
        tvzanCount = (TextView) header1.findViewById(R.id.tvzanCount);
        playnum = (TextView) header1.findViewById(R.id.playnum);
        xiangyin_shoucang = (ImageView) header1.findViewById(R.id.xiangyin_shoucang);
        ivZan = (ImageView) header1.findViewById(R.id.ivZan);
        linshare = (LinearLayout) header1.findViewById(R.id.linshare);
        linshoucang = (LinearLayout) header1.findViewById(R.id.linshoucang);
        linzang = (LinearLayout) header1.findViewById(R.id.linzang);
        linzhuan = (LinearLayout) header1.findViewById(R.id.linzhuanqian);
        sucaiBtn = (Button) findViewById(R.id.sucaiBtn);
        // A null extra is passed as-is into every request below.
        vedioId = getIntent().getStringExtra("vedioId");
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the author's page only once the detail has arrived, because the
                // user id comes from videoInfo.
                if (videoInfo == null) {
                    return;
                }
                Intent intent = new Intent(DetailsActivity.this, ActivitySoundPerson.class);
                intent.putExtra("userid", videoInfo.getUserId());
                startActivity(intent);

            }
        });

        sucaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, MaterialPreviewActivity.class);
                // Reads the source id that testData copied from the detail's source video id.
                intent.putExtra("vedioId", sourceInfo.getSourceId());
                startActivity(intent);
            }
        });
        sourceInfo = new SearchInfo.SourceInfo();
        // Completion decides what plays next. With an ad, the first completion (isplayvideo false)
        // sets isplayvideo and starts the main URL, and the second shows endshow. Without an ad,
        // the first completion shows endshow.
        videoView.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isad) {
                    if (isplayvideo) {
                        videoView.endshow.setVisibility(View.VISIBLE);

                    } else {
                        isplayvideo = true;
                        String url = "http://www.media-host.example" + videoInfo.getVedioUrl();
                        DetailsActivity.this.uri = Uri.parse(url);
                        videoView.videoView.setVideoURI(uri);
                        videoView.requestFocus();
                        videoView.start();
                    }

                } else {
                    videoView.endshow.setVisibility(View.VISIBLE);
                }//判断是否是广告


                // The end-screen buttons are bound again on every completion. setOnClickListener
                // replaces the earlier listener, so only the latest binding is active.
                videoView.imgreset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoView.endshow.setVisibility(View.GONE);
                        // Clearing isplayvideo makes the next completion hand over from ad to main
                        // video again, so a replay repeats the whole sequence.
                        isplayvideo = false;

                        // A replay starts from the ad clip when there is one, otherwise from the
                        // main video.
                        if (isad) {
                            String url = "http://www.media-host.example" + videoInfo.getAdVedioUrl();
                            DetailsActivity.this.uri = Uri.parse(url);
                        } else {
                            String url = "http://www.media-host.example" + videoInfo.getVedioUrl();
                            DetailsActivity.this.uri = Uri.parse(url);
                        }
                        videoView.videoView.setVideoURI(uri);
                        videoView.requestFocus();
                        videoView.start();
                    }
                });

                videoView.imgzhuanqian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each opening inflates fresh popup content and builds the grid adapter
                        // from mlistwords as it is now, so a newer detail's shuffled words show on
                        // the next opening.
                        View view = View.inflate(DetailsActivity.this, R.layout.pop_videodetail_zhuanqian, null);
                        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        GridView gridView = (GridView) view.findViewById(R.id.grid_words);

                        gridView.setAdapter(new pop_DetailZhuanAdapter(mlistwords, DetailsActivity.this));
                        // A background drawable together with setOutsideTouchable lets a tap
                        // outside close the popup, which then runs the dismiss listener below.
                        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopupWindow.setOutsideTouchable(true);

                        mPopupWindow.setContentView(view);
                        //设置透明度
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Dims the activity window while the popup shows. The dismiss listener
                        // sets alpha back to 1 whichever way the popup closes.
                        lp.alpha = 0.7f;
                        getWindow().setAttributes(lp);

                        // Centered in the window. linzhuan only supplies the window to attach to.
                        mPopupWindow.showAtLocation(linzhuan, Gravity.CENTER, 0, 0);
                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 1f;
                                getWindow().setAttributes(lp);
                            }
                        });

                        //获取pop布局上的控件
                        txtclean_words = (TextView) view.findViewById(R.id.txtclean_words);
                        // These popup controls are activity fields, rebound on each opening so the
                        // button listeners act on the newest popup's views.
                        txtdelete_wprds = (TextView) view.findViewById(R.id.txtdelete_words);
                        txtok = (TextView) view.findViewById(R.id.txtok);
                        txtcancel = (TextView) view.findViewById(R.id.txtcancel);
                        words = (TextView) view.findViewById(R.id.words);
                        // Each opening starts with an empty answer. The shared word field is
                        // also cleared by the clean, ok and cancel buttons.
                        words.setText("");
                        word = "";

                        //监听器
                        txtclean_words.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                words.setText("");
                                word = "";
                            }
                        });
                        txtdelete_wprds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the last character of the answer. For example, word
                                // "abc" has length 3, so l is 2 and substring(0, 2) gives "ab". An
                                // empty word is left unchanged.
                                String s = word;
                                if (s.length() > 0) {
                                    int l = s.length() - 1;
                                    txt = s.substring(0, l);
                                    word = txt;
                                    Log.e("stxt", txt);
                                    words.setText(txt);
                                }
                            }
                        });
                        txtok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //判断输入的词是否匹配
                                int i = 1;
                                // Compares the shown answer one character at a time with right.
                                // For example, right ["a","b"] and input "ab" match at j=0 and
                                // j=1, so i stays 1. Input "ba" fails at j=0, and input "a" fails
                                // the length test, and either sets i to -1.
                                String w = words.getText().toString();
                                if (w.length() == right.size()) {
                                    int j = 0;
                                    while (j < w.length()) {
                                        String s = w.substring(j, j + 1);
                                        Log.e("s", s);
                                        if (s.equals(right.get(j))) {
                                        } else {
                                            i = -1;
                                        }
                                        j++;
                                    }
                                } else {
                                    i = -1;
                                }
                                if (i == -1) {
                                    Toast.makeText(DetailsActivity.this, "输入错误", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A full match starts videoPlayThread with the video id, then
                                    // closes the popup and clears the answer. A mismatch only
                                    // shows a toast and keeps the popup open.
                                    new Thread(new videoPlayThread(DetailsActivity.this, handlers, videoInfo.getVedioId() + "")).start();
                                    mPopupWindow.dismiss();
                                    words.setText("");
                                    word = "";
                                }
                            }
                        });
                        txtcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                words.setText("");
                                word = "";
                                mPopupWindow.dismiss();
                            }
                        });

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.e("que", txt);
                                Log.e("quew", word);
                                // Each grid pick appends that word to the answer, so the same word
                                // can be picked more than once. txt is cleared so it no longer
                                // holds the last delete result.
                                word = word + mlistwords.get(position);
                                txt = "";
                                words.setText(word);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    protected void initEvents() {
        // Built over the shared comments list, so later addAll and clear calls only need
        // notifyDataSetChanged.
        adapter = new CommendAdapter(context, R.layout.ss_item_comment, comments);
        listView.setAdapter(adapter);
        audioRecorderButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // The local recording path becomes the voice URL, and a fixed text goes in as
                // commentContent. Any reply target picked earlier in byCommentId still applies.
                commentVoiceUrl = filePath;
                commentContent = "test";
                // The post is made only when the path is non-empty and the file exists on disk, so
                // an aborted recording sends nothing.
                if (!StringUtils.isEmpty(commentVoiceUrl)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        pyVedioComment();
                    }
                }
            }
        });

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between typing and recording. A text field that is INVISIBLE matches
                // neither branch, so nothing changes.
                if (editText.getVisibility() == View.VISIBLE) {
                    audioRecorderButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                } else if (editText.getVisibility() == View.GONE) {
                    audioRecorderButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page and appends it; testData(null) then refreshes the adapter.
                currentPageNumber++;
                RequestHelper.getInstance().pyVedioCommentList(context, vedioId, pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {
                    @Override
                    public void onSuccess(Object info) {
                        CommendInfo commendInfo = (CommendInfo) info;
                        if (commendInfo != null) {
                            comments.addAll(commendInfo.getInfo());
                        }
                        testData(null);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Rolls the page back so the next load-more asks for the same page again.
                        // For example, a failure after moving from 1 to 2 leaves currentPageNumber
                        // at 1, and the next scroll requests page 2.
                        currentPageNumber--;
                        testData(null);
                    }
                });
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses playback before leaving and hands the source fields collected in testData
                // to RecordActivity.
                videoView.pause();
                Intent intent = new Intent(context, RecordActivity.class);
                intent.putExtra("sourceInfo",sourceInfo);
                context.startActivity(intent);

            }
        });

        //分享
        linshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建dialog
                loadingDialog = new LoadingDialog(DetailsActivity.this, R.style.dialog, "正在加载...", false);
                loadingDialog.show();
                //开启线程
                new Thread(new ShareVideo(DetailsActivity.this, handlers, vedioId)).start();
            }
        });
        //收藏
        linshoucang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing changes on screen here. The icon changes only when a 0x00f2 message
                // reports code "0".
                new Thread(new AddCollectThread(DetailsActivity.this, handlers, "3", vedioId)).start();
            }
        });

        //赚钱
        linzhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DetailsActivity.this, Activity_QuZhuanQian.class);
                startActivity(intent);
            }
        });
        //点赞
        linzang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count and icon change only in the 0x00f8 branch, when its code is "0".
                new Thread(new pyVedioZanThread(context, handlers, vedioId)).start();
            }
        });

    }

    @Override
    protected void initDatas() {
        // Resets the list and paging to page 1. It runs again after a successful comment post, so
        // the list reloads from the first page.
        comments.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPageNumber = 1;
        // Starts the detail request for vedioId, unless it has already arrived, alongside the
        // comment request; the two results can arrive in either order.
        if (videoInfo == null) {
            login();
        }
        // Requests the first page and appends it. On failure the list stays empty and nothing is
        // shown.
        RequestHelper.getInstance().pyVedioCommentList(context, vedioId, pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {
            @Override
            public void onSuccess(Object info) {
                CommendInfo commendInfo = (CommendInfo) info;
                if (commendInfo != null) {
                    comments.addAll(commendInfo.getInfo());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void login() {
        // Starts GetVideoDetail on a new thread, handing it handlers and vedioId.
        new Thread(new GetVideoDetail(this, handlers, vedioId)).start();
    }

    /**
     * With null, only refreshes the comment list. With a detail, it copies source fields into
     * sourceInfo, picks the ad or main URL and starts playback, binds the full-screen and follow
     * buttons, and fills the header texts.
     */
    private void testData(PyVideoInfo videoInfo) {
        adapter.notifyDataSetChanged();
        if (videoInfo != null) {
            sourceInfo.setSourceFrom(videoInfo.getSourceFrom());//来源
            sourceInfo.setSourceId(videoInfo.getSourceVedioId());//素材id
            sourceInfo.setSourcePicUrl(videoInfo.getVedioPicUrl());//视频缩略图url
            sourceInfo.setSourceTitle(videoInfo.getVedioTitle());//视频标题
            sourceInfo.setSourceUrl(videoInfo.getSourceUrl());//来源链接
            sourceInfo.setSoundUrl(videoInfo.getSoundUrl());
            sourceInfo.setVedioUrl(videoInfo.getVedioUrl());

            // A null or empty ad URL means the main video plays directly, isad is false and
            // imgzhuanqian is hidden. Otherwise the ad URL plays first and the completion listener
            // switches to the main video.
            if (videoInfo.getAdVedioUrl() == null || videoInfo.getAdVedioUrl().equals("") || videoInfo.getAdVedioUrl() == "") {
                //无广告
                String url = "http://www.media-host.example" + videoInfo.getVedioUrl();
                uri = Uri.parse(url);
                Log.e("wu", "无广告");
                isad = false;
                videoView.imgzhuanqian.setVisibility(View.GONE);
            } else {
                //有广告
                String url = "http://www.media-host.example" + videoInfo.getAdVedioUrl();
                Log.e("you", "有广告");
                isad = true;
                uri = Uri.parse(url);


            }
            Log.e("playurl", "" + uri);


            // Playback starts as soon as the detail is applied, without waiting for a tap.
            videoView.videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();

            // Toggles the requested orientation between landscape and portrait, and hides
            // full_framelayout on each tap.
            videoView.bigBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.full_framelayout).setVisibility(View.GONE);
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });

            ImageLoader.getInstance().displayImage("http://www.media-host.example" + videoInfo.getUserHeadUrl(), circleImageView);

            // hasZan 0 shows the plain icon and sets isZan false. Any other value shows the marked
            // icon and sets isZan true.
            if (videoInfo.getHasZan() == 0) {//未赞
                isZan = false;
                ivZan.setBackgroundResource(R.drawable.xiangxi_zan);
            } else {//已赞
                isZan = true;
                ivZan.setBackgroundResource(R.drawable.xainyin_zang);
            }

            ImageLoader.getInstance().displayImage("http://media-host.example" + videoInfo.getUserHeadUrl(), circleImageView);
            tvcommentCount.setText(videoInfo.getCommentCount() + "");
            // The follow button is hidden on the viewer's own videos, matched against the
            // logged-in user's id.
            if (videoInfo.getUserId() == Mapplication.userBean.getUser_id() || videoInfo.getUserId().equals(Mapplication.userBean.getUser_id())) {
                detail_guan.setVisibility(View.GONE);
            }
            // is_attent 0 means not followed, so the button follows the author; otherwise it
            // unfollows using attentId. The click action is chosen here on each detail load, and
            // a follow or unfollow that succeeds sets the opposite one.
            if (videoInfo.getIs_attent() == 0) {
                //未关注
                detail_guan.setImageResource(R.drawable.addguan);

                detail_guan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new addAttentionThread(DetailsActivity.this, handlers, videoInfo.getUserId())).start();
                    }
                });
            } else {
                //已关注
                detail_guan.setImageResource(R.drawable.quxiaoguan);
                detail_guan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new cancelAttentionThread(DetailsActivity.this, handlers, videoInfo.getAttentId() + "")).start();
                    }
                });
            }
            // Falls back to "0" when the share count is empty.
            if (!StringUtils.isEmpty(videoInfo.getShareCount())) {
                tvshareCount.setText(videoInfo.getShareCount() + "");
            } else {
                tvshareCount.setText("0");
            }
            playnum.setText(videoInfo.getPlayNum() + "");
            tvzanCount.setText(videoInfo.getZanCount() + "");
            // playnum always gets the raw value, while txt_playnum is blanked when the value is
            // empty.
            if (StringUtils.isEmpty(videoInfo.getPlayNum())) {
                txt_playnum.setText("");
            } else {
                txt_playnum.setText(videoInfo.getPlayNum());
            }
            if (StringUtils.isEmpty(videoInfo.getSourceFrom())) {
                tvsourceFrom.setText("");
            } else {
                // A non-empty source name is wrapped in 《》 brackets.
                tvsourceFrom.setText("《" + videoInfo.getSourceFrom() + "》");
            }
            if (StringUtils.isEmpty(videoInfo.getUserNickName())) {
                tvuserNickName.setText("");
            } else {
                tvuserNickName.setText(videoInfo.getUserNickName());
            }
            if (StringUtils.isEmpty(videoInfo.getVedioTitle())) {
                tvvedioTitle.setText("");
            } else {
                tvvedioTitle.setText(videoInfo.getVedioTitle());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pins the requested orientation to whatever the device now reports, so the screen keeps
        // the orientation it rotated into.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the video when the screen leaves the foreground. Nothing resumes it automatically.
        videoView.pause();
    }

    @Override
    public void onBackPressed() {
        // In landscape, a back press asks for portrait but still calls super, so the activity also
        // handles back in the normal way.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onBackPressed();
    }

    /**
     * Binds one comment into a row: either a play button for a voice comment or the comment text,
     * plus avatar, nickname, time and a reply icon.
     */
    class CommendAdapter extends CommonAdapter<CommendInfo.Comment> {

        public CommendAdapter(Context context, int layoutId, List<CommendInfo.Comment> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final CommendInfo.Comment t) {
            TextView tvuserNickName = holder.getView(R.id.tvuserNickName);
            TextView tvcommentContent = holder.getView(R.id.tvcommentContent);
            TextView tvcommentTime = holder.getView(R.id.tvcommentTime);
            CircleImageView civ = holder.getView(R.id.civuserHeadUrl);
            ImageView ivComment = holder.getView(R.id.ivComment);
            Button btn = holder.getView(R.id.pleyhuifu);
            // A non-empty voice URL shows the play button and hides the text. Both branches set
            // both visibilities, so the row never depends on what it showed before.
            if (t.getCommentVoiceUrl() != null && !t.getCommentVoiceUrl().equals("")) {
                btn.setVisibility(View.VISIBLE);
                tvcommentContent.setVisibility(View.GONE);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Releases any earlier clip first, so starting one voice comment stops
                            // the last one.
                            if (mplay != null) {
                                mplay.reset();
                                mplay.release();
                            }
                            mplay = new MediaPlayer();
                            mplay.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            String path = "http://www.media-host.example" + t.getCommentVoiceUrl();
                            mplay.setDataSource(path);
                            mplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            // Preparation runs asynchronously, and playback starts in onPrepared,
                            // not right after this call.
                            mplay.prepareAsync();
                        } catch (Exception e) {
                            // A bad URL or data source is only printed. The user sees nothing and
                            // mplay keeps the new unprepared player.
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                tvcommentContent.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage("http://www.media-host.example" + t.getUserHeadUrl(), civ);
            if (StringUtils.isEmpty(t.getUserNickName())) {
                tvuserNickName.setText("");
            } else {
                tvuserNickName.setText(t.getUserNickName());
            }
            if (StringUtils.isEmpty(t.getCommentContent())) {
                tvcommentContent.setText("");
            } else {
                tvcommentContent.setText(t.getCommentContent());
            }
            if (StringUtils.isEmpty(t.getCommentTime())) {
                tvcommentTime.setText("");
            } else {
                // commentTime is converted by DateUtil.timeStamp2Date before display, and an empty
                // time shows blank.
                String time = DateUtil.timeStamp2Date(t.getCommentTime());
                tvcommentTime.setText(time);
            }
            ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks this comment as the reply target and puts its author in the hint.
                    // comment() then uses that hint as the prefix of the sent text.
                    byCommentId = t.getCommentId();

                    if (StringUtils.isEmpty(t.getUserNickName())) {
                        editText.setHint("回复");
                    } else {
                        editText.setHint("回复 " + t.getUserNickName());
                    }

                }
            });
            civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void download(String vedioUrl) {
        // Downloads the video from the media host. On success, info is the local path that gets
        // played.
        AsyncHttpClientManager.getInstance().downloadFile(context, "http://www.media-host.example" + vedioUrl, new AsyncHttpClientManager.HttpRequestListener() {
            @Override
            public void onSuccess(Object info) {
                isDownload = true;
                // A successful download shows the player and hides the progress bar.
                videoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                String recordUrl = (String) info;
                videoView.setVideoPath(recordUrl);
                videoView.start();
                Toast.makeText(context, "视频下载成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, "视频下载失败", Toast.LENGTH_LONG).show();
                // On failure the progress bar is shown again and the player hidden.
                isDownload = false;
                progressBar.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mplay != null) {
            // Releases the voice-comment player with the screen and clears the field.
            mplay.release();
            mplay = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Builds the text comment as hint + " :" + trimmed input. The default hint "写回复" is dropped as
     * a prefix, so plain input "hello" is sent as " :hello". After a reply tap the hint is kept,
     * giving "<hint> :hello". Empty trimmed input shows a toast and sends nothing.
     */
    public void comment(View view) {
        // Clearing commentVoiceUrl makes pyVedioComment send a text-only comment.
        commentVoiceUrl = "";
        String s = editText.getHint().toString();
        if (s.equals("写回复")) {
            s = "";
        }
        commentContent = s + " :" + editText.getText().toString().trim();
        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            pyVedioComment();
        }
    }

    private void pyVedioComment() {
        // Logs in again with the stored phone number and password before each post. The post runs
        // only inside the login success callback.
        String phone = Mapplication.userBean.getPhone_num();
        SharePreferenceUtil sharePreferenceUtilDemo = new SharePreferenceUtil(this, "life_share");
        String user_pwd = sharePreferenceUtilDemo.getPassword();//密码
        RequestHelper.getInstance().login(this, phone, user_pwd, new AsyncHttpClientManager.HttpRequestListener() {
            @Override
            public void onSuccess(Object info) {
                // Sends the pending fields as they are at this moment. On success initDatas
                // reloads the list from page 1, and a failed post is silent.
                RequestHelper.getInstance().pyVedioComment(context, vedioId, commentVoiceUrl, commentContent, byCommentId, new AsyncHttpClientManager.HttpRequestListener() {
                    @Override
                    public void onSuccess(Object info) {
                        initDatas();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                // Cleared right after the post is issued. The request has already received its
                // arguments, and the cleared byCommentId keeps the next comment from being a
                // reply.
                editText.setText("");
                commentContent = "";
                commentVoiceUrl = "";
                byCommentId = "";
            }

            @Override
            public void onFailure(String error) {
                // Only a failed login shows this toast.
                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created while the activity is constructed, so messages are handled on the UI thread's
     * looper, and every branch changes views directly. Several branches read "code" and "message"
     * from a Map in msg.obj.
     */
    private Handler handlers = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;

            // On code "0", shows a toast and fetches the current page again. A non-null result
            // binds a new adapter over the existing comments list, and the fetched page itself is
            // not added to it.
            if (msg.what == 252) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = map.get("code").toString();
                String message = map.get("message").toString();
                if (code.equals("0") || code == "0") {

                    ToastUtil.showMessage("评论成功");
                    RequestHelper.getInstance().pyVedioCommentList(context, vedioId, pageSize, currentPageNumber, new AsyncHttpClientManager.HttpRequestListener() {
                        @Override
                        public void onSuccess(Object info) {
                            CommendInfo commendInfo = (CommendInfo) info;
                            if (commendInfo != null) {
                                adapter = new CommendAdapter(context, R.layout.ss_item_comment, comments);
                                listView.setAdapter(adapter);
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });


                }
            }

            //分享
            if (what == 5) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                String code = (String) map.get("code");
                String mesage = (String) map.get("message");

                // On code "0", builds the share content from the loaded detail (title, share URL,
                // source name and thumbnail URL) and opens the share UI. Any other code shows a
                // retry toast.
                if (code != null && code.equals("0")) {
                    ShareBean sb = new ShareBean();
                    sb.setTitle(videoInfo.getVedioTitle());//设置分享标题
                    sb.setLink(videoInfo.getShareUrl());//链接
                    sb.setDesc(videoInfo.getSourceFrom());
                    sb.setImgUrl("http://media-host.example" + videoInfo.getVedioPicUrl());//缩略图URL
                    ShareUtil shareUtil = new ShareUtil(sb, DetailsActivity.this);
                    shareUtil.Show();

                } else {
                    ShowToast.showToast("获取数据失败，请重试", DetailsActivity.this);
                }
                // The loading dialog from the share tap is closed whether or not sharing could
                // proceed.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            //点赞
            if (what == 0x00f8) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                String code = (String) map.get("code");

                String message = (String) map.get("message");
                if (code != null && code.equals("0")) {
                    // Adjusts the shown count by one from its current text. For example, "12" with
                    // isZan false becomes "13" and isZan becomes true, and the next success turns
                    // it back to "12".
                    String count = tvzanCount.getText().toString();
                    int c = Integer.parseInt(count);
                    if (isZan == false) {
                        c = c + 1;
                        tvzanCount.setText(c + "");
                        isZan = true;
                        ivZan.setBackgroundResource(R.drawable.xainyin_zang);
                    } else {
                        c = c - 1;
                        tvzanCount.setText(c + "");
                        isZan = false;
                        ivZan.setBackgroundResource(R.drawable.xiangxi_zan);
                    }
                    // A failed result changes nothing and shows no message.
                    ShowToast.showToast(message, DetailsActivity.this);
                }
            }
            //收藏
            if (what == 0x00f2) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                String code = (String) map.get("code");

                String message = (String) map.get("message");
                if (code != null && code.equals("0")) {
                    // Only code "0" switches the icon, but the returned message is shown in both
                    // cases.
                    xiangyin_shoucang.setBackgroundResource(R.drawable.xiangyin_shoucans);
                }
                Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 0x00f4) {

                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // The detail arrives under "areas". It is stored before testData runs so that
                // listeners reading the field see it.
                videoInfo = (PyVideoInfo) map.get("areas");
                error = new ArrayList<>();
                right = new ArrayList<>();
                error = videoInfo.getError_words();
                right = videoInfo.getRightWords();
                mlistwords = new ArrayList<>();
                // Grid words are the error words followed by the right words, then shuffled. For
                // example, error ["x","y"] and right ["a","b"] give four entries in random order.
                // When both are null the list stays empty.
                if (error != null || right != null) {
                    if (error != null) {
                        for (int i = 0; i < error.size(); i++) {
                            mlistwords.add(error.get(i));
                        }
                    }
                    if (right != null) {
                        for (int i = 0; i < right.size(); i++) {
                            mlistwords.add(right.get(i));
                        }
                    }
                    Log.e("size", mlistwords.size() + "das");
                    Collections.shuffle(mlistwords);
                }
                testData(videoInfo);
            }
            //关注
            if (msg.what == 0x00f9) {

                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // Success is judged by a non-null "areas" value, which is kept as the id for the
                // next unfollow tap.
                if (map.get("areas") == null) {
                    Toast.makeText(DetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    detail_guan.setImageResource(R.drawable.quxiaoguan);
                    // The next tap cancels this follow, by the id it returned.
                    final String attentId = map.get("areas").toString();
                    detail_guan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new cancelAttentionThread(DetailsActivity.this, handlers, attentId)).start();
                        }
                    });
                }
            }
            //取消关注
            if (msg.what == 0x00fa) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = map.get("code").toString();
                // Only code "0" swaps the icon and rebinds the button. Any other code leaves the
                // current state and shows a failure toast.
                if (code == "0" || code.equals("0")) {
                    Toast.makeText(DetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    detail_guan.setImageResource(R.drawable.addguan);
                    // The next tap follows the author again.
                    detail_guan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new addAttentionThread(DetailsActivity.this, handlers, videoInfo.getUserId())).start();
                        }
                    });
                } else {
                    Toast.makeText(DetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
            if (msg.what == 0x010c) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                map.get("code").toString();
                // Shows the returned message whatever the code.
                String message = map.get("message").toString();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * In ad mode, records whether the main video has already been started after the ad, so the
     * completion listener knows whether to hand over or show the end screen.
     */
    boolean isplayvideo;

    //转钱中的控件
    private TextView txtclean_words, txtdelete_wprds, txtok, txtcancel;
    private TextView words;
    /**
     * Expected answer: each entry is compared with exactly one character of the typed answer, in
     * order.
     */
    List<String> right;
    /**
     * Used only to add extra entries to the grid, never in the answer check.
     */
    List<String> error;
    /**
     * Answer built from grid picks in the word popup; reset on opening and by clean, ok and cancel.
     */
    String word = "";
    /**
     * Holds the result of the last delete in the popup and is cleared when a grid word is picked.
     */
    String txt = "";


}
