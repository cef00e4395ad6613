/*
 * Holds one goods entry as plain mutable state: an id, image, name and price kept as text, plus
 * monthly sales and comment counts as integers. Each getter returns its field and each setter
 * overwrites it, with no checks or conversion.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the stream identifier from the class shape;
 * adding, removing or retyping a field makes earlier serialized instances fail to read back.
 */
public class JxtcDetailInfo implements Serializable {
    private String goods_id;
    private String logo_img;
    private String goods_name;
    /**
     * The price is text, so callers must parse it before arithmetic; compared as strings, "12.50"
     * sorts before "9.00".
     */
    private String goods_price;
    private int month_sales;
    private int comments_number;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getMonth_sales() {
        return month_sales;
    }

    public void setMonth_sales(int month_sales) {
        this.month_sales = month_sales;
    }

    public int getComments_number() {
        return comments_number;
    }

    public void setComments_number(int comments_number) {
        this.comments_number = comments_number;
    }
}
