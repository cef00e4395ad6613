/*
 * Plain container for one entry with an id, title, picture URL, brief text and an integer is_claim
 * value; the accessors only copy values in and out.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

public class LxbBeans implements Serializable {
    private String benefId;
    private String benefTitle;
    private String benefPicUrl;
    private String benefBrief;
    /**
     * is_claim is a primitive int, so an instance never given a value reports 0 rather than null,
     * and 0 cannot be told apart from an explicit 0.
     */
    private int is_claim;

    public int getIs_claim() {
        return is_claim;
    }

    public void setIs_claim(int is_claim) {
        this.is_claim = is_claim;
    }

    public String getBenefId() {
        return benefId;
    }

    public void setBenefId(String benefId) {
        this.benefId = benefId;
    }

    public String getBenefTitle() {
        return benefTitle;
    }

    public void setBenefTitle(String benefTitle) {
        this.benefTitle = benefTitle;
    }

    public String getBenefPicUrl() {
        return benefPicUrl;
    }

    public void setBenefPicUrl(String benefPicUrl) {
        this.benefPicUrl = benefPicUrl;
    }

    public String getBenefBrief() {
        return benefBrief;
    }

    public void setBenefBrief(String benefBrief) {
        this.benefBrief = benefBrief;
    }
}
