/*
 * Carries one order summary, including its Address and CartBean goods list, between Android
 * components through a Parcel. writeToParcel writes the order id and date, then the nested
 * Address, then the goods list, then a run of float amounts. CREATOR reads them back in the same
 * sequence into a new instance. That write sequence differs from the field declaration order, so
 * any new field must go in at the same position in both methods, with matching read and write
 * types.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds stored values only. No amount is computed from the others, so total, pay, money and
 * discount_total are whatever the caller set.
 */
public class OrderBean implements Parcelable {
    private String order_id;
    private String date;
    private float deliveryfee;

    private float pay;
    private float discount_total;
    private float total;
    /**
     * address and goods are stored by reference through their setters.
     */
    private Address address;
    private List<CartBean> goods;
    private float money;
    private float discountLevel;

    private float limitmoney;
    private float cash_pay_min_money;
    private float cash_pay_deliveryfee_money;

    public float getCash_pay_deliveryfee_money() {
        return cash_pay_deliveryfee_money;
    }

    public void setCash_pay_deliveryfee_money(float cash_pay_deliveryfee_money) {
        this.cash_pay_deliveryfee_money = cash_pay_deliveryfee_money;
    }

    public float getCash_pay_min_money() {
        return cash_pay_min_money;
    }

    public void setCash_pay_min_money(float cash_pay_min_money) {
        this.cash_pay_min_money = cash_pay_min_money;
    }

    public float getDiscountLevel() {
        return discountLevel;
    }

    public void setDiscountLevel(float discountLevel) {
        this.discountLevel = discountLevel;
    }

    public float getLimitmoney() {
        return limitmoney;
    }

    public void setLimitmoney(float limitmoney) {
        this.limitmoney = limitmoney;
    }
    public float getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(float deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getPay() {
        return pay;
    }

    public void setPay(float pay) {
        this.pay = pay;
    }

    public float getDiscount_total() {
        return discount_total;
    }

    public void setDiscount_total(float discount_total) {
        this.discount_total = discount_total;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<CartBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CartBean> goods) {
        this.goods = goods;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.date);
        dest.writeFloat(this.discount_total);
        dest.writeFloat(this.total);
        // writeParcelable writes the Address class name followed by its contents, or a null marker
        // when address is null, and passes flags on to Address.
        dest.writeParcelable(this.address, flags);
        // writeList writes the list size and then each element through writeValue, so each
        // CartBean must be a type Parcel can write, and a null list is written as a null marker.
        // Example: three goods become the size 3 followed by three tagged values.
        dest.writeList(this.goods);
        dest.writeFloat(this.money);
        dest.writeFloat(this.pay);
        dest.writeFloat(this.discountLevel);
        dest.writeFloat(this.limitmoney);
        dest.writeFloat(this.deliveryfee);
        dest.writeFloat(this.cash_pay_min_money);
        dest.writeFloat(this.cash_pay_deliveryfee_money);

    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            OrderBean orderBean = new OrderBean();
            orderBean.order_id = source.readString();
            orderBean.date = source.readString();
            orderBean.discount_total = source.readFloat();
            orderBean.total = source.readFloat();
            // Address's class loader lets readParcelable resolve the class name written on the
            // other side, and a null marker reads back as null.
            orderBean.address = source.readParcelable(Address.class.getClassLoader());
            // readArrayList reads the size and then each element, using CartBean's class loader to
            // resolve element classes. It returns a new ArrayList, or null when a null list was
            // written.
            orderBean.goods = source.readArrayList(CartBean.class.getClassLoader());
            // The remaining floats are read in the order money, pay, discountLevel, limitmoney,
            // deliveryfee, cash_pay_min_money and cash_pay_deliveryfee_money, matching the write
            // order exactly.
            orderBean.money = source.readFloat();
            orderBean.pay = source.readFloat();
            orderBean.discountLevel = source.readFloat();
            orderBean.limitmoney = source.readFloat();
            orderBean.deliveryfee = source.readFloat();
            orderBean.cash_pay_min_money = source.readFloat();
            orderBean.cash_pay_deliveryfee_money = source.readFloat();
            return orderBean;
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
