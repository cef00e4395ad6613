/*
 * Holds one order's prices, payment choices, contact fields, cart contents, address and cash
 * ticket as plain fields, and passes them between Android components through the Parcelable
 * contract. writeToParcel appends every field to a Parcel in a fixed sequence.
 * CREATOR.createFromParcel builds a fresh instance and reads the values back in exactly that
 * sequence. The two methods share nothing but that sequence, so any field added, removed or moved
 * in one must be mirrored in the other. The goods list, address and cash ticket travel inside the
 * same Parcel through their own parceling.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EditOrderBean implements Parcelable {
    private int id;
    private String order_id;
    private String order_date;

    private int status;
    private float order_price;
    private float deliveryfee;
    private float order_discount_price;
    private float order_max_discount_price;
    private  int shop_id;
    private String paytype;
    private String shouhuo_name;
    private String shouhuo_mobile;
    private String shouhuo_address;

    private float weixinpay;
    /**
     * This int id and the cashticket object below are written and read as separate values; nothing
     * in this class keeps them in step.
     */
    private int cashticketid;



    /**
     * Parceled with writeList and rebuilt with readArrayList, so after a round trip this is an
     * ArrayList whatever List type was set, and a null list comes back as null.
     */
    private List<CartBean> goods;
    private int is_use_money;// 0不使用余额 1使用余额 2部分使用余额
    private float money;// 平台余额
    private int discountLevel;//使用余额状态
    private  float  limitmoney;
    /**
     * Parceled as a nested Parcelable, so Address must itself implement Parcelable for
     * writeToParcel and createFromParcel to work.
     */
    private Address address;
    private CashTicket cashticket;//正在使用的现金券

    private float cash_pay_min_money;//0不使用全平台消费券
    private  float cash_pay_deliveryfee_money;//当使用全平台消费券时，对于配送费的消费比例。

    public CashTicket getCashticket() {
        return cashticket;
    }

    public void setCashticket(CashTicket cashticket) {
        this.cashticket = cashticket;
    }

    public float getCash_pay_min_money() {
        return cash_pay_min_money;
    }

    public void setCash_pay_min_money(float cash_pay_min_money) {
        this.cash_pay_min_money = cash_pay_min_money;
    }

    public float getCash_pay_deliveryfee_money() {
        return cash_pay_deliveryfee_money;
    }

    public void setCash_pay_deliveryfee_money(float cash_pay_deliveryfee_money) {
        this.cash_pay_deliveryfee_money = cash_pay_deliveryfee_money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public float getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(float deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public float getOrder_discount_price() {
        return order_discount_price;
    }

    public void setOrder_discount_price(float order_discount_price) {
        this.order_discount_price = order_discount_price;
    }

    public float getOrder_max_discount_price() {
        return order_max_discount_price;
    }

    public void setOrder_max_discount_price(float order_max_discount_price) {
        this.order_max_discount_price = order_max_discount_price;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getShouhuo_name() {
        return shouhuo_name;
    }

    public void setShouhuo_name(String shouhuo_name) {
        this.shouhuo_name = shouhuo_name;
    }

    public String getShouhuo_mobile() {
        return shouhuo_mobile;
    }

    public void setShouhuo_mobile(String shouhuo_mobile) {
        this.shouhuo_mobile = shouhuo_mobile;
    }

    public String getShouhuo_address() {
        return shouhuo_address;
    }

    public void setShouhuo_address(String shouhuo_address) {
        this.shouhuo_address = shouhuo_address;
    }

    public float getWeixinpay() {
        return weixinpay;
    }

    public void setWeixinpay(float weixinpay) {
        this.weixinpay = weixinpay;
    }

    public int getCashticketid() {
        return cashticketid;
    }

    public void setCashticketid(int cashticketid) {
        this.cashticketid = cashticketid;
    }

    public List<CartBean> getGoods() {
        return goods;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes made by the caller show up
     * in this bean.
     */
    public void setGoods(List<CartBean> goods) {
        this.goods = goods;
    }
    public int getIs_use_money() {
        return is_use_money;
    }

    public void setIs_use_money(int is_use_money) {
        this.is_use_money = is_use_money;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }


    public int getDiscountLevel() {
        return discountLevel;
    }

    public void setDiscountLevel(int discountLevel) {
        this.discountLevel = discountLevel;
    }

    public float getLimitmoney() {
        return limitmoney;
    }

    public void setLimitmoney(float limitmoney) {
        this.limitmoney = limitmoney;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Android finds this field by name when rebuilding instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<EditOrderBean> CREATOR = new Creator<EditOrderBean>() {
        @Override
        public EditOrderBean createFromParcel(Parcel source) {

            // Starts from the no-argument constructor, so any field not read below keeps its Java
            // default (0, 0f or null).
            EditOrderBean editOrderBean= new EditOrderBean();
            // Each read takes the next value in the Parcel, so this sequence must match
            // writeToParcel line for line. A mismatch does not throw but shifts values: an
            // is_use_money of 1 read with readFloat comes back as about 1.4e-45, not 1.0.
            editOrderBean.id = source.readInt();
            editOrderBean.order_id = source.readString();
            editOrderBean.order_date = source.readString();
            editOrderBean.status = source.readInt();
            editOrderBean.order_price = source.readFloat();
            editOrderBean.deliveryfee = source.readFloat();
            editOrderBean.order_discount_price = source.readFloat();
            editOrderBean.order_max_discount_price = source.readFloat();
            editOrderBean.shop_id = source.readInt();
            editOrderBean.paytype = source.readString();
            editOrderBean.shouhuo_name = source.readString();
            editOrderBean.shouhuo_mobile = source.readString();
            editOrderBean.shouhuo_address = source.readString();
            editOrderBean.weixinpay = source.readFloat();
            editOrderBean.cashticketid = source.readInt();

            // The class loader must be able to find CartBean, because writeList recorded each
            // element's type. The result is an unchecked raw ArrayList assigned to List<CartBean>.
            editOrderBean.goods = source.readArrayList(CartBean.class
                    .getClassLoader());
            editOrderBean.is_use_money=source.readInt();
            editOrderBean.money=source.readFloat();
            editOrderBean.discountLevel=source.readInt();
            editOrderBean.limitmoney=source.readFloat();
            editOrderBean.address= source.readParcelable(Address.class
                    .getClassLoader());
            editOrderBean.cash_pay_min_money=source.readFloat();
            editOrderBean.cash_pay_deliveryfee_money=source.readFloat();
            // Read last, after the two cash_pay floats, because writeToParcel writes it last, even
            // though the field is declared earlier.
            editOrderBean.cashticket = source.readParcelable(CashTicket.class
                    .getClassLoader());
            return editOrderBean;
        }

        @Override
        public EditOrderBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new EditOrderBean[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format that createFromParcel reads back, so keep the two methods
        // in lockstep.
        dest.writeInt(this.id);
        dest.writeString(this.order_id);
        dest.writeString(this.order_date);
        dest.writeInt(this.status);
        dest.writeFloat(this.order_price);
        dest.writeFloat(this.deliveryfee);
        dest.writeFloat(this.order_discount_price);
        dest.writeFloat(this.order_max_discount_price);
        dest.writeInt(this.shop_id);
        dest.writeString(this.paytype);
        dest.writeString(this.shouhuo_name);
        dest.writeString(this.shouhuo_mobile);
        dest.writeString(this.shouhuo_address);
        dest.writeFloat(this.weixinpay);
        dest.writeInt(this.cashticketid);

        // writeList records each element's type so that it can be rebuilt, so the items must be a
        // type Parcel can write, such as a Parcelable.
        dest.writeList(this.goods);
        dest.writeInt(this.is_use_money);
        dest.writeFloat(this.money);
        dest.writeInt(this.discountLevel);
        dest.writeFloat(this.limitmoney);
        // Passes flags on, so the nested Parcelable is written in the same context as this bean.
        dest.writeParcelable(this.address, flags);
        dest.writeFloat(this.cash_pay_min_money);
        dest.writeFloat(this.cash_pay_deliveryfee_money);
        dest.writeParcelable(this.cashticket,flags);
    }
}
