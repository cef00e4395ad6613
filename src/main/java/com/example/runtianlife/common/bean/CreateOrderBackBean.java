/*
 * Holds the values returned after an order is created: ids, totals, a status code and payment
 * fields, each with a plain getter and setter. Unlike the neighbouring beans, it implements
 * neither Serializable nor Parcelable, so it cannot be written by Java serialization or into an
 * Android Parcel as it stands.
 */
package com.example.runtianlife.common.bean;

public class CreateOrderBackBean {
	private int order_id;
	/**
	 * Amounts are binary float, so a decimal such as 0.1 is stored only approximately. Unset float
	 * and int fields read 0, so 0 cannot be told apart from a missing value.
	 */
	private float total;
	private float now_total;
	private float payMoney;
	private int statue;
	private String order_no;
	private float weixinpay;
	private String weixinpayback;
	
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public float getWeixinpay() {
		return weixinpay;
	}
	public void setWeixinpay(float weixinpay) {
		this.weixinpay = weixinpay;
	}
	public String getWeixinpayback() {
		return weixinpayback;
	}
	public void setWeixinpayback(String weixinpayback) {
		this.weixinpayback = weixinpayback;
	}
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public int getStatue() {
		return statue;
	}
	public void setStatue(int statue) {
		this.statue = statue;
	}
	public float getTotal() {
		return total;
	}
	public void setTotal(float total) {
		this.total = total;
	}
	public float getNow_total() {
		return now_total;
	}
	public void setNow_total(float now_total) {
		this.now_total = now_total;
	}
	public float getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

}
