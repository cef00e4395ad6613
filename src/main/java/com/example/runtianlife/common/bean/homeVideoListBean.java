/*
 * Holds one home video list item's playNum, commentCount, vedioPicUrl and vedioTitle as strings
 * and its vedioId as an int, through getters and setters.
 */
package com.example.runtianlife.common.bean;

public class homeVideoListBean {
    String
            playNum,
            commentCount,
            vedioPicUrl,
            vedioTitle;
    /**
     * vedioId is 0 until set, while the string fields are null until set.
     */
    int vedioId;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public int getVedioId() {
        return vedioId;
    }

    public void setVedioId(int vedioId) {
        this.vedioId = vedioId;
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
}
