/*
 * Holds one video entry: playNum, commentCount and vedioId as strings, an int typeId, a vedioTitle
 * and a list of Pic items.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class ShouBean {
    String
            playNum,
            commentCount,vedioId;
    int typeId;
    /**
     * Unlike homeVideoListBean, vedioPicUrl here is a list rather than a single string. It stays
     * null until set.
     */
    List<Pic>vedioPicUrl;

    public String getVedioTitle() {
        return vedioTitle;
    }

    public void setVedioTitle(String vedioTitle) {
        this.vedioTitle = vedioTitle;
    }

    /**
     * Declared below the methods, but it is an ordinary instance field used by getVedioTitle and
     * setVedioTitle.
     */
    String vedioTitle;

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<Pic> getVedioPicUrl() {
        return vedioPicUrl;
    }

    public void setVedioPicUrl(List<Pic> vedioPicUrl) {
        this.vedioPicUrl = vedioPicUrl;
    }
}
