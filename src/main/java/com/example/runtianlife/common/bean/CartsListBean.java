/*
 * Groups the cart goods of one shop: shop id and name, its list of CartsGoodList entries, the
 * delivery fee and free-delivery threshold as strings, and a boolean delivery-fee flag. Because it
 * is Serializable it can be passed whole, and the list is serialized with it only if the List
 * supplied is itself serializable, as ArrayList is.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

public class CartsListBean implements Serializable {
    int shop_id;
    String shop_name;
    List<CartsGoodList> mlist;
    /**
     * Money values here are strings, so parse them before comparing; compared as text, "9" sorts
     * after "10".
     */
    String deliveryfee;//配送区域范围内配送费用
    String freedeliverymoney;//已设置配送区域范围内的限定金额
    boolean isadddeliveryfee;//是否满足服务费

    public boolean isIsadddeliveryfee() {
        return isadddeliveryfee;
    }

    public void setIsadddeliveryfee(boolean isadddeliveryfee) {
        this.isadddeliveryfee = isadddeliveryfee;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getFreedeliverymoney() {
        return freedeliverymoney;
    }

    public void setFreedeliverymoney(String freedeliverymoney) {
        this.freedeliverymoney = freedeliverymoney;
    }

    public String getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(String deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public List<CartsGoodList> getMlist() {
        return mlist;
    }

    public void setMlist(List<CartsGoodList> mlist) {
        this.mlist = mlist;
    }
}
