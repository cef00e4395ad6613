/*
 * Mutable favourite record covering both articles and videos: a builder sets each field by hand,
 * and list screens read them back. Pictures come in two forms, a single articlePicUrl string and a
 * listpic list of Pic objects. The counters are split between a string commentCount and int zan
 * and share fields.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * One favourite (article or video), filled by hand in ShouCangThread.
 */
public class ShouCangBean {
	private String id;
	/**
	 * type_id is a String, unlike the int type_id of MyPraiseListBean, so compare it with equals
	 * rather than ==.
	 */
	private String type_id;
	private String articleId;
	private String articleTitle;
	private String artContent;//articleContent
	private String articlePicUrl;
	private List<Pic> listpic;
	/**
	 * commentCount is a String while goodZanCount and share_num are ints. An unset int reads 0,
	 * but an unset commentCount reads null.
	 */
	private String commentCount;
	private int goodZanCount;
	/**
	 * hasZan reads 0 until setHasZan is called.
	 */
	private int hasZan;
	private int share_num;
	private String zan_type;
	/**
	 * publishTime is kept as a String, unlike the Long seconds in GxdzBean, so any date formatting
	 * must parse it first.
	 */
	private String publishTime;
	private String userHeadUrl;
	private String userNickName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArtContent() {
		return artContent;
	}

	public void setArtContent(String artContent) {
		this.artContent = artContent;
	}

	public String getArticlePicUrl() {
		return articlePicUrl;
	}

	public void setArticlePicUrl(String articlePicUrl) {
		this.articlePicUrl = articlePicUrl;
	}

	public List<Pic> getListpic() {
		return listpic;
	}

	public void setListpic(List<Pic> listpic) {
		this.listpic = listpic;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public int getGoodZanCount() {
		return goodZanCount;
	}

	public void setGoodZanCount(int goodZanCount) {
		this.goodZanCount = goodZanCount;
	}

	public int getHasZan() {
		return hasZan;
	}

	public void setHasZan(int hasZan) {
		this.hasZan = hasZan;
	}

	public int getShare_num() {
		return share_num;
	}

	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

	public void setZan_type(String zan_type) {
		this.zan_type = zan_type;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
}
