/*
 * Holds one dubbed video's details as flat fields rather than under info. These cover its source's
 * id, address and origin; its own title, cover, video and sound addresses; the author's id, head
 * image and nickname; counts for likes, comments, shares and plays; flags for like, pass and
 * follow; lists of right and error words; and share and ad addresses. The types are mixed:
 * vedioId, hasZan, commentCount, is_attent and attentId are ints that read 0 when unset, while
 * zanCount, shareCount and playNum are strings that read null.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

public class PyVideoInfo extends Simple{

		private String sourceVedioId;
		private String sourceUrl;
		private String sourceFrom;
		/**
		 * An int here, while sourceVedioId and the vedioId in MaterialInfo.MaterialVideo are
		 * strings.
		 */
		private int vedioId;
		private String userHeadUrl;
		private String vedioTitle;

		private String vedioPicUrl;
		private String vedioUrl;
		private String soundUrl;
		//用户昵称
		private String userNickName;
		//赞个数
		private String zanCount;
		//是否点赞
		private int hasZan;

		/**
		 * commentCount is an int but shareCount below is a String, so the two need different
		 * handling when they are shown or changed.
		 */
		private int commentCount;
		private String shareCount;

		/**
		 * These two lists have package access, so other classes in the bean package can reach them
		 * without the getters.
		 */
		List<String> rightWords;
		List<String> error_words;

		//配音是否通过
		private String is_pass;
		//广告上的视频地址
		private String adVedioUrl;

		private String userId;
		//播放量
		private String playNum;

		private String shareUrl;
		/**
		 * 是否关注
		 */
		private int is_attent;
		/**
		 * 被关注用户id
		 */
		private int attentId;

		public int getIs_attent() {
			return is_attent;
		}

		public void setIs_attent(int is_attent) {
			this.is_attent = is_attent;
		}

		public int getAttentId() {
			return attentId;
		}

		public void setAttentId(int attentId) {
			this.attentId = attentId;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getPlayNum() {
			return playNum;
		}

		public void setPlayNum(String playNum) {
			this.playNum = playNum;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getIs_pass() {
			return is_pass;
		}

		public void setIs_pass(String is_pass) {
			this.is_pass = is_pass;
		}

		public String getAdVedioUrl() {
			return adVedioUrl;
		}

		public void setAdVedioUrl(String adVedioUrl) {
			this.adVedioUrl = adVedioUrl;
		}

		/**
		 * Returns the stored list itself, with no copy, so changes to the returned list change
		 * this object.
		 */
		public List<String> getRightWords() {
			return rightWords;
		}

		public void setRightWords(List<String> rightWords) {
			this.rightWords = rightWords;
		}

		public List<String> getError_words() {
			return error_words;
		}

		public void setError_words(List<String> error_words) {
			this.error_words = error_words;
		}

		public String getSoundUrl() {
			return soundUrl;
		}

		public void setSoundUrl(String soundUrl) {
			this.soundUrl = soundUrl;
		}

		public int getVedioId() {
			return vedioId;
		}

		public void setVedioId(int vedioId) {
			this.vedioId = vedioId;
		}

		public String getVedioTitle() {
			return vedioTitle;
		}

		public void setVedioTitle(String vedioTitle) {
			this.vedioTitle = vedioTitle;
		}

		public String getVedioPicUrl() {
			return vedioPicUrl;
		}

		public void setVedioPicUrl(String vedioPicUrl) {
			this.vedioPicUrl = vedioPicUrl;
		}

		public String getVedioUrl() {
			return vedioUrl;
		}

		public void setVedioUrl(String vedioUrl) {
			this.vedioUrl = vedioUrl;
		}

		public String getZanCount() {
			return zanCount;
		}

		public void setZanCount(String zanCount) {
			this.zanCount = zanCount;
		}

		public int getHasZan() {
			return hasZan;
		}

		public void setHasZan(int hasZan) {
			this.hasZan = hasZan;
		}

		/**
		 * Returns the int count directly; a caller that shows it with setText must turn it into
		 * text first.
		 */
		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
		}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getSourceVedioId() {
		return sourceVedioId;
	}

	public void setSourceVedioId(String sourceVedioId) {
		this.sourceVedioId = sourceVedioId;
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
