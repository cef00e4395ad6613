/*
 * Carries a list of comments. Each comment holds its own text, voice address and time, its
 * author's head image and nickname, and the nickname, text and voice address of the comment it
 * answers. Simple is the superclass; the comments sit in info, which is null until something sets
 * it.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

public class CommendInfo extends Simple{

	/**
	 * Null until set, so readers should check it before iterating.
	 */
	private List<Comment> info;

	public List<Comment> getInfo() {
		return info;
	}

	public void setInfo(List<Comment> info) {
		this.info = info;
	}

	/**
	 * A plain holder of string fields; every value, the id and the time included, is kept as text
	 * with no parsing.
	 */
	public static class Comment{

		//评论Id
		private String commentId;
		//评论内容
		private String commentContent;
		//评论语音地址
		private String commentVoiceUrl;
		//评论时间
		private String commentTime;
		//用户头像
		private String userHeadUrl;
		//用户昵称
		private String userNickName;
		//被回复用户昵称
		private String byUserNiceName;
		//被回复内容
		private String byCommentContent;
		// 被回复内容语音
		private String byCommentVoiceUrl;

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

		public String getCommentVoiceUrl() {
			return commentVoiceUrl;
		}

		public void setCommentVoiceUrl(String commentVoiceUrl) {
			this.commentVoiceUrl = commentVoiceUrl;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public void setCommentTime(String commentTime) {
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

		public String getByCommentVoiceUrl() {
			return byCommentVoiceUrl;
		}

		public void setByCommentVoiceUrl(String byCommentVoiceUrl) {
			this.byCommentVoiceUrl = byCommentVoiceUrl;
		}

		/**
		 * The arguments follow the field order. Declaring this constructor removes the implicit
		 * no-argument one, so code that creates a Comment must pass all nine values.
		 */
		public Comment(String commentId, String commentContent, String commentVoiceUrl, String commentTime, String userHeadUrl, String userNickName, String byUserNiceName, String byCommentContent, String byCommentVoiceUrl) {
			this.commentId = commentId;
			this.commentContent = commentContent;
			this.commentVoiceUrl = commentVoiceUrl;
			this.commentTime = commentTime;
			this.userHeadUrl = userHeadUrl;
			this.userNickName = userNickName;
			this.byUserNiceName = byUserNiceName;
			this.byCommentContent = byCommentContent;
			this.byCommentVoiceUrl = byCommentVoiceUrl;
		}
	}
}
