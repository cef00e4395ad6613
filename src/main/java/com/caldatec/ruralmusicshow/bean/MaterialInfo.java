/*
 * Carries a single source video record under info, not a list. The record holds its sound, video
 * and cover addresses, id, title, origin, dubbing sex and count, plus the dubbed versions made
 * from it as MaterialVideo entries. Every field is a String, dubbingCount included, although
 * SearchInfo.SourceInfo holds that count as an int, so callers that do arithmetic must parse it.
 */
package com.caldatec.ruralmusicshow.bean;

import java.util.List;

public class MaterialInfo extends Simple{

	private Source info;

	public Source getInfo() {
		return info;
	}

	public void setInfo(Source info) {
		this.info = info;
	}

	/**
	 * Shares eight fields with SearchInfo.SourceInfo but has pyVedios in place of vedioUrl, is not
	 * Serializable, and keeps dubbingCount as text.
	 */
	public static class Source{

		//音频地址
		private String soundUrl;
		//视频Id
		private String sourceId;
		//视频标题
		private String sourceTitle;
		//视频封面图片
		private String sourcePicUrl;
		//视频地址
		private String sourceUrl;
		//来源
		private String sourceFrom;
		//配音性别
		private String pySex;
		//配音次数
		private String dubbingCount;
		//配音信息
		private List<MaterialVideo> pyVedios;


		public String getSoundUrl() {
			return soundUrl;
		}

		public void setSoundUrl(String soundUrl) {
			this.soundUrl = soundUrl;
		}

		public String getSourceId() {
			return sourceId;
		}

		public void setSourceId(String sourceId) {
			this.sourceId = sourceId;
		}

		public String getSourceTitle() {
			return sourceTitle;
		}

		public void setSourceTitle(String sourceTitle) {
			this.sourceTitle = sourceTitle;
		}

		public String getSourcePicUrl() {
			return sourcePicUrl;
		}

		public void setSourcePicUrl(String sourcePicUrl) {
			this.sourcePicUrl = sourcePicUrl;
		}

		public String getSourceUrl() {
			return sourceUrl;
		}

		public void setSourceUrl(String sourceUrl) {
			this.sourceUrl = sourceUrl;
		}

		public String getSourceFrom() {
			return sourceFrom;
		}

		public void setSourceFrom(String sourceFrom) {
			this.sourceFrom = sourceFrom;
		}

		public String getPySex() {
			return pySex;
		}

		public void setPySex(String pySex) {
			this.pySex = pySex;
		}

		public String getDubbingCount() {
			return dubbingCount;
		}

		public void setDubbingCount(String dubbingCount) {
			this.dubbingCount = dubbingCount;
		}

		/**
		 * Null until set; when set, it holds the dubbed versions of this source.
		 */
		public List<MaterialVideo> getPyVedios() {
			return pyVedios;
		}

		public void setPyVedios(List<MaterialVideo> pyVedios) {
			this.pyVedios = pyVedios;
		}
	}

	/**
	 * One dubbed version of a source: its id, its like count, and its author's head image and
	 * nickname, all held as strings.
	 */
	public static class MaterialVideo{

		//视频Id
 		private String vedioId;
		//赞个数
		private String zanCount;
		//用户头像地址
		private String userHeadUrl;
		//用户昵称
		private String userNickName;

		public String getVedioId() {
			return vedioId;
		}

		public void setVedioId(String vedioId) {
			this.vedioId = vedioId;
		}

		public String getZanCount() {
			return zanCount;
		}

		public void setZanCount(String zanCount) {
			this.zanCount = zanCount;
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
}
