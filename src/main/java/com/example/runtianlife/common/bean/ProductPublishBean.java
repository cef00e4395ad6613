/*
 * Mutable form holder for one product being published: the screen fills it through setters, and a
 * publishing thread reads it afterwards. Most fields are write-only here; only goodsId, goodsCate
 * and goodsPics have getters.
 */
package com.example.runtianlife.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Product form of Product(Demo)PublishActivity, posted field by field by PublishProductThread.
 */
public class ProductPublishBean {
	private String userId;
	private String goodsId;
	private String goodsName;
	private String goodsCate;
	/**
	 * Both prices are floats, so a price that was never set reads 0.0f.
	 */
	private float goodsPrice;
	private float goodsDiscountPrice;
	private String goodsFormat;//规格
	private String description;
	private String production;//产地
	/**
	 * An int flag; left unset it reads 0, which under the 1 = 特产 rule means not a speciality.
	 */
	private int isSpeciality;//1 = 特产
	/**
	 * salesArea is declared as ArrayList, so its setter accepts only an ArrayList, while goodsPics
	 * takes any List.
	 */
	private ArrayList<String> salesArea;//销售区域
	private String status;
	private List<String> goodsPics;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCate() {
		return goodsCate;
	}

	public void setGoodsCate(String goodsCate) {
		this.goodsCate = goodsCate;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setGoodsDiscountPrice(float goodsDiscountPrice) {
		this.goodsDiscountPrice = goodsDiscountPrice;
	}

	public void setGoodsFormat(String goodsFormat) {
		this.goodsFormat = goodsFormat;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProduction(String production) {
		this.production = production;
	}

	public void setIsSpeciality(int isSpeciality) {
		this.isSpeciality = isSpeciality;
	}

	public void setSalesArea(ArrayList<String> salesArea) {
		this.salesArea = salesArea;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<String> getGoodsPics() {
		return goodsPics;
	}

	public void setGoodsPics(List<String> goodsPics) {
		this.goodsPics = goodsPics;
	}
}
