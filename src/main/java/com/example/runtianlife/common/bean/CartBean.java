/*
 * Describes one line of goods in a shopping cart: identity and name, picture and detail URLs,
 * price and discounted price, quantity, cart id, delivery days, stock, sale and selection states,
 * purchase limits, owner and shop ids, amount strings and a group-buy marker. It is Parcelable so
 * it can travel between Android components, and writeToParcel and CREATOR.createFromParcel define
 * a positional format that must match field for field. The accessors do no checks, so quantity,
 * stock and limit accept any int, including negatives or a num above goods_store.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CartBean implements Parcelable {

	private String id;
	private String pic_url;
	/**
	 * Prices are floats, which cannot hold many decimal amounts such as 0.1 exactly, so round or
	 * format totals before showing them.
	 */
	private float price;
	private String goods_id;
	private String goods_name;
	private String goods_remark;
	/**
	 * Selection is an int, not a boolean, so callers decide which values mean selected.
	 */
	private int isselect;
	private int num;// 购物车中的数量
	private String cart_id;// 购物车中商品的ID
	private int delivery_days;// 发货天数
	//上下架
	private String onsale;
	
	private int goods_store;//该商品库存
	private String goods_measurement_unit;//商品容量
	private float discount_price;//先惠价
	
	private String detail_url;
	private String isempty;
	/**
	 * These markers are ints whose meaning is set by the callers; they stay 0 when never set.
	 */
	private int isjingxuan;//产品是否是精选
	private int isfornew;//产品是否是新人专享
	private int limitcount;//限购数量
	private int indexhidden;//是否在首页隐藏
	private String create_user_id;//商品主人
	private int shop_id;//店铺id

	/**
	 * Both amount fields are strings, unlike price and discount_price, so they must be parsed
	 * before any arithmetic and may be null.
	 */
	private String discount_dpriceamount;//未选的商品金额总和
	private String dpriceamount;
	private int isbelongtolimitmoney;//是否超出限定金额
	private String groupon;//是否是团购的商品


	public int getIsbelongtolimitmoney() {
		return isbelongtolimitmoney;
	}

	public void setIsbelongtolimitmoney(int isbelongtolimitmoney) {
		this.isbelongtolimitmoney = isbelongtolimitmoney;
	}


	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getDiscount_dpriceamount() {
		return discount_dpriceamount;
	}

	public void setDiscount_dpriceamount(String discount_dpriceamount) {
		this.discount_dpriceamount = discount_dpriceamount;
	}

	public String getDpriceamount() {
		return dpriceamount;
	}

	public void setDpriceamount(String dpriceamount) {
		this.dpriceamount = dpriceamount;
	}

	public int getGoods_store() {
		return goods_store;
	}
	public void setGoods_store(int goods_store) {
		this.goods_store = goods_store;
	}

	public String getGoods_measurement_unit() {
		return goods_measurement_unit;
	}

	public void setGoods_measurement_unit(String goods_measurement_unit) {
		this.goods_measurement_unit = goods_measurement_unit;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getIsempty() {
		return isempty;
	}

	public void setIsempty(String isempty) {
		this.isempty = isempty;
	}

	public int getIsjingxuan() {
		return isjingxuan;
	}

	public void setIsjingxuan(int isjingxuan) {
		this.isjingxuan = isjingxuan;
	}

	public int getIsfornew() {
		return isfornew;
	}

	public void setIsfornew(int isfornew) {
		this.isfornew = isfornew;
	}

	public int getLimitcount() {
		return limitcount;
	}
	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}

	public int getIndexhidden() {
		return indexhidden;
	}

	public void setIndexhidden(int indexhidden) {
		this.indexhidden = indexhidden;
	}



	public float getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(float discount_price) {
		this.discount_price = discount_price;
	}


	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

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

	public String getGoods_remark() {
		return goods_remark;
	}

	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}

	public int getIsselect() {
		return isselect;
	}

	public void setIsselect(int isselect) {
		this.isselect = isselect;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public int getDelivery_days() {
		return delivery_days;
	}

	public void setDelivery_days(int delivery_days) {
		this.delivery_days = delivery_days;
	}

	public String getGroupon() {
		return groupon;
	}

	public void setGroupon(String groupon) {
		this.groupon = groupon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(pic_url);
		dest.writeFloat(price);
		dest.writeString(goods_id);
		dest.writeString(goods_name);
		dest.writeString(goods_remark);
		dest.writeInt(num);
		dest.writeString(cart_id);
		dest.writeFloat(discount_price);
		dest.writeString(detail_url);
		dest.writeInt(isselect);
		dest.writeInt(delivery_days);
		dest.writeInt(goods_store);
		dest.writeString(goods_measurement_unit);
		dest.writeString(onsale);
		dest.writeString(isempty);
		dest.writeInt(isjingxuan);
		dest.writeInt(isfornew);
		dest.writeInt(limitcount);
		dest.writeInt(indexhidden);
		dest.writeString(create_user_id);
		dest.writeInt(shop_id);
		dest.writeString(discount_dpriceamount);
		dest.writeString(dpriceamount);
		dest.writeInt(isbelongtolimitmoney);
		dest.writeString(groupon);
	}

	public static final Creator<CartBean> CREATOR = new Creator<CartBean>() {
		@Override
		public CartBean createFromParcel(Parcel source) {
			CartBean cartBean = new CartBean();
			cartBean.id = source.readString();
			cartBean.pic_url = source.readString();
			cartBean.price = source.readFloat();
			cartBean.goods_id = source.readString();
			cartBean.goods_name = source.readString();
			cartBean.goods_remark = source.readString();
			cartBean.num = source.readInt();
			cartBean.cart_id = source.readString();
			cartBean.discount_price= source.readFloat();
			cartBean.detail_url = source.readString();
			cartBean.isselect = source.readInt();
			cartBean.delivery_days = source.readInt();
			cartBean.goods_store = source.readInt();
			cartBean.goods_measurement_unit = source.readString();
			cartBean.onsale = source.readString();
			cartBean.isempty = source.readString();
			cartBean.isjingxuan = source.readInt();
			cartBean.isfornew = source.readInt();
			cartBean.limitcount = source.readInt();
			cartBean.indexhidden = source.readInt();
			cartBean.create_user_id = source.readString();
			cartBean.shop_id = source.readInt();
			cartBean.discount_dpriceamount = source.readString();
			cartBean.dpriceamount = source.readString();
			cartBean.isbelongtolimitmoney = source.readInt();
			cartBean.groupon = source.readString();
			return cartBean;
		}

		@Override
		public CartBean[] newArray(int size) {
			return new CartBean[size];
		}
	};

}
