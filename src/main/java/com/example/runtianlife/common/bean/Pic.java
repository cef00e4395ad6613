package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * One picture URL; Serializable because MyCommentListBean holds a list of them.
 */
public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
