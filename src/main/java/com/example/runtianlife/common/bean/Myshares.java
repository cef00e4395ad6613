/*
 * Groups a list of Mysharecontent items under one publishtime string, with plain accessors and no
 * logic.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class Myshares {
    String publishtime;
    /**
     * Stored by reference, and null until setMlist is called.
     */
    List<Mysharecontent> mlist;

    public List<Mysharecontent> getMlist() {
        return mlist;
    }

    public void setMlist(List<Mysharecontent> mlist) {
        this.mlist = mlist;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }
}
