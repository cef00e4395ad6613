/*
 * Holds one entry's typeId, vedioId and labelType as ints, and its vedioTitle, vedioPicUrl,
 * clickMoney, bargainRatio and shareUrl as strings, with getters and setters.
 */
package com.example.runtianlife.common.bean;

public class TodayChoiceBean {
    int typeId;
    /**
     * vedioId is an int here, while ShouBean stores it as a string, so matching the two needs a
     * conversion.
     */
    int vedioId;
    int labelType;
    String vedioTitle;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getVedioId() {
        return vedioId;
    }

    public void setVedioId(int vedioId) {
        this.vedioId = vedioId;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * These four fields sit below the accessors but are ordinary package-private fields.
     * clickMoney and bargainRatio are strings, so any arithmetic on them needs parsing first, and
     * an unset value is null.
     */
    String vedioPicUrl;
    String clickMoney;
    String bargainRatio;
    String shareUrl;



}
