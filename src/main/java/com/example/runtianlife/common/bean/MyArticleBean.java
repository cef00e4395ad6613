/*
 * Holds one article as shown in a list: its id, type, title, pictures, author head image and nick
 * name, publish time, content, and click, comment, earnings and zan counts. Each field is reached
 * only through its getter and setter, which pass values through unchanged. The class does not
 * implement Serializable, unlike the comment list bean beside it, so it cannot go through Java
 * object serialization.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class MyArticleBean {

    private String articleId;
    private String type_id;
    private String articleTitle;
    /**
     * articlePicUrl is a List of Pic stored and returned by reference, so changes made through the
     * returned list show up in this bean; it stays null until set.
     */
    private List<Pic> articlePicUrl;
    private int publishArea;
    private String userHeadUrl;
    private String userNickName;
    /**
     * publishTime is a boxed Long, so it reads null until set, and assigning getPublishTime() to a
     * long in that state throws NullPointerException on unboxing.
     */
    private Long publishTime;
    private int commentCount;
    private String articleContent;
    /**
     * goodZanCount, badZanCount, hasZan and zan_type are independent ints defaulting to 0; nothing
     * here keeps the counts in step with hasZan or zan_type.
     */
    private int goodZanCount;
    private int badZanCount;
    private int hasZan;
    private int zan_type;
    /**
     * clickNum is text while the other counts are ints, so numeric use needs parsing and a null
     * check.
     */
    private String clickNum;

    /**
     * earningsCount defaults to 0 when the source supplies no value.
     */
    private int earningsCount;

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public int getEarningsCount() {
        return earningsCount;
    }

    public void setEarningsCount(int earningsCount) {
        this.earningsCount = earningsCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public List<Pic> getArticlePicUrl() {
        return articlePicUrl;
    }

    public void setArticlePicUrl(List<Pic> articlePicUrl) {
        this.articlePicUrl = articlePicUrl;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPublishArea() {
        return publishArea;
    }

    public void setPublishArea(int publishArea) {
        this.publishArea = publishArea;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public int getGoodZanCount() {
        return goodZanCount;
    }

    public void setGoodZanCount(int goodZanCount) {
        this.goodZanCount = goodZanCount;
    }

    public int getBadZanCount() {
        return badZanCount;
    }

    public void setBadZanCount(int badZanCount) {
        this.badZanCount = badZanCount;
    }

    public int getHasZan() {
        return hasZan;
    }

    public void setHasZan(int hasZan) {
        this.hasZan = hasZan;
    }

    public int getZan_type() {
        return zan_type;
    }

    public void setZan_type(int zan_type) {
        this.zan_type = zan_type;
    }
}
