package com.example.runtianlife.common.bean;

/**
 * (sic) The order just placed, filled by hand in AddOrderThread / afreshPayMoney. payMoney is kept as a
 * float, the type the Alipay order takes.
 */
public class OderBean {
	private String orderId;
	private int orderStatus;
	private float payMoney;
	private String payType;
	private String weixinpayback;//支付回调地址 payBackUrl

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getWeixinpayback() {
		return weixinpayback;
	}

	public void setWeixinpayback(String weixinpayback) {
		this.weixinpayback = weixinpayback;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = (float) payMoney;
	}
}
