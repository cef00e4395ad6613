/*
 * Gson reply bean for the newest and hottest dubbing-video lists: an errorCode from Simple plus a
 * list of videos, each with its cover, author and counts, all read through getters only.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

/**
 * Dubbing videos of "pyNewVedioList" / "pyHotVedioList".
 */
public class PageHotInfoList extends Simple {
	/**
	 * Stays null when the reply has no "info" field, so callers check it before iterating.
	 */
	private List<Material> info;

	public List<Material> getInfo() {
		return info;
	}

	/**
	 * One dubbing video with its author and counts.
	 */
	public static class Material {
		private String vedioId;
		private String vedioTitle;
		private String vedioPicUrl;
		private String userHeadUrl;
		private String userNickName;
		/**
		 * The counts arrive and stay as strings, so a caller must parse them before doing any
		 * arithmetic.
		 */
		private String zanCount;//赞个数
		private String commentCount;//评论数
		private String shareCount;//分享数

		public String getVedioId() {
			return vedioId;
		}

		public String getVedioTitle() {
			return vedioTitle;
		}

		public String getVedioPicUrl() {
			return vedioPicUrl;
		}

		public String getUserHeadUrl() {
			return userHeadUrl;
		}

		public String getUserNickName() {
			return userNickName;
		}

		public String getZanCount() {
			return zanCount;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public String getShareCount() {
			return shareCount;
		}
	}
}
