/*
 * Lists items of two kinds in one ListView: a post row with title, shortened content, counts and a
 * nine-image grid, and a video row with a cover image and counts that include shares.
 * getItemViewType picks the kind from each item's type id and getViewTypeCount tells the list
 * there are two kinds. getView then inflates and caches a matching holder per kind and fills it.
 * Images load through xUtils with options from CommonFun.getoptions(), each path joined to a fixed
 * base URL, and publish times go through DateUtil.timeStamp2Date.
 */
package com.example.runtianlife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.canyuzanbean;
import com.example.runtianlife.common.util.DateUtil;
import com.example.runtianlife.common.weight.RoundImageView;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ClickNineGridViewAdapter;
import com.lzy.ninegrid.preview.ImageInfo;
import com.lzy.ninegrid.preview.NineGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CanYuzangAdapter extends BaseAdapter {
    /**
     * Image options built once in the constructor and passed to every bind call.
     */
    ImageOptions options;
    List<canyuzanbean> mlist;
    Context context;

    public CanYuzangAdapter(Context context, List<canyuzanbean> list) {
        this.context = context;
        this.mlist = list;
        options = CommonFun.getoptions();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list hand a recycled view only to a position of the same
        // type, so the tag cast in getView matches the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type id "1" maps to 1, the post layout; any other value maps to 0, the video layout.
        return (mlist.get(position).getType_id().equals("1")) ? 1 : 0;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        HolderViewTieZi holdertiezi = null;
        HolderViewVideo holdervideo = null;
        int type = getItemViewType(position);
        if (view == null) {
            // Both holders are created on inflate, but only the one matching the type is filled
            // and stored as the tag.
            holdertiezi = new HolderViewTieZi();
            holdervideo = new HolderViewVideo();
            switch (type) {
                case 0:
                    view = View.inflate(context, R.layout.item_canyuzangvideo, null);
                    holdervideo.nickname = (TextView) view.findViewById(R.id.nickname);
                    holdervideo.title = (TextView) view.findViewById(R.id.title);
                    holdervideo.media_txtplcount = (TextView) view.findViewById(R.id.media_txtplcount);
                    holdervideo.media_txtzangcount = (TextView) view.findViewById(R.id.media_txtzangcount);
                    holdervideo.item_chwltime = (TextView) view.findViewById(R.id.item_chwltime);
                    holdervideo.headimg = (RoundImageView) view.findViewById(R.id.headimg);
                    holdervideo.media_imgzang = (ImageView) view.findViewById(R.id.media_imgzang);
                    holdervideo.media_txtsharecount = (TextView) view.findViewById(R.id.media_txtsharecount);
                    holdervideo.img_media = (ImageView) view.findViewById(R.id.img_media);
                    view.setTag(holdervideo);
                    break;
                case 1:
                    view = View.inflate(context, R.layout.item_canyuzang, null);

                    holdertiezi.nickname = (TextView) view.findViewById(R.id.nickname);
                    holdertiezi.title = (TextView) view.findViewById(R.id.title);
                    holdertiezi.plcount = (TextView) view.findViewById(R.id.plcount);
                    holdertiezi.zcount = (TextView) view.findViewById(R.id.zcounts);
                    holdertiezi.content = (TextView) view.findViewById(R.id.content);
                    holdertiezi.item_chwltime = (TextView) view.findViewById(R.id.item_chwltime);
                    holdertiezi.headimg = (RoundImageView) view.findViewById(R.id.headimg);
                    holdertiezi.zang = (ImageView) view.findViewById(R.id.zang);
                    holdertiezi.gridView = (NineGridView) view.findViewById(R.id.gridView);
                    view.setTag(holdertiezi);
                    break;
            }
        } else {
            // Recycled views come from the same type, so casting the tag to that type's holder
            // succeeds.
            switch (type) {
                case 0:
                    holdervideo = (HolderViewVideo) view.getTag();
                    break;
                case 1:
                    holdertiezi = (HolderViewTieZi) view.getTag();

                    break;
            }
        }
        switch (type) {
            case 0:
                holdervideo.nickname.setText(mlist.get(position).getUserNickName());
                holdervideo.title.setText(mlist.get(position).getArticleTitle());
                holdervideo.media_txtplcount.setText(mlist.get(position).getCommentCount() + "");
                holdervideo.media_txtzangcount.setText(mlist.get(position).getGoodZanCount() + "");
                holdervideo.media_txtsharecount.setText(mlist.get(position).getShare_num() + "");
                holdervideo.nickname.setText(mlist.get(position).getUserNickName());
                String times = DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());
                holdervideo.item_chwltime.setText(times);
                // Avatar and cover paths are relative and are joined to the same base URL before
                // binding.
                x.image().bind(holdervideo.headimg, "http://media.example" + mlist.get(position).getUserHeadUrl(), options);
                x.image().bind(holdervideo.img_media, "http://media.example" + mlist.get(position).getArticlePicUrl(), options);
                break;
            case 1:
                holdertiezi.nickname.setText(mlist.get(position).getUserNickName());
                holdertiezi.title.setText(mlist.get(position).getArticleTitle());
                String title = mlist.get(position).getArticleTitle();
                // Title and content are cut to their first 20 characters plus six dots when
                // longer. A 25-character title shows characters 0 to 19 followed by "......",
                // while a 20-character title is shown whole.
                if (title.length() > 20) {
                    title = title.substring(0, 20) + "......";
                }
                String content = mlist.get(position).getArticleContent();
                if (content.length() > 20) {
                    content = content.substring(0, 20) + "......";
                }
                // These overwrite the untruncated title set above.
                holdertiezi.title.setText(title);
                holdertiezi.content.setText(content);
                holdertiezi.plcount.setText(mlist.get(position).getCommentCount() + "");
                Log.e("zcount", mlist.get(position).getGoodZanCount() + "赞");
                holdertiezi.nickname.setText(mlist.get(position).getUserNickName());
                holdertiezi.zcount.setText(mlist.get(position).getGoodZanCount() + "");
                String time = DateUtil.timeStamp2Date(mlist.get(position).getPublishTime());
                holdertiezi.item_chwltime.setText(time);
                x.image().bind(holdertiezi.headimg, "http://media.example" + mlist.get(position).getUserHeadUrl(), options);
                // Each Pic yields one ImageInfo that uses the same URL for thumbnail and full
                // image; a null list leaves the grid empty.
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                List<Pic> images = mlist.get(position).getArticlePicUrls();
                if (images != null) {
                    for (Pic image : images) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl("http://media.example" + image.getUrl());
                        Log.e("imgurl","http://media.example" + image.getUrl());
                        info.setBigImageUrl("http://media.example" + image.getUrl());
                        imageInfo.add(info);
                    }
                }

                // A fresh grid adapter on every bind replaces the images left from the post this
                // recycled row showed before.
                holdertiezi.gridView.setAdapter(new ClickNineGridViewAdapter(context, imageInfo));
                break;
        }
        return view;
    }

    /**
     * Views of the post layout, found once on inflate.
     */
    class HolderViewTieZi {
        RoundImageView headimg;
        ImageView zang;
        TextView nickname, title, plcount, zcount, content, item_chwltime;
        NineGridView gridView;
    }


    /**
     * Views of the video layout; only the texts, counts, avatar and cover are filled on bind.
     */
    class HolderViewVideo {
        ImageView img_media, media_imgzang;
        TextView nickname, title, media_txtplcount, media_txtzangcount, item_chwltime, media_txtsharecount;
        RoundImageView headimg;

    }
}
