/*
 * Carries a list of search results under info; each is a SourceInfo with a source video's
 * addresses, id, title, origin, dubbing sex and count. Both classes implement Serializable, so a
 * SourceInfo can be put in an Intent, as MaterialAdapter does when it opens RecordActivity.
 */
package com.caldatec.ruralmusicshow.bean;

import java.io.Serializable;
import java.util.List;

public class SearchInfo extends Simple implements Serializable{

	private List<SourceInfo> info;

	public List<SourceInfo> getInfo() {
		return info;
	}

	public void setInfo(List<SourceInfo> info) {
		this.info = info;
	}

	/**
	 * Every field is a String or an int, so default serialization covers the whole object.
	 */
	public static class SourceInfo implements Serializable{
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
		private int dubbingCount;
		//视频路径
		private String vedioUrl;

		public String getVedioUrl() {
			return vedioUrl;
		}

		public void setVedioUrl(String vedioUrl) {
			this.vedioUrl = vedioUrl;
		}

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

		/**
		 * An int here, unlike MaterialInfo.Source, which keeps dubbingCount as text;
		 * MaterialAdapter appends it straight after a label.
		 */
		public int getDubbingCount() {
			return dubbingCount;
		}

		public void setDubbingCount(int dubbingCount) {
			this.dubbingCount = dubbingCount;
		}
	}
}
