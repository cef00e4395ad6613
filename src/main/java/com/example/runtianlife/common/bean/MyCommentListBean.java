/*
 * Holds one comment entry together with its article: article id, type, title, content and
 * pictures, a user head image URL and nick name, the comment text and time, video and voice URLs,
 * and three byUser/byComment fields holding a name, text and voice URL. All values are Strings
 * except the picture list, and the accessors copy them in and out unchanged.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

public class MyCommentListBean implements Serializable {
    /**
     * These fields carry no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    String articleId;//文章ID
    String type_id;//文章分类ID
    String articleTitle;//文章标题
    String articleContent;
    String userHeadUrl;
    String userNickName;
    /**
     * Unlike the Long publishTime of the article bean, this time is text, so ordering by time
     * needs parsing first; addtime is a separate String with no link to it.
     */
    String publishTime;//发表时间
    String content;
    String addtime;
    String videoUrl;
    String byUserNiceName;
    String byCommentContent;
    String byCommentVoiceUrl;
    String voiceUrl;
    /**
     * articlePicUrls (a String) and articlePicUrl (a List of Pic) are independent fields; setting
     * one never fills or clears the other, so code reading pictures must know which one was
     * populated.
     */
    String articlePicUrls;
    /**
     * Because the class is Serializable, writing an instance succeeds only if this list and its
     * elements are serializable at runtime; the list reference is stored and returned as given.
     */
    List<Pic> articlePicUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getByCommentVoiceUrl() {
        return byCommentVoiceUrl;
    }

    public void setByCommentVoiceUrl(String byCommentVoiceUrl) {
        this.byCommentVoiceUrl = byCommentVoiceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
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

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getByUserNiceName() {
        return byUserNiceName;
    }

    public void setByUserNiceName(String byUserNiceName) {
        this.byUserNiceName = byUserNiceName;
    }

    public String getByCommentContent() {
        return byCommentContent;
    }

    public void setByCommentContent(String byCommentContent) {
        this.byCommentContent = byCommentContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getArticlePicUrls() {
        return articlePicUrls;
    }

    public void setArticlePicUrls(String articlePicUrls) {
        this.articlePicUrls = articlePicUrls;
    }

    public List<Pic> getArticlePicUrl() {
        return articlePicUrl;
    }

    public void setArticlePicUrl(List<Pic> articlePicUrl) {
        this.articlePicUrl = articlePicUrl;
    }
}
