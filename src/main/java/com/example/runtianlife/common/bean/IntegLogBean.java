package com.example.runtianlife.common.bean;

/**
 * One line of the income log ("getIntegLog", Gson).
 */
public class IntegLogBean {
	private String typeId;//收益类型 0..10
	private String earningsNum;
	private String publishTime;

	public String getTypeId() {
		return typeId;
	}

	public String getEarningsNum() {
		return earningsNum;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
