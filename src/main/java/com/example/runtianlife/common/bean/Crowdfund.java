/*
 * Describes one crowdfunding item as fields with plain getters and setters: who started it, its
 * id, a picture list, name, price, target, day counts, description and amount bought. The class
 * implements Serializable, so the picture list is serialized along with the bean and must itself
 * be serializable.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

public class Crowdfund implements Serializable {
	private String userId;//发起人id
	private String crowdfundedid;//		众筹id
	private List<String> crowdfundedPics;//		商品图片
	private String crowdfundedname;//		商品名称
	/**
	 * The price is a boxed Float, so it can be null when absent. Assigning getCrowdfundedprice()
	 * to a float unboxes it and throws NullPointerException on null. The int counts instead
	 * default to 0.
	 */
	private Float crowdfundedprice;//		商品价格
	private int targetamount; //		目标量
	private int crowdfundeddays;//		截止天数
	private String description;//		商品描述
	/**
	 * remainDays and buyamount are stored as given. Nothing here derives them from crowdfundeddays
	 * or targetamount, so keeping them consistent is up to whoever sets them.
	 */
	private int remainDays;//       剩余天数
	private int buyamount;//     已经购买数量
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCrowdfundedid() {
		return crowdfundedid;
	}
	public void setCrowdfundedid(String crowdfundedid) {
		this.crowdfundedid = crowdfundedid;
	}
	public List<String> getCrowdfundedPics() {
		return crowdfundedPics;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so changes made to that list later are
	 * seen through getCrowdfundedPics.
	 */
	public void setCrowdfundedPics(List<String> crowdfundedPics) {
		this.crowdfundedPics = crowdfundedPics;
	}
	public String getCrowdfundedname() {
		return crowdfundedname;
	}
	public void setCrowdfundedname(String crowdfundedname) {
		this.crowdfundedname = crowdfundedname;
	}
	public Float getCrowdfundedprice() {
		return crowdfundedprice;
	}
	public void setCrowdfundedprice(Float crowdfundedprice) {
		this.crowdfundedprice = crowdfundedprice;
	}
	public int getTargetamount() {
		return targetamount;
	}
	public void setTargetamount(int targetamount) {
		this.targetamount = targetamount;
	}
	public int getCrowdfundeddays() {
		return crowdfundeddays;
	}
	public void setCrowdfundeddays(int crowdfundeddays) {
		this.crowdfundeddays = crowdfundeddays;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getBuyamount() {
		return buyamount;
	}
	public void setBuyamount(int buyamount) {
		this.buyamount = buyamount;
	}
	public int getRemainDays() {
		return remainDays;
	}
	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}
	 

}
