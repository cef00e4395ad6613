/*
 * Plain mutable record for one goods item: id, name, price and logo URL, each with a getter and a
 * setter. Nothing is checked or derived.
 */
package com.example.runtianlife.common.bean;

/**
 * One goods item of a hometown-speciality shop, filled by hand in JxtcGoodListService.
 */
public class JxtcGoodInfo {
	private String goods_id;
	private String goods_name;
	/**
	 * The price is held as a double, so an item whose price was never set reads 0.0.
	 */
	private double goods_price;
	private String logo_img;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}
}
