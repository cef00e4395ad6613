/*
 * Holds one advertisement's image URL and detail URL as two strings, with a plain getter and
 * setter for each and no validation.
 */
package com.example.runtianlife.common.bean;

public class ChwlAdBean {
	String adsPicUrl;
	String adsDetailUrl;
	public String getAdsPicUrl() {
		return adsPicUrl;
	}
	public void setAdsPicUrl(String adsPicUrl) {
		this.adsPicUrl = adsPicUrl;
	}
	public String getAdsDetailUrl() {
		return adsDetailUrl;
	}
	public void setAdsDetailUrl(String adsDetailUrl) {
		this.adsDetailUrl = adsDetailUrl;
	}
}
