/*
 * Mutable article record, built field by field through its setters and then carried between
 * screens by Java serialization. Because of that, every field must stay serializable, including
 * the list of picture URL strings and the boxed publish time. Callers read the text, pictures and
 * counters back through the getters.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One 感性地带 article, filled by hand in GxdzarticleIdService. Unlike ChwlBean its pictures are plain
 * URL strings and both zan counts are ints. Serializable: GxdzListActivity hands it to GxdzDetailActivity
 * as the "date" extra.
 */
public class GxdzBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
	 * removing a member changes it.
	 */
	private String articleId;
	private String articleTitle;
	private String articleContent;
	private List<String> articlePicUrl;
	/**
	 * Both zan counts and the comment count are primitive ints, so a bean whose setters were never
	 * called reports 0 rather than null.
	 */
	private int badZanCount;
	private int goodZanCount;
	private int commentCount;
	/**
	 * Boxed Long: unlike the int counters, it stays null until setPublishTime is called. Passing a
	 * primitive long to the setter autoboxes it.
	 */
	private Long publishTime;//Unix 秒
	private String userHeadUrl;
	private String userNickName;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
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

	public List<String> getArticlePicUrl() {
		return articlePicUrl;
	}

	public void setArticlePicUrl(List<String> articlePicUrl) {
		this.articlePicUrl = articlePicUrl;
	}

	public int getBadZanCount() {
		return badZanCount;
	}

	public void setBadZanCount(int badZanCount) {
		this.badZanCount = badZanCount;
	}

	public int getGoodZanCount() {
		return goodZanCount;
	}

	public void setGoodZanCount(int goodZanCount) {
		this.goodZanCount = goodZanCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
}
