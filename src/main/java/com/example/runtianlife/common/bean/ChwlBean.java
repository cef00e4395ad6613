/*
 * Holds one article with its text, pictures, counts, like state, author and share link, set field
 * by field through setters. The comment count is an int while the like count stays text. The
 * publish time is a boxed Long, which callers turn into text with toString.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * One hometown article (吃喝玩乐 / 曝光), filled by hand in txhChwlListThread and ChwlDetailById.
 * publishTime is a Long: callers call toString() on it.
 */
public class ChwlBean {
	private String articleId;
	private String articleTitle;
	private String articleContent;
	private List<Pic> articlePicUrl;
	private int commentCount;
	/**
	 * Unlike commentCount, this count is kept as a string, so increment it by parsing, adding and
	 * formatting back.
	 */
	private String goodZanCount;
	/**
	 * Only the value 1 means the current user has liked the article. Any other value means not
	 * liked.
	 */
	private int hasZan;//1 = 已点赞
	private int publishArea;
	/**
	 * Boxed, so it stays null until setPublishTime runs. A toString call on it before then throws
	 * NullPointerException.
	 */
	private Long publishTime;//Unix 秒
	private String shareUrl;
	private String userHeadUrl;
	private String userNickName;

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

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public List<Pic> getArticlePicUrl() {
		return articlePicUrl;
	}

	public void setArticlePicUrl(List<Pic> articlePicUrl) {
		this.articlePicUrl = articlePicUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getGoodZanCount() {
		return goodZanCount;
	}

	public void setGoodZanCount(String goodZanCount) {
		this.goodZanCount = goodZanCount;
	}

	public int getHasZan() {
		return hasZan;
	}

	public void setHasZan(int hasZan) {
		this.hasZan = hasZan;
	}

	public void setPublishArea(int publishArea) {
		this.publishArea = publishArea;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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
