package com.example.runtianlife.common.bean;

/**
 * A discover-tab ad ("discoverAd", Gson); ParseJson.paraserAd keeps those with showinindex "0", not
 * isdel and isfornew not "1".
 */
public class ViewPagerEntity {
	private String pic_url;
	private String detail_url;
	private String showinindex;
	private String isfornew;
	private boolean isdel;

	public String getPic_url() {
		return pic_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getShowinindex() {
		return showinindex;
	}

	public String getIsfornew() {
		return isfornew;
	}

	public boolean isIsdel() {
		return isdel;
	}
}
