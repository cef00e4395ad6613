/*
 * Holds one goods line of an unpaid order, filled field by field through setters. The name, brief,
 * count, discount price and logo can be read back, while the id and original price are only set.
 * Count and prices stay strings exactly as received.
 */
package com.example.runtianlife.common.bean;

/**
 * One goods line of an unpaid order, filled by hand in checkOrderDetailThread ("checkOrder").
 */
public class CheckOrderGoods {
	/**
	 * The id is a primitive int, so an item whose id is never set reads as 0.
	 */
	private int goods_id;
	private String goods_name;
	private String goods_brief;
	/**
	 * The count is kept as text, so it must be parsed before any arithmetic, such as multiplying
	 * it by a price.
	 */
	private String goods_num;
	private String goods_price;
	private String discount_price;
	private String logo_img;

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}
}
