/*
 * Holds one order as mutable fields with a getter and setter each, including its list of CartBean
 * goods and several amounts kept as floats. Nothing is computed: each getter returns the last
 * value set. Unset numbers read as 0, and unset strings and the goods list read as null. The class
 * implements neither Parcelable nor Serializable, so it cannot be put into a Bundle or Parcel as
 * it stands.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * Some values appear under two similar names, such as order_id and orderid, order_date and
 * ordertime, and order_price and orderpirce. Each name is a separate field with its own accessors,
 * and setting one leaves the other unchanged.
 */
public class MyOrder {
    private int id;
    private String order_id;
    private String order_date;
    private int status;
    private float order_price;
    private float order_discount_price;
    private String store_name;
    private String people_name;
    private String phone_num;
    private String orderid;
    private String ordertime;
    private float orderpirce;
    private float ordertruepirce;
    private String postcode;
    private String postid;

    /**
     * Reads cashticketpay, which is declared further down alongside weixinpay and alipay. Java
     * allows a method body to use a field declared later in the class.
     */
    public float getCashticketpay() {
        return cashticketpay;
    }

    public void setCashticketpay(float cashticketpay) {
        this.cashticketpay = cashticketpay;
    }

    /**
     * paytype is free text, so nothing here limits it to particular payment kinds.
     */
    private String paytype;
    private String providername;
    private String providertelephone;
    private float send_fee;
    private float deliveryfee;
    /**
     * send_type is an int with no validation, so any value set is stored and returned as is.
     */
    private int send_type;


    /**
     * cashticketpay, weixinpay and alipay are independent floats. None is derived from the others
     * or from the order totals, so any sum across them must be done by the caller.
     */
    private float cashticketpay;
    private float weixinpay;
    private float alipay;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getProvidertelephone() {
        return providertelephone;
    }

    public void setProvidertelephone(String providertelephone) {
        this.providertelephone = providertelephone;
    }

    public float getSend_fee() {
        return send_fee;
    }

    public void setSend_fee(float send_fee) {
        this.send_fee = send_fee;
    }

    public float getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(float deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    /**
     * The goods list is stored by reference, so changes a caller makes to the list after setGoods
     * show up through getGoods.
     */
    private List<CartBean> goods;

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

    public float getOrder_discount_price() {
        return order_discount_price;
    }

    public void setOrder_discount_price(float order_discount_price) {
        this.order_discount_price = order_discount_price;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getPeople_name() {
        return people_name;
    }

    public void setPeople_name(String people_name) {
        this.people_name = people_name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public List<CartBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CartBean> goods) {
        this.goods = goods;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
    /**
     * yingfu is a plain stored value like the other amounts and is not recomputed from orderpirce,
     * ordertruepirce or the payment fields.
     */
    private float yingfu;

    public float getYingfu() {
        return yingfu;
    }

    public void setYingfu(float yingfu) {
        this.yingfu = yingfu;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public float getOrderpirce() {
        return orderpirce;
    }

    public void setOrderpirce(float orderpirce) {
        this.orderpirce = orderpirce;
    }

    public float getOrdertruepirce() {
        return ordertruepirce;
    }

    public void setOrdertruepirce(float ordertruepirce) {
        this.ordertruepirce = ordertruepirce;
    }

    public float getWeixinpay() {
        return weixinpay;
    }

    public void setWeixinpay(float weixinpay) {
        this.weixinpay = weixinpay;
    }

    public float getAlipay() {
        return alipay;
    }

    public void setAlipay(float alipay) {
        this.alipay = alipay;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }
}
