/*
 * Holds one shared video item as package-private fields with accessors and no logic. It has the
 * same fields as MyShareBean apart from pushTime, and Myshares groups a list of these under one
 * publishtime.
 */
package com.example.runtianlife.common.bean;

public class Mysharecontent {
    /**
     * Fields are spread across the class body. typeId, labelType, the money strings, vedioPicUrl,
     * shareUrl and shareClickNum are declared below the accessors that use them, which Java allows
     * in method bodies.
     */
    int vedioId;
    String vedioTitle;
    public int getVedioId() {
        return vedioId;
    }

    public void setVedioId(int vedioId) {
        this.vedioId = vedioId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    int typeId;
    int labelType;

    /**
     * bargainRatio, shareMoney and clickMoney are Strings, so no arithmetic or formatting happens
     * here.
     */
    String bargainRatio;
    String shareMoney;
    String clickMoney;
    public int getShareClickNum() {
        return shareClickNum;
    }

    public void setShareClickNum(int shareClickNum) {
        this.shareClickNum = shareClickNum;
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


    public String getClickMoney() {
        return clickMoney;
    }

    public void setClickMoney(String clickMoney) {
        this.clickMoney = clickMoney;
    }

    public String getBargainRatio() {
        return bargainRatio;
    }

    public void setBargainRatio(String bargainRatio) {
        this.bargainRatio = bargainRatio;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    String vedioPicUrl;
    String shareUrl;
    int shareClickNum;
}
