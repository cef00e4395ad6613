/*
 * Callback whose single no-argument method asks the implementer to refresh its data.
 */
package com.example.runtianlife.Interface;

public interface getUpdateData {
    public void refreshData() ;
}
