/*
 * Read-only group-buy item carried between screens by Java serialization. The fixed
 * serialVersionUID 1L means a serialized copy can be read back only by a class declaring the same
 * id.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * (sic) A group-buy goods item ("grouponList", Gson); passed in Intents as "groupBean"/"mgroupBean".
 */
public class groupBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String goods_name;
	private String goods_brief;
	private String pic_url;
	private String detail_url;
	private String share_url;
	private String shop_id;
	private String shop_name;
	/**
	 * The price is a float, so an unset price reads 0.0f.
	 */
	private float discount_price;//团购价
	/**
	 * Both counts are ints. For example, groupnumber 10 with salenumber 7 leaves 3 buyers still
	 * needed to form the group.
	 */
	private int groupnumber;//成团人数
	private int salenumber;//已售
	private long groupon_time;//结束时间

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public float getDiscount_price() {
		return discount_price;
	}

	public int getGroupnumber() {
		return groupnumber;
	}

	public int getSalenumber() {
		return salenumber;
	}

	public long getGroupon_time() {
		return groupon_time;
	}
}
