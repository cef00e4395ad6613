package com.lzy.ninegrid.preview;

import java.io.Serializable;

/**
 * Replacement for the NineGridView library's picture entry (the library is served by no registry; own code
 * written from its callers). A thumbnail shown in the grid and the big picture shown in the preview;
 * Serializable because the callers put a list of them into an Intent (ImagePreviewActivity.IMAGE_INFO).
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumbnailUrl;
	private String bigImageUrl;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
}
