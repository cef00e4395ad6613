/*
 * Holds one goods item's catalogue data (identity, prices, images, stock, flags, label ids, proxy
 * source and sales counters) and carries it between Android components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel, and CREATOR.createFromParcel reads them back in
 * the same order into a new instance. The parcel order is not the declaration order: goods_status
 * and guige are declared near the top but are written and read after base_salenumber. The two
 * parcel methods, not the field list, therefore define the format. Everything else is plain
 * getters and setters that store values without checks.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("serial")
public class GoodsBean implements Parcelable {
    /**
     * id is a String while source_goods_id below is an int, so comparing the two needs a
     * conversion.
     */
    private String id;
    private String name;
    private String remark;
    private float price;
    private float discount_price;
    private String pic_url;
    private String detail_url;
    private int   goods_status;
    private String guige;

    private int goods_store;
    private  String goods_measurement_unit;
    /**
     * onsale and isempty are Strings, unlike the int flags beside them, and are parceled with
     * writeString and readString. Changing their type means changing both parcel methods.
     */
    private  String onsale;
    private String isempty;
    private int isjingxuan;
    private int isfornew;
    private int limitcount;
    private int indexhidden;
    private String create_user_id;
    /**
     * Parceled with writeStringList and rebuilt with createStringArrayList, so it comes back as a
     * new ArrayList of Strings, and a null list round-trips as null.
     */
    private List<String> labelids;

    private  int  isproxy;
    private int source_goods_id;// 如果是代理的话，代表是从那个物品代理过来的
    private int salenumber;

    /**
     * Kept apart from salenumber; nothing in this class adds or combines the two counts.
     */
    private int base_salenumber;


    private String goods_cate_name;
    private  String goods_cate_id;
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

    public int getSalenumber() {
        return salenumber;
    }

    public void setSalenumber(int salenumber) {
        this.salenumber = salenumber;
    }

    public int getBase_salenumber() {
        return base_salenumber;
    }

    public void setBase_salenumber(int base_salenumber) {
        this.base_salenumber = base_salenumber;
    }

    public List<String> getLabelids() {
        return labelids;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes made by the caller show up
     * here.
     */
    public void setLabelids(List<String> labelids) {
        this.labelids = labelids;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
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

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getGoods_cate_name() {
        return goods_cate_name;
    }

    public void setGoods_cate_name(String goods_cate_name) {
        this.goods_cate_name = goods_cate_name;
    }

    public String getGoods_cate_id() {
        return goods_cate_id;
    }

    public void setGoods_cate_id(String goods_cate_id) {
        this.goods_cate_id = goods_cate_id;
    }

    /**
     * Android finds this field by name when rebuilding GoodsBean instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            // A fresh instance; any field not read below keeps 0, 0f or null.
            GoodsBean goodsBean = new GoodsBean();
            // The Parcel carries no field names, so only position ties each read here to its write
            // in writeToParcel.
            goodsBean.id = source.readString();
            goodsBean.name = source.readString();
            goodsBean.remark = source.readString();
            goodsBean.price = source.readFloat();
            goodsBean.discount_price = source.readFloat();
            goodsBean.pic_url = source.readString();
            goodsBean.detail_url = source.readString();
            // goods_store follows detail_url here. If goods_status and guige were read at their
            // declaration spot instead, goods_status would take goods_store's int and guige would
            // take goods_measurement_unit's string.
            goodsBean.goods_store=source.readInt();
            goodsBean.goods_measurement_unit=source.readString();
            goodsBean.onsale=source.readString();
            goodsBean.isempty=source.readString();
            goodsBean.isjingxuan=source.readInt();
            goodsBean.isfornew=source.readInt();
            goodsBean.limitcount=source.readInt();
            goodsBean.indexhidden=source.readInt();
            goodsBean.create_user_id=source.readString();
            // Returns a new ArrayList, or null when a null list was written.
            goodsBean.labelids=source.createStringArrayList();
            goodsBean.isproxy = source.readInt();
            goodsBean.source_goods_id = source.readInt();
            goodsBean.salenumber =  source.readInt();
            goodsBean.base_salenumber =  source.readInt();

            // goods_status and guige come after the sales counters because writeToParcel writes
            // them there; moving either read alone shifts every later value.
            goodsBean.goods_status = source.readInt();
            goodsBean.guige = source.readString();

            goodsBean.goods_cate_name = source.readString();
            goodsBean.goods_cate_id = source.readString();

            return goodsBean;
        }

        @Override
        public GoodsBean[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new GoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the format that createFromParcel reads; change both together.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeFloat(this.price);
        dest.writeFloat(this.discount_price);
        dest.writeString(this.pic_url);
        dest.writeString(this.detail_url);
        dest.writeInt(this.goods_store);
        dest.writeString(this.goods_measurement_unit);
        dest.writeString(this.onsale);
        dest.writeString(this.isempty);
        dest.writeInt(this.isjingxuan);
        dest.writeInt(this.isfornew);
        dest.writeInt(this.limitcount);
        dest.writeInt(this.indexhidden);
        dest.writeString(this.create_user_id);
        // Writes a count followed by each string; null is written as a count of -1.
        dest.writeStringList(this.labelids);
        dest.writeInt(this.isproxy);
        dest.writeInt(this.source_goods_id);
        dest.writeInt(this.salenumber);
        dest.writeInt(this.base_salenumber);

        // Written after base_salenumber, not in declaration order, to match the reads in
        // createFromParcel.
        dest.writeInt(this.goods_status);
        dest.writeString(this.guige);

        dest.writeString(this.goods_cate_name);
        dest.writeString(this.goods_cate_id);
    }
}
