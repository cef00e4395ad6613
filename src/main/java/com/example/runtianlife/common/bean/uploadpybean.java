/*
 * Holds sourceUrl, soundUrl, sourceFrom, sourcePicUrl, sourceTitle and ysourceUrl as plain strings
 * with getters and setters.
 */
package com.example.runtianlife.common.bean;

public class uploadpybean {
    /**
     * All five strings declared here are package-private and null until set.
     */
    String 
    sourceUrl,
    soundUrl,
    sourceFrom,
            sourcePicUrl,
            sourceTitle;

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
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

    /**
     * ysourceUrl is a separate field declared at the end of the class, so reading or writing it
     * does not touch sourceUrl.
     */
    public String getYsourceUrl() {
        return ysourceUrl;
    }

    public void setYsourceUrl(String ysourceUrl) {
        this.ysourceUrl = ysourceUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    String ysourceUrl;
}
