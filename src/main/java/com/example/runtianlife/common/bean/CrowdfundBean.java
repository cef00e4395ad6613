/*
 * Carries a crowdfunding item's core fields under camel-case names, with plain getters and
 * setters, and is Serializable. It has no picture list, remaining days or bought count. Only these
 * seven fields have counterparts in Crowdfund, whose names differ in case, so moving data between
 * the two beans has to map each field explicitly.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

public class CrowdfundBean implements Serializable {
	private String userId;
	private String crowdfundedId;
	private String crowdfundedName;//		商品名称
	/**
	 * Like the price in Crowdfund, this boxed Float may be null. targetAmount and crowdfundedDays
	 * are primitive, so they read 0 when unset.
	 */
	private Float crowdfundedPrice;
	private int targetAmount; //		目标量
	private int crowdfundedDays;//		截止天数
	private String description;//	众筹描述
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCrowdfundedId() {
		return crowdfundedId;
	}
	public void setCrowdfundedId(String crowdfundedId) {
		this.crowdfundedId = crowdfundedId;
	}
	public String getCrowdfundedName() {
		return crowdfundedName;
	}
	public void setCrowdfundedName(String crowdfundedName) {
		this.crowdfundedName = crowdfundedName;
	}
	public Float getCrowdfundedPrice() {
		return crowdfundedPrice;
	}
	public void setCrowdfundedPrice(Float crowdfundedPrice) {
		this.crowdfundedPrice = crowdfundedPrice;
	}
	public int getTargetAmount() {
		return targetAmount;
	}
	public void setTargetAmount(int targetAmount) {
		this.targetAmount = targetAmount;
	}
	public int getCrowdfundedDays() {
		return crowdfundedDays;
	}
	public void setCrowdfundedDays(int crowdfundedDays) {
		this.crowdfundedDays = crowdfundedDays;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Stores the text as given, with no length or null check.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
