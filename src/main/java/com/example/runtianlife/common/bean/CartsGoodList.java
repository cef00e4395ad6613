/*
 * Holds one goods entry inside a shop's cart group: id, name, original and discounted price as
 * strings, logo, brief and quantity, plus two selection markers. It is Serializable, so it can sit
 * inside a CartsListBean and be passed whole; this works because every field is a primitive or a
 * String.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

public class CartsGoodList implements Serializable {
    int goods_id;
    String goods_name;
    String goods_price;//原价
    String discount_price;//折后价
    String logo_img;
    String goods_brief;
    int goods_num;
    /**
     * Two selection markers coexist, an int isselect and a boolean isselects; they are independent
     * fields, and nothing here keeps them in agreement.
     */
    private int isselect;
    boolean isselects;

    public boolean isIsselects() {
        return isselects;
    }

    public void setIsselects(boolean isselects) {
        this.isselects = isselects;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getIsselect() { return isselect; }

    public void setIsselect(int isselect) { this.isselect = isselect; }

}
