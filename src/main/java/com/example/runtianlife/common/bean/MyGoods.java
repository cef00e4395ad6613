/*
 * Read-only goods detail: name, brief, a list of image URLs, price, stock, unit and several flags.
 * There are no setters, so every value comes from parsing and callers only read it.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * Goods detail ("goodsdetail", Gson); GetGoodsDetailsThread copies it into a GoodsBean.
 */
public class MyGoods {
	private String id;
	private String goods_name;
	private String goods_brief;
	private List<String> goods_img;
	/**
	 * Price is a float and stock an int, so a value missing from the reply reads 0 rather than
	 * null.
	 */
	private float goods_price;
	private int goods_store;
	private String goods_measurement_unit;
	/**
	 * The flags are of mixed types. indexhidden, isfornew and isjingxuan are ints, while isempty
	 * and onsale are strings, so each must be compared as its own type (== for the ints, equals
	 * for the strings).
	 */
	private int indexhidden;
	private String isempty;
	private int isfornew;
	private int isjingxuan;
	private int limitcount;
	private String onsale;

	public String getId() {
		return id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public List<String> getGoods_img() {
		return goods_img;
	}

	public float getGoods_price() {
		return goods_price;
	}

	public int getGoods_store() {
		return goods_store;
	}

	public String getGoods_measurement_unit() {
		return goods_measurement_unit;
	}

	public int getIndexhidden() {
		return indexhidden;
	}

	public String getIsempty() {
		return isempty;
	}

	public int getIsfornew() {
		return isfornew;
	}

	public int getIsjingxuan() {
		return isjingxuan;
	}

	public int getLimitcount() {
		return limitcount;
	}

	public String getOnsale() {
		return onsale;
	}
}
