/*
 * Carries one goods record between Android components by flattening it into a Parcel. Callers fill
 * the fields through setters. writeToParcel then writes them as a fixed sequence of strings,
 * floats, ints and string lists, and CREATOR builds a new instance by reading that same sequence
 * back into the fields. The sequence is the contract, not the field declaration order.
 * writeToParcel and createFromParcel must list the same fields in the same order with matching
 * types, or every value after the first mismatch is read from the wrong position.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds stored values only, and no getter computes anything. Each getter returns what its setter
 * or the parcel read last assigned, and an unset int or float reads as 0 while an unset String or
 * List reads as null.
 */
public class MyGoodsBean implements Parcelable {
    private String id;
    private String name;
    private String remark;
    private float price;
    /**
     * A null list comes back from the parcel round trip as null. A non-null list comes back as a
     * new ArrayList holding the same strings in the same order.
     */
    private List<String> pic_url;
    private String detail_url;
    private int goods_status;

    private String guige;
    private String goods_cate_name;
    private String goods_cate_id;
    private String goods_id;
    private List<String> labelids;
    private int isproxy;
    private int  source_goods_id;
    private int  salenumber;
    private int base_salenumber;
    private float discount_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public void setLabelids(List<String> labelids) {
        this.labelids = labelids;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    /**
     * Declared after the first group of accessors but still part of the parcel sequence, where it
     * is written and read between indexhidden and labelids.
     */
    private String create_user_id;

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }
    private int goods_store;
    private String goods_measurement_unit;
    private String onsale;
    private String isempty;
    private int isjingxuan;
    private int isfornew;
    private int limitcount;
    private int indexhidden;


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

    public List<String> getPic_url() {
        return pic_url;
    }

    public void setPic_url(List<String> pic_url) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods_id);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeFloat(this.price);
        dest.writeFloat(this.discount_price);
        // writeStringList writes the list length first, or a null marker when the list is null, so
        // the reader knows how many strings follow.
        dest.writeStringList(this.pic_url);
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
        dest.writeStringList(this.labelids);
        dest.writeInt(this.isproxy);
        dest.writeInt(this.source_goods_id);
        dest.writeInt(this.salenumber);
        dest.writeInt(this.base_salenumber);
        // goods_status, guige and the two category strings are written last, even though they are
        // declared near the top of the class.
        dest.writeInt(this.goods_status);
        dest.writeString(this.guige);
        dest.writeString(this.goods_cate_name);
        dest.writeString(this.goods_cate_id);
    }

    /**
     * The Parcelable contract requires a public static final field named CREATOR, and the platform
     * looks it up by that name to rebuild instances and arrays.
     */
    public static final Creator<MyGoodsBean> CREATOR = new Creator<MyGoodsBean>() {
        @Override
        public MyGoodsBean createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and then assigns the private fields
            // directly, which the anonymous class can do because it is nested inside MyGoodsBean.
            MyGoodsBean myGoodsBean = new MyGoodsBean();
            // Reading starts with goods_id because that is the first value writeToParcel writes,
            // and each read after it matches the next write.
            myGoodsBean.goods_id = source.readString();
            myGoodsBean.id = source.readString();
            myGoodsBean.name = source.readString();
            myGoodsBean.remark = source.readString();
            myGoodsBean.price = source.readFloat();
            myGoodsBean.discount_price = source.readFloat();
            // createStringArrayList consumes the length written by writeStringList and returns
            // null if a null list was written.
            myGoodsBean.pic_url = source.createStringArrayList();
            myGoodsBean.detail_url = source.readString();
            myGoodsBean.goods_store = source.readInt();
            myGoodsBean.goods_measurement_unit = source.readString();
            myGoodsBean.onsale = source.readString();
            myGoodsBean.isempty = source.readString();
            myGoodsBean.isjingxuan = source.readInt();
            myGoodsBean.isfornew = source.readInt();
            myGoodsBean.limitcount = source.readInt();
            myGoodsBean.indexhidden = source.readInt();
            myGoodsBean.create_user_id = source.readString();
            myGoodsBean.labelids = source.createStringArrayList();
            myGoodsBean.isproxy = source.readInt();
            myGoodsBean.source_goods_id = source.readInt();
            myGoodsBean.salenumber = source.readInt();
            myGoodsBean.base_salenumber = source.readInt();
            myGoodsBean.goods_status = source.readInt();
            myGoodsBean.guige = source.readString();
            myGoodsBean.goods_cate_name = source.readString();
            myGoodsBean.goods_cate_id = source.readString();
            return myGoodsBean;
        }

        @Override
        public MyGoodsBean[] newArray(int size) {
            return new MyGoodsBean[size];
        }
    };
}
