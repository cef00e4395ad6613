package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * One "must-grab" goods item of "getBqjxList" (Gson). Passed to JingPingGoodDetailsAcitivity as the
 * extra "BiQiangBean".
 */
public class BiQiangBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String goods_name;
	private String logo_img;//商品图片(相对路径)
	private String detail_url;//详情页地址
	private String goods_price;//原价
	private String discount_price;//抢购价
	private String _voipAccount;//所属店铺的聊天账号

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String get_voipAccount() {
		return _voipAccount;
	}
}
