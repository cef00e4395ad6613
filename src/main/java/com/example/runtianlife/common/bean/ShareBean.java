package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * What to share (title, text, link, picture); passed in Intents as "shareBean". lotteryurl is the
 * lottery page of "getLotteryUrl".
 */
public class ShareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String desc;
	private String imgUrl;
	private String link;
	private String lotteryurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLotteryurl() {
		return lotteryurl;
	}
}
