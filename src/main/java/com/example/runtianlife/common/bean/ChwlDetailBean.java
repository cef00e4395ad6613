/*
 * Holds one comment, with its text, time and author, and optionally the nickname and text of the
 * comment it replies to. Fields are set one by one through setters. The time is a boxed Long in
 * Unix seconds that callers turn into text with toString.
 */
package com.example.runtianlife.common.bean;

/**
 * One comment under an article, filled by hand in ChwlDetailService / GxdzDetailService.
 * commentTime is a Long: callers call toString() on it.
 */
public class ChwlDetailBean {
	private String commentId;
	private String commentContent;
	/**
	 * Boxed, so it is null until setCommentTime runs, and calling toString on it before that
	 * throws NullPointerException.
	 */
	private Long commentTime;//Unix 秒
	private String userHeadUrl;
	private String userNickName;
	/**
	 * These two fields are only for replies. For a top-level comment they stay null unless they
	 * are set.
	 */
	private String byUserNiceName;//被回复用户昵称(sic)
	private String byCommentContent;//被回复内容

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public Long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Long commentTime) {
		this.commentTime = commentTime;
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

	public String getByUserNiceName() {
		return byUserNiceName;
	}

	public void setByUserNiceName(String byUserNiceName) {
		this.byUserNiceName = byUserNiceName;
	}

	public String getByCommentContent() {
		return byCommentContent;
	}

	public void setByCommentContent(String byCommentContent) {
		this.byCommentContent = byCommentContent;
	}
}
