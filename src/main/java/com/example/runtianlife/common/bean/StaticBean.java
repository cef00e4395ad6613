/*
 * Keeps one shared StoreBean list in a single lazily created instance, so different parts of the
 * code can set it and read it.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class StaticBean {
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static StaticBean getInstance() {
        if (instance == null){
            instance = new StaticBean();
            return instance;
        }
        return instance;
    }

    private StaticBean(){

    }
    private static StaticBean instance;
    /**
     * Null until setStoreBeanList is called.
     */
    private List<StoreBean> storeBeanList;

    public List<StoreBean> getStoreBeanList() {
        return storeBeanList;
    }

    public void setStoreBeanList(List<StoreBean> storeBeanList) {
        this.storeBeanList = storeBeanList;
    }
}
