package com.example.runtianlife.common.bean;

/**
 * One choice row of the time-range picker (ShowTimePop / TimeRangeAdapter); isSelect is 1 when chosen.
 */
public class CityBean {
	private String name;
	private int isSelect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
