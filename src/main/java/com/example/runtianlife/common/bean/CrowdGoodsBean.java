/*
 * Carries one goods record so it can travel between Android components as a Parcelable; the record
 * holds ids, names, prices, stock, flag codes and sales counts. writeToParcel flattens the fields
 * into a Parcel one after another. CREATOR.createFromParcel builds a new object by reading them
 * back in the same sequence. The Parcel stores no field names, so the write list and the read list
 * must agree position by position and type by type. The getters and setters are plain and take no
 * part in that round trip.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All forty fields are written and read, so a bean passed through a Parcel arrives with every
 * value, including nulls for unset strings.
 */
public class CrowdGoodsBean implements Parcelable {
	private String id; //商品id
	 private String goods_name; //商品名称
	 private String groupmessage;//是否大数量团购
	 private int same_goods_id; //同种商品同一时间只能购买一个
	 private int groupon_time;//多少天后没拼成功 自动退款
	 private String tichengbili; //赞助商提成百分比
	 private String promotion_id; //团购id
	 private String city;
	 private String goods_brief;//普通商品:商品简单介绍团购商品.:也是商品简单介绍
	 private String groupon;// "没人拼成功时，是否退款。默认退款"
	 private int leftnumber;//每个团购用户默认可购买的最大数量：
	 private String isdefault;//是否是默认团购：如果是默认团购，需要给出的字段CON成功条件指定为false。 1默认为团购，0不是默认为团购。
	 private String status;//"-1删除0下架1上架
	 private String cate_id;//平台所属一级类别
	 private String indexcate_id;//平台所属二级类别
	 private int groupon_min_mun;//团购成功的达到人数
	 /**
	  * groupon_min_mun is declared before target_num, but the Parcel sequence swaps them:
	  * target_num is written and read first. Both sides agree, so the values survive. Reordering
	  * only one side would silently exchange the two numbers.
	  */
	 private int target_num;//多少分钟成团
	 private String isbelongtolimitmoney;//是否属于限制金额
	 private String delivery_days;//配送备货时间天
	 private String buycity;
	 private String goods_id; //商品id
	 private String create_time;// "商品创建时间，
	 private String isforgroup; //1是拼团商品，0非拼团商品
	 /**
	  * Prices are float and pass through writeFloat and readFloat, so they cross the Parcel
	  * exactly as stored, with no rounding.
	  */
	 private float goods_price;//"商品原价，
	 private float discount_price;//商品折扣价，
	 private String pic_url;
	 private String detail_url;
	 private int goods_store;//"商品库存，
	 private String goods_measurement_unit;//"限购或者拼团以及好友代付时，
	 private String onsale;
	 private String isempty;
	 private int isjingxuan;// 精选商品 1-是 0-否
	 private int isfornew; //"newbie商品（新手商品） 1-是 0-否
	 private int limitcount;//"限购数量0-不限购数量1-限购数量
	 private int indexhidden;//商品是否在首页显示。0-显示1-隐藏,
	 private String create_user_id;// "商品创建用户id",
	 private int isproxy;//商品属性（0 自营, 1 代销）
	 private int source_goods_id;// "普通商品关联商品信息
	 private int salenumber;//实际销量
	 private int base_salenumber;//虚拟销量
  @Override
  public int describeContents() {
      return 0;
  }
  @Override
  public void writeToParcel(Parcel dest, int flags) {
	  dest.writeString(id);
	  dest.writeString(goods_name);
	  dest.writeString(groupmessage);
	  dest.writeInt(same_goods_id);
	  dest.writeInt(groupon_time);
	  dest.writeString(tichengbili);
	  dest.writeString(promotion_id);
	  dest.writeString(city);
	  dest.writeString(goods_brief);
	  dest.writeString(groupon);
	  dest.writeInt(leftnumber);
	  dest.writeString(isdefault);
	  dest.writeString(status);
	  dest.writeString(cate_id);
	  dest.writeString(indexcate_id);
	  // target_num goes before groupon_min_mun here, matching the read at the same position in
	  // createFromParcel.
	  dest.writeInt(target_num);
	  dest.writeInt(groupon_min_mun);
	  dest.writeString(isbelongtolimitmoney);
	  dest.writeString(delivery_days);
	  dest.writeString(buycity);
	  dest.writeString(goods_id);
	  dest.writeString(create_time);
	  dest.writeString(isforgroup);
	  // The two prices are written as floats, so the reader must use readFloat at these same two
	  // positions.
	  dest.writeFloat(goods_price);
	  dest.writeFloat(discount_price);
	  dest.writeString(pic_url);
	  dest.writeString(detail_url);
	  dest.writeInt(goods_store);
	  dest.writeString(goods_measurement_unit);
	  dest.writeString(onsale);
	  dest.writeString(isempty);
	  dest.writeInt(isjingxuan);
	  dest.writeInt(isfornew);
	  dest.writeInt(limitcount);
	  dest.writeInt(indexhidden);
	  dest.writeString(create_user_id);
	  dest.writeInt(isproxy);
	  dest.writeInt(source_goods_id);
	  dest.writeInt(salenumber);
	  dest.writeInt(base_salenumber);
  }
  /**
   * Android looks up this public static field by the name CREATOR to rebuild the object, so
   * renaming or removing it makes unparcelling fail.
   */
  public static final Parcelable.Creator<CrowdGoodsBean> CREATOR
  = new Creator<CrowdGoodsBean>() {
      @Override
      public CrowdGoodsBean createFromParcel(Parcel source) {
    	  CrowdGoodsBean GoodsBean = new CrowdGoodsBean();
    	  GoodsBean.id = 	source.readString();
    	  GoodsBean.goods_name = source.readString();
    	  GoodsBean.groupmessage = 	source.readString();
    	  GoodsBean.same_goods_id = source.readInt();
    	  GoodsBean.groupon_time = source.readInt();
    	  GoodsBean.tichengbili = source.readString();
    	  GoodsBean.promotion_id = 	source.readString();
    	  GoodsBean.city = 	source.readString();
    	  GoodsBean.goods_brief = source.readString();
    	  GoodsBean.groupon = 	source.readString();
    	  GoodsBean.leftnumber = source.readInt();
    	  GoodsBean.isdefault = 	source.readString();
    	  GoodsBean.status = 	source.readString();
    	  GoodsBean.cate_id = 	source.readString();
    	  GoodsBean.indexcate_id = 	source.readString();
    	  // Reads target_num before groupon_min_mun to mirror writeToParcel.
    	  GoodsBean.target_num = source.readInt();
    	  GoodsBean.groupon_min_mun = source.readInt();
    	  GoodsBean.isbelongtolimitmoney = 	source.readString();
    	  GoodsBean.delivery_days =	source.readString();
    	  GoodsBean.buycity =	source.readString();
    	  GoodsBean.goods_id =	source.readString();
    	  GoodsBean.create_time =	source.readString();
    	  GoodsBean.isforgroup =	source.readString();
    	  // Position and type must both match the writer; these two slots were written with
    	  // writeFloat.
    	  GoodsBean.goods_price =	source.readFloat();
    	  GoodsBean.discount_price =	source.readFloat();
    	  GoodsBean.pic_url =	source.readString();
    	  GoodsBean.detail_url =	source.readString();
    	  GoodsBean.goods_store =	source.readInt();
    	  GoodsBean.goods_measurement_unit =	source.readString();
    	  GoodsBean.onsale =	source.readString();
    	  GoodsBean.isempty =	source.readString();
    	  GoodsBean.isjingxuan =	source.readInt();
    	  GoodsBean.isfornew =	source.readInt();
    	  GoodsBean.limitcount =	source.readInt();
    	  GoodsBean.indexhidden =	source.readInt();
    	  GoodsBean.create_user_id =	source.readString();
    	  GoodsBean.isproxy =	source.readInt();
    	  GoodsBean.source_goods_id =	source.readInt();
    	  GoodsBean.salenumber =	source.readInt();
    	  GoodsBean.base_salenumber =	source.readInt();
          return GoodsBean;
      }
      @Override
      public CrowdGoodsBean[] newArray(int size) {
          return new CrowdGoodsBean[size];
      }
  };
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGroupmessage() {
		return groupmessage;
	}
	public void setGroupmessage(String groupmessage) {
		this.groupmessage = groupmessage;
	}
	public int getSame_goods_id() {
		return same_goods_id;
	}
	public void setSame_goods_id(int same_goods_id) {
		this.same_goods_id = same_goods_id;
	}
	public int getGroupon_time() {
		return groupon_time;
	}
	public void setGroupon_time(int groupon_time) {
		this.groupon_time = groupon_time;
	}
	public String getTichengbili() {
		return tichengbili;
	}
	public void setTichengbili(String tichengbili) {
		this.tichengbili = tichengbili;
	}
	public String getPromotion_id() {
		return promotion_id;
	}
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getGroupon() {
		return groupon;
	}
	public void setGroupon(String groupon) {
		this.groupon = groupon;
	}
	public int getLeftnumber() {
		return leftnumber;
	}
	public void setLeftnumber(int leftnumber) {
		this.leftnumber = leftnumber;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getIndexcate_id() {
		return indexcate_id;
	}
	public void setIndexcate_id(String indexcate_id) {
		this.indexcate_id = indexcate_id;
	}
	public int getGroupon_min_mun() {
		return groupon_min_mun;
	}
	public void setGroupon_min_mun(int groupon_min_mun) {
		this.groupon_min_mun = groupon_min_mun;
	}
	public int getTarget_num() {
		return target_num;
	}
	public void setTarget_num(int target_num) {
		this.target_num = target_num;
	}
	public String getIsbelongtolimitmoney() {
		return isbelongtolimitmoney;
	}
	public void setIsbelongtolimitmoney(String isbelongtolimitmoney) {
		this.isbelongtolimitmoney = isbelongtolimitmoney;
	}
	public String getDelivery_days() {
		return delivery_days;
	}
	public void setDelivery_days(String delivery_days) {
		this.delivery_days = delivery_days;
	}
	public String getBuycity() {
		return buycity;
	}
	public void setBuycity(String buycity) {
		this.buycity = buycity;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getIsforgroup() {
		return isforgroup;
	}
	public void setIsforgroup(String isforgroup) {
		this.isforgroup = isforgroup;
	}
	public float getGoods_price() {
		return goods_price;
	}
	/**
	 * The setters store values without range checks. For example, a negative goods_store, or a
	 * discount_price above goods_price, is kept exactly as given.
	 */
	public void setGoods_price(float goods_price) {
		this.goods_price = goods_price;
	}
	public float getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(float discount_price) {
		this.discount_price = discount_price;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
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
	public String getCreate_user_id() {
		return create_user_id;
	}
	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}
	public int getIsproxy() {
		return isproxy;
	}
	public void setIsproxy(int isproxy) {
		this.isproxy = isproxy;
	}
	public int getSource_goods_id() {
		return source_goods_id;
	}
	/**
	 * source_goods_id is an int while id and goods_id are Strings, and this class does no
	 * conversion between them.
	 */
	public void setSource_goods_id(int source_goods_id) {
		this.source_goods_id = source_goods_id;
	}
	public int getSalenumber() {
		return salenumber;
	}
	public void setSalenumber(int salenumber) {
		this.salenumber = salenumber;
	}
	/**
	 * salenumber and base_salenumber are returned separately; nothing here adds them into one
	 * count.
	 */
	public int getBase_salenumber() {
		return base_salenumber;
	}
	public void setBase_salenumber(int base_salenumber) {
		this.base_salenumber = base_salenumber;
	}

	
}
