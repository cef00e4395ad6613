/*
 * Describes a shop by id, name, delivery amounts and sales count, and carries the shop's goods
 * list. Two accessor pairs, getGoods/setGoods and getJxtcGoodInfoList/setJxtcGoodInfoList, read
 * and write the same goods field, so a list set through either is seen through both.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

public class JxtcShopInfo implements Serializable {
    private int shop_id;
    private String shop_name;
    /**
     * Both delivery amounts are kept as text and must be parsed before any comparison with a
     * numeric total.
     */
    private String freedeliverymoney;
    private String deliveryfee;
    private int sales_num;
    /**
     * The list reference is stored and returned as given, so editing the returned list changes
     * this shop. Serializing the shop succeeds only if the list object and every element are
     * serializable at runtime.
     */
    private List<JxtcGoodInfo> goods;
    private String _voipAccount;

    public List<JxtcGoodInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<JxtcGoodInfo> goods) {
        this.goods = goods;
    }

    public String get_voipAccount() {
        return _voipAccount;
    }

    public void set_voipAccount(String _voipAccount) {
        this._voipAccount = _voipAccount;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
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

    public int getSales_num() {
        return sales_num;
    }

    public void setSales_num(int sales_num) {
        this.sales_num = sales_num;
    }

    public List<JxtcGoodInfo> getJxtcGoodInfoList() {
        return goods;
    }

    public void setJxtcGoodInfoList(List<JxtcGoodInfo> jxtcGoodInfoList) {
        this.goods = jxtcGoodInfoList;
    }
}
