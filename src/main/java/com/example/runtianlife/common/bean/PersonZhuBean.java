/*
 * Holds a person's display values (userNickName, userHeadUrl, several counts kept as strings,
 * is_attent and attentId) with getters and setters.
 */
package com.example.runtianlife.common.bean;

public class PersonZhuBean {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without the setters. The counts are strings, so callers must parse them before doing
     * arithmetic, and an unset count is null rather than 0.
     */
    String
            userNickName,userHeadUrl,
    fansCount,
    attentCount,
    materialCount,vedioCount,chwlCount,exposureCount;
    /**
     * Both ints are 0 until set.
     */
    int is_attent,attentId;

    /**
     * getVedioCount, getVideoCount and both setters all use the single vedioCount field, so a
     * value set through either name is read back through both.
     */
    public String getVedioCount() {
        return vedioCount;
    }

    public String getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(String exposureCount) {
        this.exposureCount = exposureCount;
    }

    public String getChwlCount() {
        return chwlCount;
    }

    public void setChwlCount(String chwlCount) {
        this.chwlCount = chwlCount;
    }

    public void setVedioCount(String vedioCount) {
        this.vedioCount = vedioCount;
    }

    public int getAttentId() {
        return attentId;
    }

    public void setAttentId(int attentId) {
        this.attentId = attentId;
    }

    public String getVideoCount() {
        return vedioCount;
    }

    public void setVideoCount(String vedioCount) {
        this.vedioCount = vedioCount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAttentCount() {
        return attentCount;
    }

    public void setAttentCount(String attentCount) {
        this.attentCount = attentCount;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }

    public int getIs_attent() {
        return is_attent;
    }

    public void setIs_attent(int is_attent) {
        this.is_attent = is_attent;
    }
}
