/*
 * Holds one order's check-out details as plain fields: ids, shop name, payment type, money
 * amounts, address fields and a goods list. Each field has a getter and a setter, and no logic
 * links them. The class implements Serializable, so Java serialization writes the whole bean and
 * also walks into the goods list.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields carry no access modifier, so any class in this package can read or set them directly
 * without going through the accessors.
 */
public class CheckOrderDetailBean implements Serializable {

	/**
	 * These two ids are primitive int, so a bean that was never given them reads 0 rather than
	 * null.
	 */
	int order_id;// "订单ID",
	int shop_id;// "店铺id",
	String shop_name;// "店铺名称",
	/**
	 * The payment type and every amount below are kept as unparsed String. Nothing here sums or
	 * checks them, so a caller must convert them before doing any arithmetic.
	 */
	String paytype;// "1", //平台余额 2 微信
	String use_money;// "结算订单总金额",
	String cashticketpay;// "使用代金券总金额",
	String order_discount_price;// "订单折扣",
	String deliveryfee;// "配送费",
	String address_id;// "收货地址id",
	String shouhuo_address;// "收货地址",
	String shouhuo_mibile;// "手机联系方式",
	String shouhuo_name;// "收货人,
	/**
	 * Serializing the bean succeeds only if this list and each element in it are serializable;
	 * otherwise writeObject throws NotSerializableException.
	 */
	List<CheckOrderGoods> goods;
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public String getShouhuo_name() {
		return shouhuo_name;
	}
	public void setShouhuo_name(String shouhuo_name) {
		this.shouhuo_name = shouhuo_name;
	}
	public String getShouhuo_mibile() {
		return shouhuo_mibile;
	}
	public void setShouhuo_mibile(String shouhuo_mibile) {
		this.shouhuo_mibile = shouhuo_mibile;
	}
	public String getShouhuo_address() {
		return shouhuo_address;
	}
	public void setShouhuo_address(String shouhuo_address) {
		this.shouhuo_address = shouhuo_address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getDeliveryfee() {
		return deliveryfee;
	}
	public void setDeliveryfee(String deliveryfee) {
		this.deliveryfee = deliveryfee;
	}
	public String getOrder_discount_price() {
		return order_discount_price;
	}
	public void setOrder_discount_price(String order_discount_price) {
		this.order_discount_price = order_discount_price;
	}
	public String getCashticketpay() {
		return cashticketpay;
	}
	public void setCashticketpay(String cashticketpay) {
		this.cashticketpay = cashticketpay;
	}
	public String getUse_money() {
		return use_money;
	}
	public void setUse_money(String use_money) {
		this.use_money = use_money;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public List<CheckOrderGoods> getGoods() {
		return goods;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up through
	 * getGoods.
	 */
	public void setGoods(List<CheckOrderGoods> goods) {
		this.goods = goods;
	}

	

}
