/*
 * Holds one shared video record as package-private fields with accessors and no logic.
 * bargainRatio, shareMoney and clickMoney are kept as strings, while the ids, labelType and the
 * click count are ints.
 */
package com.example.runtianlife.common.bean;

public class MyShareBean {

     /**
      * Fields have no access modifier, so classes in this package can read and write them
      * directly, without the accessors.
      */
     int shareClickNum;
     String vedioTitle;
     String vedioPicUrl;

     String bargainRatio;
     String shareMoney;

     /**
      * Reads clickMoney, which is declared just below this method.
      */
     public String getClickMoney() {
          return clickMoney;
     }

     public void setClickMoney(String clickMoney) {
          this.clickMoney = clickMoney;
     }

     String clickMoney;
     int  labelType;
    /**
     * vedioId is an int here, unlike MyVideo where it is a String, so a value taken from there
     * must be parsed before it is set.
     */
    int   vedioId;
    int typeId;
    /**
     * pushTime is a String, so any date format is kept exactly as set.
     */
    String pushTime;
    String shareUrl;

     public String getPushTime() {
          return pushTime;
     }

     public void setPushTime(String pushTime) {
          this.pushTime = pushTime;
     }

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




    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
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

    public String getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }
}
