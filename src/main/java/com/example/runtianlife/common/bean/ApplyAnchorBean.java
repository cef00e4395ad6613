/*
 * Holds a single int status, which stays 0 until setStatus is called.
 */
package com.example.runtianlife.common.bean;

/**
 * 申请成为主播bean
 */
public class ApplyAnchorBean {
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
