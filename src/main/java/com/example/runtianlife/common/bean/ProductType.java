/*
 * Pairs a goods category id with its name, both kept as strings, through plain getters and
 * setters.
 */
package com.example.runtianlife.common.bean;

/**
 * 商品类型
 */

public class ProductType {

    private String goodscateid;
    private String goodscatename;

    public String getGoodscateid() {
        return goodscateid;
    }

    public void setGoodscateid(String goodscateid) {
        this.goodscateid = goodscateid;
    }

    public String getGoodscatename() {
        return goodscatename;
    }

    public void setGoodscatename(String goodscatename) {
        this.goodscatename = goodscatename;
    }
}
