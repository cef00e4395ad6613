package com.example.runtianlife.Interface;

/**
 * 刷新三级地址
 */
public interface getupdateCategory {
    /**
     * 刷新三级地址
     */
    public void refreshData(String province, String city, String area) ;
}
