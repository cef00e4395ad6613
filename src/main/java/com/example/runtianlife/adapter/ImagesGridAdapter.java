package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.bean.ImageItem;

import java.util.List;

/**
 * ImageGridAdapter for the local-service publish screens, which take up to 7 pictures
 * (ImagesGridActivity's "最多选择7张图片").
 */
public class ImagesGridAdapter extends ImageGridAdapter {

	public ImagesGridAdapter(Context act, List<ImageItem> list, Handler mHandler) {
		super(act, list, mHandler, 7);
	}
}
