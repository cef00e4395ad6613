package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Replacement for the NineGridView library's adapter whose pictures open the preview when tapped (the library
 * is served by no registry; own code written from its callers, which build it with a Context and the
 * pictures and hand it to NineGridView.setAdapter).
 */
public class ClickNineGridViewAdapter {
	private final Context context;
	private final ArrayList<ImageInfo> imageInfo;

	public ClickNineGridViewAdapter(Context context, ArrayList<ImageInfo> imageInfo) {
		this.context = context;
		this.imageInfo = imageInfo;
	}

	public ArrayList<ImageInfo> getImageInfo() {
		return imageInfo;
	}

	/** Opens ImagePreviewActivity on all the pictures, at the one tapped. */
	public void onImageItemClick(int index) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra(ImagePreviewActivity.IMAGE_INFO, imageInfo);
		intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, index);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
