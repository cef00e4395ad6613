/*
 * Holds one video entry as package-private fields with accessors and no logic. Most counts, such
 * as commentCount, zanCount and playNum, are Strings and are returned as set. shareCount and
 * earningsCount are ints that default to 0.
 */
package com.example.runtianlife.common.bean;

public class MyVideo {

    /**
     * Package-private like every field in this class, so same-package code can bypass the
     * accessors.
     */
    int shareCount;

    /**
     * vedioId is a String here, while MyShareBean and Mysharecontent keep vedioId as an int.
     */
    String vedioId;
    String  vedioTitle;
    String vedioPicUrl;
    String commentCount;
    String zanCount;
    String userNickName;
    String is_pass;
    String userHeadUrl;
    String playNum;

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
    /**
     * Declared between two accessors but still an ordinary int field, with its getter and setter
     * further down.
     */
    int earningsCount;
    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public int getEarningsCount() {
        return earningsCount;
    }

    public void setEarningsCount(int earningsCount) {
        this.earningsCount = earningsCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

}
