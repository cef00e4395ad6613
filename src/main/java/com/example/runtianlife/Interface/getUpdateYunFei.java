package com.example.runtianlife.Interface;

/**
 * 更新运费
 */
public interface getUpdateYunFei {
    /**
     * 更新运费
     */
    public void refreshData() ;
}
