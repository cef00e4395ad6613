package com.caldatec.ruralmusicshow.bean;

import java.util.List;

/**
 * Banners of "pyAdsList".
 */
public class BannerInfoList extends Simple {
	private List<Banner> info;

	public List<Banner> getInfo() {
		return info;
	}

	/**
	 * One banner: its picture and the page it opens.
	 */
	public static class Banner {
		private String pic_url;
		private String detailurl;

		public String getPic_url() {
			return pic_url;
		}

		public String getDetailurl() {
			return detailurl;
		}
	}
}
