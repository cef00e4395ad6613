/*
 * Plain holder for one list entry: an int type id plus four String fields for a title, a picture
 * URL, a money amount and a creation time, each with a getter and a setter.
 */
package com.example.runtianlife.common.bean;

public class IntegIationListBean {
    /**
     * The fields have package access, so other classes in this package can read or change them
     * without the setters.
     */
    int typeId;
    String vedioTitle;
    String vedioPicUrl;
    /**
     * The amount is kept as a String, so it has to be parsed before any arithmetic.
     */
    String varMoney;
    String createTime;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getVedioTitle() {
        return vedioTitle;
    }

    public void setVedioTitle(String vedioTitle) {
        this.vedioTitle = vedioTitle;
    }

    public String getVedioPicUrl() {
        return vedioPicUrl;
    }

    public void setVedioPicUrl(String vedioPicUrl) {
        this.vedioPicUrl = vedioPicUrl;
    }

    public String getVarMoney() {
        return varMoney;
    }

    public void setVarMoney(String varMoney) {
        this.varMoney = varMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
