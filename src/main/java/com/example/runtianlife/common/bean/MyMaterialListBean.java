/*
 * Holds one material list entry as nine plain strings, each with a getter and setter and no other
 * logic. It implements Serializable, so Java serialization can write and restore an instance.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a member changes that value and stops previously serialized instances from
 * loading.
 */
public class MyMaterialListBean implements Serializable {
    private String sourceId;
    private String sourceTitle;
    private String sourcePicUrl;
    private String sourceUrl;
    private String sourceFrom;
    /**
     * is_pass is a String, not a boolean, so callers compare whatever text was set.
     */
    private String is_pass;
    private String pySex;
    /**
     * dubbingCount is also a String, so no arithmetic happens here and the number format is kept
     * exactly as set.
     */
    private String dubbingCount;
    private String soundUrl;

    public String getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourcePicUrl() {
        return sourcePicUrl;
    }

    public void setSourcePicUrl(String sourcePicUrl) {
        this.sourcePicUrl = sourcePicUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getPySex() {
        return pySex;
    }

    public void setPySex(String pySex) {
        this.pySex = pySex;
    }

    public String getDubbingCount() {
        return dubbingCount;
    }

    public void setDubbingCount(String dubbingCount) {
        this.dubbingCount = dubbingCount;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }
}
