/*
 * Read-only feed article: id, title, body, list of picture URLs, and the author's nickname and
 * avatar. It has no setters, so it is filled only by parsing.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * One article of the home feed ("reIndexArticle", Gson).
 */
public class ShouArticleBean {
	private String articleId;
	private String articleTitle;
	private String articleContent;
	/**
	 * Gson leaves this null when the reply omits it, so check for null and size before indexing.
	 */
	private List<String> articlePicUrl;
	private String userNickName;
	private String userHeadUrl;

	public String getArticleId() {
		return articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public List<String> getArticlePicUrl() {
		return articlePicUrl;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}
}
