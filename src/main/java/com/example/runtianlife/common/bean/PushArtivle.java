package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * (sic) Article being published by ChwlPublishService ("txhChwlPublish"); every field goes out as a
 * form field, articlePicUrl as the pictures.
 */
public class PushArtivle {
	private String typeId;//1 吃喝玩乐 / 2 曝光
	private String articleTitle;
	private String articleContent;
	private String province;
	private String city;
	private String county;
	private List<String> articlePicUrl;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public List<String> getArticlePicUrl() {
		return articlePicUrl;
	}

	public void setArticlePicUrl(List<String> articlePicUrl) {
		this.articlePicUrl = articlePicUrl;
	}
}
