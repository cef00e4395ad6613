/*
 * Carries the full attribute set of one goods record: ids and category ids, list and discount
 * prices, images, stock, sale and group flags, sales counters and links. Every member is a private
 * field with a getter and setter that store or return the value unchanged, so no field is derived
 * from another and nothing is validated. Unlike the Serializable beans beside it, this class does
 * not implement Serializable, so passing an instance to an ObjectOutputStream throws
 * NotSerializableException.
 */
package com.example.runtianlife.common.bean;

public class MSGoodsBean  {
    /**
     * id is an int and goods_id is a separate String field; setting one leaves the other
     * untouched.
     */
    private int id;
    private String goods_name;
    private int indexcate_id;
    private int cate_id;
    /**
     * Prices are single-precision floats with about seven significant digits, so 19.99 is stored
     * as 19.9899997711..., and sums or equality checks on prices carry this rounding.
     */
    private float goods_price;
    private float discount_price;
    private String goods_img;
    private String goods_brief;
    private String city;
    private int status;
    private int sort;
    /**
     * create_time is a long, wide enough for values past the int limit of 2147483647; this class
     * fixes no unit for it.
     */
    private long create_time;
    private String goods_id;
    private String promotion_id;
    private String delivery_days;
    private String create_user_id;
    /**
     * goods_store and limitcount are primitive ints, so a record whose value was never set reads
     * 0, the same as a real zero.
     */
    private int goods_store;
    private String goods_measurement_unit;
    /**
     * onsale and isempty are Strings while isjingxuan, isfornew and indexhidden are ints, so
     * checks on the string flags need equals() and must allow null when unset, whereas the int
     * flags default to 0.
     */
    private String onsale;
    private String isempty;
    private int isjingxuan;
    private int isfornew;
    private int limitcount;
    private int indexhidden;
    /**
     * isforgroup and groupnumber are also text; any numeric use of groupnumber requires parsing it
     * first.
     */
    private String isforgroup;
    private String groupnumber;
    /**
     * salenumber and base_salenumber are kept apart; no combined total is computed here, so any
     * sum must be formed by the caller.
     */
    private int salenumber;
    private String logo_img;
    private String groupmessage;
    /**
     * labelids is held as a single String; this class does not split it into separate ids.
     */
    private String labelids;
    private int isproxy;
    /**
     * source_goods_id and same_goods_id default to 0 when never set, which cannot be told apart
     * from a real id of 0.
     */
    private int source_goods_id;
    private String isbelongtolimitmoney;
    /**
     * tichengbili is held as text and is neither parsed nor range-checked here.
     */
    private String  tichengbili;
    private String buycity;

    private int base_salenumber;//基础商品销量
    private int same_goods_id;
    private int isdefault;
    private int ismult;
    /**
     * pic_url and detail_url sit beside goods_img and logo_img as four independent String fields;
     * none is filled from another.
     */
    private String pic_url;
    private String detail_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIndexcate_id() {
        return indexcate_id;
    }

    public void setIndexcate_id(int indexcate_id) {
        this.indexcate_id = indexcate_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getDelivery_days() {
        return delivery_days;
    }

    public void setDelivery_days(String delivery_days) {
        this.delivery_days = delivery_days;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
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

    public String getIsforgroup() {
        return isforgroup;
    }

    public void setIsforgroup(String isforgroup) {
        this.isforgroup = isforgroup;
    }

    public String getGroupnumber() {
        return groupnumber;
    }

    public void setGroupnumber(String groupnumber) {
        this.groupnumber = groupnumber;
    }

    public int getSalenumber() {
        return salenumber;
    }

    public void setSalenumber(int salenumber) {
        this.salenumber = salenumber;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getGroupmessage() {
        return groupmessage;
    }

    public void setGroupmessage(String groupmessage) {
        this.groupmessage = groupmessage;
    }

    public String getLabelids() {
        return labelids;
    }

    public void setLabelids(String labelids) {
        this.labelids = labelids;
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

    public void setSource_goods_id(int source_goods_id) {
        this.source_goods_id = source_goods_id;
    }

    public String getIsbelongtolimitmoney() {
        return isbelongtolimitmoney;
    }

    public void setIsbelongtolimitmoney(String isbelongtolimitmoney) {
        this.isbelongtolimitmoney = isbelongtolimitmoney;
    }

    public String getTichengbili() {
        return tichengbili;
    }

    public void setTichengbili(String tichengbili) {
        this.tichengbili = tichengbili;
    }

    public String getBuycity() {
        return buycity;
    }

    public void setBuycity(String buycity) {
        this.buycity = buycity;
    }

    public int getBase_salenumber() {
        return base_salenumber;
    }

    public void setBase_salenumber(int base_salenumber) {
        this.base_salenumber = base_salenumber;
    }

    public int getSame_goods_id() {
        return same_goods_id;
    }

    public void setSame_goods_id(int same_goods_id) {
        this.same_goods_id = same_goods_id;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getIsmult() {
        return ismult;
    }

    public void setIsmult(int ismult) {
        this.ismult = ismult;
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

    /**
     * This field is declared after the accessors, but Java field order has no effect on behaviour;
     * like the other ints it starts at 0.
     */
    private int leftnumber;

    public int getLeftnumber() {
        return leftnumber;
    }

    public void setLeftnumber(int leftnumber) {
        this.leftnumber = leftnumber;
    }
}
