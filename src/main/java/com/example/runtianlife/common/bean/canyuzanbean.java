/*
 * Holds one article entry's display values (userNickName, userHeadUrl, publishTime, articleTitle,
 * articleContent, videoUrl, counts, zan_type, type_id and pictures) behind getters and setters.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class canyuzanbean {

    /**
     * All fourteen values are package-private strings, including the counts and ids. Numeric use
     * therefore needs parsing, and a missing value stays null rather than 0.
     */
    String userHeadUrl,
    publishTime,
    userNickName,
    zan_type,
    articleId,
    articleContent,
    commentCount,
    videoUrl,
    articleTitle,
    share_num,
    goodZanCount,
    badCount,
    articlePicUrl,
    type_id;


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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    /**
     * goodZanCount and badCount are independent strings. Nothing here keeps them in step with
     * zan_type.
     */
    public String getGoodZanCount() {
        return goodZanCount;
    }

    public void setGoodZanCount(String goodZanCount) {
        this.goodZanCount = goodZanCount;
    }

    public String getBadCount() {
        return badCount;
    }

    public void setBadCount(String badCount) {
        this.badCount = badCount;
    }

    public String getZan_type() {
        return zan_type;
    }

    public void setZan_type(String zan_type) {
        this.zan_type = zan_type;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * articlePicUrl is a single string kept separately from the articlePicUrls list below, so
     * setting one does not change the other.
     */
    public String getArticlePicUrl() {
        return articlePicUrl;
    }

    public void setArticlePicUrl(String articlePicUrl) {
        this.articlePicUrl = articlePicUrl;
    }

    /**
     * Declared after the other members, but it is an ordinary package-private field. It stays null
     * until setArticlePicUrls is called. The getter hands back the same list object, so a caller's
     * changes to it show up here.
     */
    List<Pic> articlePicUrls;

    public List<Pic> getArticlePicUrls() {
        return articlePicUrls;
    }

    public void setArticlePicUrls(List<Pic> articlePicUrls) {
        this.articlePicUrls = articlePicUrls;
    }
}
