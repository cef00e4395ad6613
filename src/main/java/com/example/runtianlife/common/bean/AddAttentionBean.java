/*
 * Wraps a single user id string, read and written only through its getter and setter.
 */
package com.example.runtianlife.common.bean;

public class AddAttentionBean {
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
